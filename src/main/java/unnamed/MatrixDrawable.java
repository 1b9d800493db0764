/*
 * Base for drawables that draw through a transform. Each instance owns its own Matrix, while
 * IDENTITY is one static identity matrix shared by all.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixDrawable
{
    public static final Matrix IDENTITY;
    public final Matrix matrix;
    
    static {
        IDENTITY = new Matrix();
    }
    
    public MatrixDrawable() {
        this.matrix = new Matrix();
    }
    
    public abstract void draw(final Matrix p0, final DrawState p1, final int p2, final Canvas p3);
}
