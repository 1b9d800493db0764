package unnamed;

/**
 * The editor's light scheme. The int constructor starts it on the given background colour, for
 * schemes that then set their own colours.
 */
public class DefaultColorPalette extends ColorPalette {
    public DefaultColorPalette() {
        this(0xFFFFFFFF);
    }

    public DefaultColorPalette(int background) {
        setColor(PaletteItem.FOREGROUND, 0xFF000000);
        setColor(PaletteItem.BACKGROUND, background);
        setColor(PaletteItem.SELECTION_FOREGROUND, 0xFFFFFFFF);
        setColor(PaletteItem.SELECTION_BACKGROUND, 0xFF3399FF);
        setColor(PaletteItem.CARET_FOREGROUND, 0xFFFFFFFF);
        setColor(PaletteItem.CARET_BACKGROUND, 0xFF2040FF);
        setColor(PaletteItem.CARET_DISABLED, 0xFF808080);
        setColor(PaletteItem.LINE_HIGHLIGHT, 0xFFE8F0FF);
        setColor(PaletteItem.NON_PRINTING_GLYPH, 0xFFC0C0C0);
        setColor(PaletteItem.COMMENT, 0xFF3F7F5F);
        setColor(PaletteItem.KEYWORD, 0xFF7F0055);
        setColor(PaletteItem.LITERAL, 0xFF2A00FF);
        setColor(PaletteItem.SECONDARY, 0xFF8C6400);
    }
}
