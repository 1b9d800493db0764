package unnamed;

import com.example.hello.R;

/**
 * The attributes a colour state list item reads (a styleable: the attrs in ascending order and
 * each one's index).
 */
public final class StyleableIds
{
	public static final int[] ColorStateListItem = { android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha, R.attr.lStar };
	public static final int ColorStateListItem_android_color = 0;
	public static final int ColorStateListItem_android_alpha = 1;
	public static final int ColorStateListItem_android_lStar = 2;
	public static final int ColorStateListItem_alpha = 3;
	public static final int ColorStateListItem_lStar = 4;
}
