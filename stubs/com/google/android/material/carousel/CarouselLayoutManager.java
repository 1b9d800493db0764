// Stand-in for material's CarouselLayoutManager: no carousel is laid out here.
package com.google.android.material.carousel;

public class CarouselLayoutManager
{
	//refreshes the keyline state
	public void V0() { }
}
