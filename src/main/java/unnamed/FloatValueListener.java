package unnamed;

//Stand-in for a material value listener: hears each animated float.
public interface FloatValueListener
{
	void onValueChanged(Float value);
}
