/*
 * Builds a ColorStateList from a selector XML resource, resolving each item's color, optional
 * alpha multiplier and optional target L* lightness. createFromXml moves the parser to the first
 * start tag and passes it to parseSelector. parseSelector reads each direct item child through a
 * TypedArray and stores one state spec and one color per item in parallel arrays that grow as
 * needed. A color that points to another color-list resource is parsed recursively and reduced to
 * its default color. When an item asks for a lightness, nested binary searches over chroma and
 * lightness look for a matching color before the alpha is written back.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListParser {
    /**
     * Per-thread scratch TypedValue, reused for every item whose color is a resource reference so
     * that no item allocates its own.
     */
    public static final ThreadLocal TYPED_VALUE_CACHE = new ThreadLocal<>();

    /**
     * The parser must be positioned before the root element. Events are skipped until START_TAG
     * (2) or END_DOCUMENT (1), and reaching the end first throws. The AttributeSet is a view over
     * the parser, so it reflects whichever element the parser is on.
     */
    public static ColorStateList createFromXml(Resources resources, XmlResourceParser xmlResourceParser, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        AttributeSet attributeSetAsAttributeSet = Xml.asAttributeSet(xmlResourceParser);
        int next;
        do {
            next = xmlResourceParser.next();
        } while (next != 2 && next != 1);
        if (next == 2) {
            return parseSelector(resources, xmlResourceParser, attributeSetAsAttributeSet, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }

    /**
     * Expects the parser on a selector tag; any other root name throws with the parser position.
     * Items are stored in document order, so when the list is queried the first item that matches
     * wins.
     */
    public static ColorStateList parseSelector(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        // Only start tags at most one level below the selector count as items, so elements nested
        // inside an item are skipped.
        int depth = xmlPullParser.getDepth() + 1;
        int[][] stateSpecs = new int[20][];
        int[] colors = new int[20];
        int count = 0;
        while (true) {
            int next = xmlPullParser.next();
            if (next == 1) {
                break;
            }
            int innerDepth = xmlPullParser.getDepth();
            // An end tag shallower than the item level is the selector's own end tag and ends the
            // scan.
            if (innerDepth < depth && next == 3) {
                break;
            }
            if (next == 2 && innerDepth <= depth && xmlPullParser.getName().equals("item")) {
                // Without a theme, theme attribute references in the item cannot be resolved, so
                // the plain resource lookup is used instead.
                TypedArray typedArray = theme == null ? resources.obtainAttributes(attributeSet, StyleableIds.ColorStateListItem) : theme.obtainStyledAttributes(attributeSet, StyleableIds.ColorStateListItem, 0, 0);
                int resourceId = typedArray.getResourceId(StyleableIds.ColorStateListItem_android_color, -1);
                int color;
                if (resourceId != -1) {
                    TypedValue typedValue = (TypedValue) TYPED_VALUE_CACHE.get();
                    if (typedValue == null) {
                        typedValue = new TypedValue();
                        TYPED_VALUE_CACHE.set(typedValue);
                    }
                    resources.getValue(resourceId, typedValue, true);
                    int type = typedValue.type;
                    // TypedValue types 28 to 31 are the color-int range; any other type is parsed
                    // as XML.
                    if (type < 28 || type > 31) {
                        // The color refers to a nested color state list
                        try {
                            color = createFromXml(resources, resources.getXml(resourceId), theme).getDefaultColor();
                        } catch (Exception e) {
                            // If the nested resource fails to parse, the TypedArray's own color is
                            // used, with -65281 (0xFFFF00FF) as the default.
                            color = typedArray.getColor(StyleableIds.ColorStateListItem_android_color, -65281);
                        }
                    } else {
                        color = typedArray.getColor(StyleableIds.ColorStateListItem_android_color, -65281);
                    }
                } else {
                    color = typedArray.getColor(StyleableIds.ColorStateListItem_android_color, -65281);
                }
                // The framework alpha attribute wins over the app-namespace one. With neither, the
                // multiplier stays 1.
                float alphaMod;
                if (typedArray.hasValue(StyleableIds.ColorStateListItem_android_alpha)) {
                    alphaMod = typedArray.getFloat(StyleableIds.ColorStateListItem_android_alpha, 1.0f);
                } else if (typedArray.hasValue(StyleableIds.ColorStateListItem_alpha)) {
                    alphaMod = typedArray.getFloat(StyleableIds.ColorStateListItem_alpha, 1.0f);
                } else {
                    alphaMod = 1.0f;
                }
                float lStar;
                // The framework lStar attribute is read only on API 31 and later. Otherwise the
                // app-namespace attribute is read, and -1 means it is absent.
                if (Build.VERSION.SDK_INT >= 31 && typedArray.hasValue(StyleableIds.ColorStateListItem_android_lStar)) {
                    lStar = typedArray.getFloat(StyleableIds.ColorStateListItem_android_lStar, -1.0f);
                } else {
                    lStar = typedArray.getFloat(StyleableIds.ColorStateListItem_lStar, -1.0f);
                }
                typedArray.recycle();
                int attributeCount = attributeSet.getAttributeCount();
                int[] states = new int[attributeCount];
                int stateIndex = 0;
                // Every other attribute becomes a state entry. For example, state_pressed="true"
                // stores +id and "false" stores -id, so the spec matches only when pressed, or
                // only when not pressed.
                for (int attrIndex = 0; attrIndex < attributeCount; attrIndex++) {
                    int attributeNameResource = attributeSet.getAttributeNameResource(attrIndex);
                    if (attributeNameResource != android.R.attr.color && attributeNameResource != android.R.attr.alpha && attributeNameResource != AttributeIds.alpha && attributeNameResource != AttributeIds.lStar) {
                        states[stateIndex] = attributeSet.getAttributeBooleanValue(attrIndex, false) ? attributeNameResource : -attributeNameResource;
                        stateIndex++;
                    }
                }
                // An item with no state attributes gets an empty spec, which matches every state.
                int[] stateSpec = StateSet.trimStateSet(states, stateIndex);
                boolean hasLStar = lStar >= 0.0f && lStar <= 100.0f;
                if (alphaMod != 1.0f || hasLStar) {
                    // Alpha is taken from the color before any L* change: alpha 255 with alphaMod
                    // 0.5 gives (int)(127.5 + 0.5) = 128, clamped to 0..255.
                    int alpha = BaseTransition.clamp((int) (Color.alpha(color) * alphaMod + 0.5f), 0, 255);
                    adjust: {
                        if (hasLStar) {
                            AppearanceColor source = AppearanceColor.fromColor(color);
                            float hue = source.hue;
                            float chroma = source.chroma;
                            ViewConditions conditions = ViewConditions.DEFAULT;
                            // Chroma below 1, or a target L* that rounds to 0 or 100, skips the
                            // search and uses colorFromLStar.
                            if (!(chroma < 1.0) && !(Math.round(lStar) <= 0.0) && !(Math.round(lStar) >= 100.0)) {
                                float clampedHue;
                                if (hue < 0.0f) {
                                    clampedHue = 0.0f;
                                } else {
                                    clampedHue = Math.min(360.0f, hue);
                                }
                                // Binary search over chroma, with an inner binary search over lightness
                                float lowChroma = 0.0f;
                                float midChroma = chroma;
                                boolean firstPass = true;
                                AppearanceColor best = null;
                                // The first pass tries the source chroma and stops at once if a
                                // lightness matches. After that, lowChroma is the highest chroma
                                // that matched and chroma the lowest that failed, until the two
                                // are within 0.4. For example, 40 fails, 20 matches and 30 fails,
                                // so 25 is tried next.
                                while (Math.abs(lowChroma - chroma) >= 0.4f) {
                                    float bestDeltaL = 1000.0f;
                                    float high = 100.0f;
                                    float low = 0.0f;
                                    float bestDeltaE = 1000.0f;
                                    AppearanceColor candidate = null;
                                    // The inner loop halves the lightness range J in 0..100 at a
                                    // fixed chroma and hue until the bounds are within 0.01, and
                                    // measures the real L* of each midpoint's ARGB color.
                                    while (Math.abs(low - high) > 0.01f) {
                                        float mid = (high - low) / 2.0f + low;
                                        int argb = AppearanceColor.fromJch(mid, midChroma, clampedHue).toColor(ViewConditions.DEFAULT);
                                        float red = ArrayUtilsBase.linearize(Color.red(argb));
                                        float green = ArrayUtilsBase.linearize(Color.green(argb));
                                        float blue = ArrayUtilsBase.linearize(Color.blue(argb));
                                        float[] yRow = ArrayUtilsBase.RGB_TO_XYZ[1];
                                        float redPart = red * yRow[0];
                                        float redGreenPart = green * yRow[1] + redPart;
                                        // Y is relative luminance from the linearized channels,
                                        // scaled to 0..1. The branch below is the CIE L* formula,
                                        // linear under 0.008856452 and cube-root above it.
                                        float y = (blue * yRow[2] + redGreenPart) / 100.0f;
                                        float midLStar;
                                        if (y <= 0.008856452f) {
                                            midLStar = y * 903.2963f;
                                        } else {
                                            midLStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                                        }
                                        float deltaL = Math.abs(lStar - midLStar);
                                        // Within 0.2 of the target L*, the round-tripped color is
                                        // compared with the same lightness and chroma at the
                                        // requested hue. Only a distance score of at most 1 makes
                                        // it the candidate.
                                        if (deltaL < 0.2f) {
                                            AppearanceColor found = AppearanceColor.fromColor(argb);
                                            AppearanceColor target = AppearanceColor.fromJch(found.lightness, found.chroma, clampedHue);
                                            float dJ = found.jStar - target.jStar;
                                            float dA = found.aStar - target.aStar;
                                            float dB = found.bStar - target.bStar;
                                            float deltaE = (float) (Math.pow(Math.sqrt(dB * dB + (dA * dA + dJ * dJ)), 0.63) * 1.41);
                                            if (deltaE <= 1.0f) {
                                                bestDeltaE = deltaE;
                                                bestDeltaL = deltaL;
                                                candidate = found;
                                            }
                                        }
                                        // Only an exact match stops the search early. Otherwise a
                                        // later acceptable midpoint replaces the candidate.
                                        if (bestDeltaL == 0.0f && bestDeltaE == 0.0f) {
                                            break;
                                        }
                                        if (midLStar < lStar) {
                                            low = mid;
                                        } else {
                                            high = mid;
                                        }
                                    }
                                    if (firstPass) {
                                        if (candidate != null) {
                                            color = candidate.toColor(conditions);
                                            break adjust;
                                        }
                                        midChroma = (chroma - lowChroma) / 2.0f + lowChroma;
                                        firstPass = false;
                                    } else {
                                        // A failed chroma becomes the upper bound and a success
                                        // becomes the lower bound, so the search ends at the
                                        // highest chroma that still reaches the target L*.
                                        if (candidate == null) {
                                            chroma = midChroma;
                                        } else {
                                            best = candidate;
                                            lowChroma = midChroma;
                                        }
                                        midChroma = (chroma - lowChroma) / 2.0f + lowChroma;
                                    }
                                }
                                if (best == null) {
                                    color = ArrayUtilsBase.colorFromLStar(lStar);
                                } else {
                                    color = best.toColor(conditions);
                                }
                            } else {
                                color = ArrayUtilsBase.colorFromLStar(lStar);
                            }
                        }
                    }
                    // Keeps the RGB bits of the color, which may have been adjusted, and puts the
                    // computed alpha in the top byte.
                    color = 0xffffff & color | alpha << 24;
                }
                int newCount = count + 1;
                // Storing the 21st item grows both arrays from 20 slots to 40 (count * 2).
                if (newCount > colors.length) {
                    int[] grownColors = new int[count > 4 ? count * 2 : 8];
                    System.arraycopy(colors, 0, grownColors, 0, count);
                    colors = grownColors;
                }
                colors[count] = color;
                if (newCount > stateSpecs.length) {
                    int[][] grownSpecs = new int[count > 4 ? count * 2 : 8][];
                    System.arraycopy(stateSpecs, 0, grownSpecs, 0, count);
                    stateSpecs = grownSpecs;
                }
                stateSpecs[count] = stateSpec;
                count = newCount;
            }
        }
        // Copies exactly count entries, so a selector with no items yields an empty list.
        int[] finalColors = new int[count];
        int[][] finalStateSpecs = new int[count][];
        System.arraycopy(colors, 0, finalColors, 0, count);
        System.arraycopy(stateSpecs, 0, finalStateSpecs, 0, count);
        return new ColorStateList(finalStateSpecs, finalColors);
    }
}
