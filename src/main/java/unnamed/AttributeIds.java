/*
 * Exposes attribute ids as public static ints, which stay mutable since none is final. The first
 * group holds literal numbers fixed in this class. The second is copied from the app's R.attr when
 * the class initializes, so those fields follow whatever values R holds.
 */
package unnamed;

import com.example.hello.R;

public abstract class AttributeIds {
    /**
     * These literal ids never change with R and are used exactly as written.
     */
    public static int alpha = 2130968620;
    public static int drawerLayoutStyle = 2130968956;
    public static int elevation = 2130968965;
    public static int font = 2130969060;
    public static int fontProviderAuthority = 2130969062;
    public static int fontProviderCerts = 2130969063;
    public static int fontProviderFetchStrategy = 2130969064;
    public static int fontProviderFetchTimeout = 2130969065;
    public static int fontProviderPackage = 2130969066;
    public static int fontProviderQuery = 2130969067;
    public static int fontStyle = 2130969069;
    public static int fontVariationSettings = 2130969070;
    public static int fontWeight = 2130969071;
    public static int ttcIndex = 2130969714;
    // Attributes of the library pieces that hold no number here, from aapt's R.attr.
    public static int actionBarTabStyle = R.attr.actionBarTabStyle;
    public static int lStar = R.attr.lStar;
    public static int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
    public static int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static int elevationOverlayAccentColor = R.attr.elevationOverlayAccentColor;
    public static int colorSurface = R.attr.colorSurface;
}
