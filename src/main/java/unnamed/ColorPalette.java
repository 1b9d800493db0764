package unnamed;

import java.util.EnumMap;

/**
 * The code editor's colour scheme: one ARGB colour per PaletteItem.
 */
public class ColorPalette {
    public final EnumMap<PaletteItem, Integer> colors = new EnumMap<>(PaletteItem.class);

    public void setColor(PaletteItem item, int color) {
        colors.put(item, color);
    }

    public int getColor(PaletteItem item) {
        Integer c = colors.get(item);
        return c != null ? c : 0xFF000000;
    }
}
