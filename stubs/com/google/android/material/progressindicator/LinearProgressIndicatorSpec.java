// Stand-in for material LinearProgressIndicatorSpec
package com.google.android.material.progressindicator;

public class LinearProgressIndicatorSpec {
}
