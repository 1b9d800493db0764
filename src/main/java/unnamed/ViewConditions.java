package unnamed;

/**
 * Stand-in for androidx.core ViewingConditions: the CAM16 viewing conditions (D65 white, mid-grey
 * background, average surround) that AppearanceColor converts under.
 */
public final class ViewConditions
{
	public static final ViewConditions DEFAULT = new ViewConditions();

	//CAM16 cone space from XYZ and back.
	static final float[][] XYZ_TO_CAM16 = { { 0.401288f, 0.650173f, -0.051461f }, { -0.250268f, 1.204414f, 0.045854f }, { -0.002079f, 0.048952f, 0.953127f } };
	static final float[][] CAM16_TO_XYZ = { { 1.8620678f, -1.0112547f, 0.14918678f }, { 0.38752654f, 0.62144744f, -0.00897398f }, { -0.0158415f, -0.03412294f, 1.0499644f } };

	public final float aw, nbb, ncb, c, nc, n, fl, flRoot, z;
	public final float[] rgbD = new float[3];

	ViewConditions()
	{
		float[] white = { 95.047f, 100f, 108.883f };
		//Adapting luminance: 200/pi of the luminance of L* 50 grey.
		float yMid = 100f * (float) Math.pow((50f + 16f) / 116f, 3);
		float la = (float) (200.0 / Math.PI * yMid / 100f);
		float bgY = yMid;
		float f = 1.0f;
		c = 0.69f;
		nc = f;
		float[] rgbW = new float[3];
		for (int i = 0; i < 3; i++)
			rgbW[i] = white[0] * XYZ_TO_CAM16[i][0] + white[1] * XYZ_TO_CAM16[i][1] + white[2] * XYZ_TO_CAM16[i][2];
		float d = f * (1f - (1f / 3.6f) * (float) Math.exp((-la - 42f) / 92f));
		d = Math.max(0f, Math.min(1f, d));
		for (int i = 0; i < 3; i++) rgbD[i] = d * (100f / rgbW[i]) + 1f - d;
		float k = 1f / (5f * la + 1f);
		float k4 = k * k * k * k;
		float k4F = 1f - k4;
		fl = k4 * la + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * la);
		n = bgY / white[1];
		z = 1.48f + (float) Math.sqrt(n);
		nbb = 0.725f / (float) Math.pow(n, 0.2);
		ncb = nbb;
		float[] rgbA = new float[3];
		for (int i = 0; i < 3; i++) {
			float af = (float) Math.pow(fl * rgbD[i] * rgbW[i] / 100.0, 0.42);
			rgbA[i] = 400f * af / (af + 27.13f);
		}
		aw = (2f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
		flRoot = (float) Math.pow(fl, 0.25);
	}
}
