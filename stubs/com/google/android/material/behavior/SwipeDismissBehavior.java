// Stand-in for material SwipeDismissBehavior
package com.google.android.material.behavior;

public class SwipeDismissBehavior {
}
