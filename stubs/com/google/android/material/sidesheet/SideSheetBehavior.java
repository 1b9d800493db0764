// Stand-in for material SideSheetBehavior
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
}
