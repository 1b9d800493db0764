// Stand-in for material BottomSheetBehavior
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
}
