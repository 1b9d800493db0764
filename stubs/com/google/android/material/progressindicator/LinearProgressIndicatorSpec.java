// Stand-in for material's LinearProgressIndicatorSpec: the indicator's colours.
package com.google.android.material.progressindicator;

public class LinearProgressIndicatorSpec
{
	public int[] indicatorColors = { 0xff6200ee };
}
