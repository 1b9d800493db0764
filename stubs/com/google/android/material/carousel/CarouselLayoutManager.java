// Stand-in for material CarouselLayoutManager
package com.google.android.material.carousel;

public class CarouselLayoutManager {
}
