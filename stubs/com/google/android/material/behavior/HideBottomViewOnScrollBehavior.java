// Stand-in for material HideBottomViewOnScrollBehavior
package com.google.android.material.behavior;

public class HideBottomViewOnScrollBehavior {
}
