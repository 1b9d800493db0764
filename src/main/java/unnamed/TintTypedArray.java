package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

//Stand-in for appcompat TintTypedArray: styled attributes read through the platform TypedArray.
public final class TintTypedArray
{
	public final TypedArray array;

	TintTypedArray(TypedArray array)
	{
		this.array = array;
	}

	public static TintTypedArray obtain(Context ctx, AttributeSet set, int[] attrs, int defStyleAttr)
	{
		return new TintTypedArray(ctx.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
	}

	public Drawable getDrawable(int index)
	{
		return array.getDrawable(index);
	}

	public void recycle()
	{
		array.recycle();
	}
}
