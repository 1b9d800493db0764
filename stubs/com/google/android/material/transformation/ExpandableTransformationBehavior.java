// Stand-in for material ExpandableTransformationBehavior
package com.google.android.material.transformation;

public class ExpandableTransformationBehavior {
}
