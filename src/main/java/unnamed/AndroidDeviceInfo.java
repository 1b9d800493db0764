package unnamed;

//Stand-in for the datatransport AndroidClientInfo record: the device fields sent with a log batch.
public final class AndroidDeviceInfo
{
	public final String model, manufacturer, locale, country;
	public final int sdkVersion;

	public AndroidDeviceInfo(int sdkVersion, String model, String manufacturer, String locale, String country)
	{
		this.sdkVersion = sdkVersion;
		this.model = model;
		this.manufacturer = manufacturer;
		this.locale = locale;
		this.country = country;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof AndroidDeviceInfo)) return false;
		AndroidDeviceInfo d = (AndroidDeviceInfo) o;
		return sdkVersion == d.sdkVersion && java.util.Objects.equals(model, d.model) && java.util.Objects.equals(manufacturer, d.manufacturer)
			&& java.util.Objects.equals(locale, d.locale) && java.util.Objects.equals(country, d.country);
	}

	@Override
	public int hashCode()
	{
		return java.util.Objects.hash(sdkVersion, model, manufacturer, locale, country);
	}

	@Override
	public String toString()
	{
		return "AndroidClientInfo{sdkVersion=" + sdkVersion + ", model=" + model + ", manufacturer=" + manufacturer + ", locale=" + locale + ", country=" + country + "}";
	}
}
