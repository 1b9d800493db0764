package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * What the code editor's lexer knows of a language: its keywords, its operator chars (mapped to
 * the token type they get) and its comment style. kind: 0 c, 1 cpp, 2 cs, 3 java, 4 JavaScript
 * (the default), 5 plain text, 6 objc, 7 php, 8 python, 9 ruby.
 */
public final class LanguageDefinition {
    /** Token types of the lexer's spans. */
    public static final int NORMAL = 0, KEYWORD = 1, OPERATOR = 2, COMMENT = 3, LITERAL = 4;

    public static LanguageDefinition cLanguage, cppLanguage, csLanguage, javaLanguage, textLanguage,
            objcLanguage, phpLanguage, pythonLanguage, rubyLanguage, defaultLanguage;

    public static final String[] cKeywords = {"auto", "break", "case", "char", "const", "continue", "default",
            "do", "double", "else", "enum", "extern", "float", "for", "goto", "if", "int", "long", "register",
            "return", "short", "signed", "sizeof", "static", "struct", "switch", "typedef", "union", "unsigned",
            "void", "volatile", "while", "NULL"};
    public static final String[] cppKeywords = {"auto", "bool", "break", "case", "catch", "char", "class",
            "const", "continue", "default", "delete", "do", "double", "else", "enum", "extern", "false",
            "float", "for", "friend", "goto", "if", "inline", "int", "long", "namespace", "new", "nullptr",
            "operator", "private", "protected", "public", "return", "short", "signed", "sizeof", "static",
            "struct", "switch", "template", "this", "throw", "true", "try", "typedef", "typename", "union",
            "unsigned", "using", "virtual", "void", "volatile", "while"};
    public static final String[] csKeywords = {"abstract", "as", "base", "bool", "break", "byte", "case",
            "catch", "char", "class", "const", "continue", "decimal", "default", "delegate", "do", "double",
            "else", "enum", "event", "false", "finally", "float", "for", "foreach", "if", "in", "int",
            "interface", "internal", "is", "lock", "long", "namespace", "new", "null", "object", "out",
            "override", "private", "protected", "public", "readonly", "ref", "return", "sealed", "short",
            "static", "string", "struct", "switch", "this", "throw", "true", "try", "typeof", "uint", "using",
            "var", "virtual", "void", "while"};
    public static final String[] javaKeywords = {"abstract", "assert", "boolean", "break", "byte", "case",
            "catch", "char", "class", "const", "continue", "default", "do", "double", "else", "enum",
            "extends", "false", "final", "finally", "float", "for", "if", "implements", "import",
            "instanceof", "int", "interface", "long", "native", "new", "null", "package", "private",
            "protected", "public", "return", "short", "static", "super", "switch", "synchronized", "this",
            "throw", "throws", "transient", "true", "try", "void", "volatile", "while"};
    public static final String[] textKeywords = {};
    public static final String[] objcKeywords = {"auto", "break", "case", "char", "const", "continue",
            "default", "do", "double", "else", "enum", "extern", "float", "for", "if", "int", "long",
            "return", "short", "signed", "sizeof", "static", "struct", "switch", "typedef", "unsigned", "void",
            "while", "id", "self", "super", "nil", "YES", "NO", "BOOL", "@interface", "@implementation",
            "@end", "@property", "@synthesize", "@protocol", "@class", "@selector"};
    public static final String[] phpKeywords = {"abstract", "and", "array", "as", "break", "case", "catch",
            "class", "clone", "const", "continue", "default", "do", "echo", "else", "elseif", "empty",
            "extends", "false", "final", "for", "foreach", "function", "global", "if", "implements",
            "include", "include_once", "instanceof", "interface", "isset", "list", "namespace", "new", "null",
            "or", "print", "private", "protected", "public", "require", "require_once", "return", "static",
            "switch", "throw", "true", "try", "unset", "use", "var", "while", "xor"};
    public static final String[] pythonKeywords = {"and", "as", "assert", "break", "class", "continue", "def",
            "del", "elif", "else", "except", "False", "finally", "for", "from", "global", "if", "import", "in",
            "is", "lambda", "None", "nonlocal", "not", "or", "pass", "print", "raise", "return", "True", "try",
            "while", "with", "yield"};
    public static final String[] rubyKeywords = {"alias", "and", "begin", "break", "case", "class", "def",
            "defined?", "do", "else", "elsif", "end", "ensure", "false", "for", "if", "in", "module", "next",
            "nil", "not", "or", "redo", "rescue", "retry", "return", "self", "super", "then", "true", "undef",
            "unless", "until", "when", "while", "yield"};
    public static final String[] defaultKeywords = {"async", "await", "break", "case", "catch", "class",
            "const", "continue", "debugger", "default", "delete", "do", "else", "export", "extends", "false",
            "finally", "for", "function", "if", "import", "in", "instanceof", "let", "new", "null", "return",
            "super", "switch", "this", "throw", "true", "try", "typeof", "undefined", "var", "void", "while",
            "with", "yield"};
    public static final char[] phpOperators = {'+', '-', '*', '/', '%', '=', '<', '>', '!', '&', '|', '^', '~',
            '?', ':', ';', ',', '.', '(', ')', '[', ']', '{', '}', '@', '$'};
    public static final char[] pythonOperators = {'+', '-', '*', '/', '%', '=', '<', '>', '!', '&', '|', '^',
            '~', ':', ';', ',', '.', '(', ')', '[', ']', '{', '}', '@'};

    public final int kind;
    public final HashSet<String> keywords = new HashSet<>();
    public HashMap<Character, Integer> operators = new HashMap<>();
    /** Comments start with # (php, python, ruby) and/or // and slash-star (C family, JavaScript, php). */
    public final boolean hashComments, slashComments;

    public LanguageDefinition(int kind) {
        this.kind = kind;
        hashComments = kind == 7 || kind == 8 || kind == 9;
        slashComments = kind != 5 && kind != 8 && kind != 9;
        for (char c : "+-*/%=<>!&|^~?:;,.()[]{}".toCharArray()) operators.put(c, OPERATOR);
    }

    public void setKeywords(String[] words) {
        keywords.clear();
        for (String w : words) keywords.add(w);
    }
}
