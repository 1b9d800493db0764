/*
 * Tints surface-colored backgrounds by elevation, using theme values read once in the constructor:
 * an enable flag, the overlay, accent and surface colors, and the display density.
 * applyElevationOverlay returns any other color unchanged. For a surface color it layers the
 * overlay color by a factor derived from elevation, may add a faint accent tint, and keeps the
 * alpha of the input.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

public final class ElevationOverlay {
    // Alpha of the accent color tint, 2% of 255.
    public static final int ACCENT_ALPHA;
    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    static {
        ACCENT_ALPHA = (int) Math.round(5.1000000000000005);
    }

    public ElevationOverlay(final Context context) {
        this.enabled = ThemeValues.resolveBoolean(context, AttributeIds.elevationOverlayEnabled, false);
        this.overlayColor = ColorResolver.resolveColor(context, AttributeIds.elevationOverlayColor, 0);
        this.accentColor = ColorResolver.resolveColor(context, AttributeIds.elevationOverlayAccentColor, 0);
        this.surfaceColor = ColorResolver.resolveColor(context, AttributeIds.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final int applyElevationOverlay(final int color, final float elevation) {
        if (!this.enabled) {
            return color;
        }
        // Alpha is forced to 255 before the comparison, so a translucent surface color still
        // matches.
        if (ColorMath.withAlpha(color, 255) != this.surfaceColor) {
            return color;
        }
        final float density = this.density;
        float min = 0.0f;
        if (!(density <= 0.0f) && !(elevation <= 0.0f)) {
            // The factor is log1p(elevation / density) * 4.5 + 2 percent, capped at 1, and stays 0
            // for zero or negative values. Example: an elevation equal to the density gives (0.693
            // * 4.5 + 2) / 100, about 0.051.
            min = Math.min(((float) Math.log1p(elevation / density) * 4.5f + 2.0f) / 100.0f, 1.0f);
        }
        final int alpha = Color.alpha(color);
        final int layered = ColorResolver.layer(ColorMath.withAlpha(color, 255), min, this.overlayColor);
        int result = layered;
        if (min > 0.0f) {
            // An accent color of 0, or a factor of 0, skips the tint.
            if (this.accentColor != 0) {
                result = ColorMath.composite(ColorMath.withAlpha(this.accentColor, ElevationOverlay.ACCENT_ALPHA), layered);
            }
        }
        return ColorMath.withAlpha(result, alpha);
    }
}
