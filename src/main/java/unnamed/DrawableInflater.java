/*
 * Static pass-throughs to platform TypedArray and Drawable calls, so callers reach them through
 * one class. Checked XML and IO exceptions from parsing propagate unchanged to the caller.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class DrawableInflater {

    public static int getChangingConfigurations(TypedArray typedArray) {
        // Returns the mask of configuration changes that can alter the values read from this typed
        // array.
        return typedArray.getChangingConfigurations();
    }

    public static Drawable createDrawableFromXml(Resources resources, XmlPullParser xmlPullParser,
        AttributeSet attributeSet, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        // Builds a new drawable from the element at the parser's current position, resolving
        // attributes against the given theme.
        return Drawable.createFromXmlInner(resources, xmlPullParser, attributeSet, theme);
    }

    public static void inflateDrawable(Drawable drawable, Resources resources,
        XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        // Inflates an existing drawable in place instead of creating one.
        drawable.inflate(resources, xmlPullParser, attributeSet, theme);
    }
}
