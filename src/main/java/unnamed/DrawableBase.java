package unnamed;

import android.graphics.drawable.Drawable;

//Stand-in for a library drawable base (material/appcompat): a plain Drawable.
public abstract class DrawableBase extends Drawable
{
}
