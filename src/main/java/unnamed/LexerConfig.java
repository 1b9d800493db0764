package unnamed;

/**
 * The language the code editor's lexer colours by; one for all editors, as CodeEditIF.SetLanguage
 * sets it before each respan.
 */
public final class LexerConfig {
    public static LanguageDefinition language;

    public static void setLanguage(LanguageDefinition lang) {
        language = lang;
    }
}
