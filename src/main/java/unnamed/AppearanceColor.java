package unnamed;

import android.graphics.Color;

/**
 * Stand-in for androidx.core CamColor: a colour in the CAM16 appearance model (hue, chroma,
 * lightness J) with its CAM16-UCS coordinates (jStar, aStar, bStar), to and from sRGB.
 */
public final class AppearanceColor
{
	public final float hue, chroma, lightness, jStar, aStar, bStar;

	AppearanceColor(float hue, float chroma, float j, float jStar, float aStar, float bStar)
	{
		this.hue = hue;
		this.chroma = chroma;
		this.lightness = j;
		this.jStar = jStar;
		this.aStar = aStar;
		this.bStar = bStar;
	}

	static float linear(int component)
	{
		float v = component / 255f;
		return 100f * (v <= 0.04045f ? v / 12.92f : (float) Math.pow((v + 0.055f) / 1.055f, 2.4f));
	}

	static int delinear(float v)
	{
		v /= 100f;
		float d = v <= 0.0031308f ? v * 12.92f : 1.055f * (float) Math.pow(v, 1 / 2.4f) - 0.055f;
		return Math.max(0, Math.min(255, Math.round(d * 255f)));
	}

	public static AppearanceColor fromColor(int color)
	{
		ViewConditions vc = ViewConditions.DEFAULT;
		float r = linear(Color.red(color)), g = linear(Color.green(color)), b = linear(Color.blue(color));
		float x = 0.41233895f * r + 0.35762064f * g + 0.18051042f * b;
		float y = 0.2126f * r + 0.7152f * g + 0.0722f * b;
		float zz = 0.01932141f * r + 0.11916382f * g + 0.95034478f * b;
		float[] a = new float[3];
		for (int i = 0; i < 3; i++) {
			float[] m = ViewConditions.XYZ_TO_CAM16[i];
			float cone = vc.rgbD[i] * (m[0] * x + m[1] * y + m[2] * zz);
			float af = (float) Math.pow(vc.fl * Math.abs(cone) / 100.0, 0.42);
			a[i] = Math.signum(cone) * 400f * af / (af + 27.13f);
		}
		float ca = (11f * a[0] - 12f * a[1] + a[2]) / 11f;
		float cb = (a[0] + a[1] - 2f * a[2]) / 9f;
		float u = (20f * a[0] + 20f * a[1] + 21f * a[2]) / 20f;
		float p2 = (40f * a[0] + 20f * a[1] + a[2]) / 20f;
		float hue = (float) Math.toDegrees(Math.atan2(cb, ca));
		if (hue < 0) hue += 360f;
		float ac = p2 * vc.nbb;
		float j = 100f * (float) Math.pow(ac / vc.aw, vc.c * vc.z);
		float huePrime = hue < 20.14f ? hue + 360f : hue;
		float eHue = 0.25f * ((float) Math.cos(Math.toRadians(huePrime) + 2.0) + 3.8f);
		float p1 = 50000f / 13f * eHue * vc.nc * vc.ncb;
		float t = p1 * (float) Math.hypot(ca, cb) / (u + 0.305f);
		float alpha = (float) Math.pow(t, 0.9) * (float) Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73);
		float chroma = alpha * (float) Math.sqrt(j / 100.0);
		return fromJch(j, chroma, hue);
	}

	public static AppearanceColor fromJch(float j, float c, float h)
	{
		ViewConditions vc = ViewConditions.DEFAULT;
		float m = c * vc.flRoot;
		float jStar = (1f + 100f * 0.007f) * j / (1f + 0.007f * j);
		float mStar = (float) (Math.log(1.0 + 0.0228 * m) / 0.0228);
		double hRad = Math.toRadians(h);
		return new AppearanceColor(h, c, j, jStar, mStar * (float) Math.cos(hRad), mStar * (float) Math.sin(hRad));
	}

	public int toColor(ViewConditions vc)
	{
		float alpha = (chroma == 0 || lightness == 0) ? 0f : chroma / (float) Math.sqrt(lightness / 100.0);
		float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73), 1.0 / 0.9);
		double hRad = Math.toRadians(hue);
		float eHue = 0.25f * ((float) Math.cos(hRad + 2.0) + 3.8f);
		float ac = vc.aw * (float) Math.pow(lightness / 100.0, 1.0 / vc.c / vc.z);
		float p1 = eHue * (50000f / 13f) * vc.nc * vc.ncb;
		float p2 = ac / vc.nbb;
		float hSin = (float) Math.sin(hRad), hCos = (float) Math.cos(hRad);
		float gamma = 23f * (p2 + 0.305f) * t / (23f * p1 + 11f * t * hCos + 108f * t * hSin);
		float ca = gamma * hCos, cb = gamma * hSin;
		float[] a = { (460f * p2 + 451f * ca + 288f * cb) / 1403f, (460f * p2 - 891f * ca - 261f * cb) / 1403f, (460f * p2 - 220f * ca - 6300f * cb) / 1403f };
		float[] f = new float[3];
		for (int i = 0; i < 3; i++) {
			float base = Math.max(0f, 27.13f * Math.abs(a[i]) / (400f - Math.abs(a[i])));
			f[i] = Math.signum(a[i]) * (100f / vc.fl) * (float) Math.pow(base, 1.0 / 0.42) / vc.rgbD[i];
		}
		float[] xyz = new float[3];
		for (int i = 0; i < 3; i++) {
			float[] m = ViewConditions.CAM16_TO_XYZ[i];
			xyz[i] = m[0] * f[0] + m[1] * f[1] + m[2] * f[2];
		}
		float r = 3.2413774f * xyz[0] - 1.5376652f * xyz[1] - 0.49885366f * xyz[2];
		float g = -0.9691452f * xyz[0] + 1.8758853f * xyz[1] + 0.041565856f * xyz[2];
		float b = 0.055620937f * xyz[0] - 0.20395525f * xyz[1] + 1.0571799f * xyz[2];
		return Color.rgb(delinear(r), delinear(g), delinear(b));
	}
}
