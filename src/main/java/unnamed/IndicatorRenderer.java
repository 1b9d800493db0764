package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

// Stand-in for material's progress indicator DrawingDelegate: draws the track and segments.
public abstract class IndicatorRenderer
{
	public final ProgressIndicatorSpec spec;

	public IndicatorRenderer(ProgressIndicatorSpec spec) { this.spec = spec; }

	public abstract void adjustCanvas(Canvas canvas, Rect bounds, float growFraction, boolean showing, boolean hiding);
	public abstract void fillTrack(Canvas canvas, Paint paint, float start, float end, int color, int alpha, int gapSize);
	public abstract void fillIndicator(Canvas canvas, Paint paint, Segment segment, int alpha);
	public abstract int getPreferredWidth();
	public abstract int getPreferredHeight();
}
