/*
 * Abstract hook that configures a StaticLayout.Builder from a TextView and offers a reflective
 * horizontal-scrolling query.
 */
package unnamed;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class TextLayoutHook {
    public boolean isHorizontallyScrolling(TextView textView) {
        // Calls getHorizontallyScrolling by name through ReflectionHelper, with FALSE as the
        // default.
        return (Boolean) ReflectionHelper.invokeOrDefault(textView, "getHorizontallyScrolling", Boolean.FALSE);
    }

    public abstract void configureBuilder(StaticLayout.Builder builder, TextView textView);
}
