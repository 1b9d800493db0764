/*
 * Stand-in for part of the TextWarrior code editor library (com.myopicmobile.textwarrior), which
 * is not served: the controller of a FreeScrollingTextField. It types chars into the text and
 * colours it: the lexer runs on its own thread and hands its spans to the view through the app's
 * EventRunnable (case 11).
 */
package com.myopicmobile.textwarrior.android;

import java.util.ArrayList;

import unnamed.EventRunnable;
import unnamed.GapBuffer;
import unnamed.LanguageDefinition;
import unnamed.LexerConfig;

public final class a {
	public final FreeScrollingTextField c;
	public volatile Thread lexer;

	public a(FreeScrollingTextField c) {
		this.c = c;
	}

	/** A typed char: '\b' deletes back, a newline takes the line's indent with it when auto indent is on. */
	public void i(char ch) {
		FreeScrollingTextField f = c;
		if (ch == '\b') {
			f.deleteBack();
			return;
		}
		String s = String.valueOf(ch);
		if (ch == '\n' && f.autoIndent) {
			String line = f.i.getLine(f.i.buffer.findRow(f.caret));
			int n = 0;
			while (n < line.length() && (line.charAt(n) == ' ' || line.charAt(n) == '\t')) n++;
			s += line.substring(0, n);
		}
		f.paste(s);
	}

	/** Lexes a copy of the text; an older run still going is left to finish and be replaced. */
	public void lex() {
		GapBuffer b = c.i.buffer;
		final String text = new String(b.copyChars(0, b.docLength() - 1));
		final LanguageDefinition lang = LexerConfig.language;
		lexer = new Thread() {
			public void run() {
				ArrayList<int[]> spans = spans(text, lang);
				if (lexer == this) c.post(new EventRunnable(11, a.this, spans));
			}
		};
		lexer.start();
	}

	/** Spans {start, token type} of text; plain text (kind 5) has none but the first. */
	public static ArrayList<int[]> spans(String t, LanguageDefinition lang) {
		ArrayList<int[]> out = new ArrayList<>();
		out.add(new int[]{0, LanguageDefinition.NORMAL});
		if (lang == null || lang.kind == 5) return out;
		int n = t.length(), k = 0;
		while (k < n) {
			char ch = t.charAt(k);
			int start = k, type;
			if (lang.slashComments && t.startsWith("//", k) || lang.hashComments && ch == '#') {
				while (k < n && t.charAt(k) != '\n') k++;
				type = LanguageDefinition.COMMENT;
			} else if (lang.slashComments && t.startsWith("/*", k)) {
				int end = t.indexOf("*/", k + 2);
				k = end < 0 ? n : end + 2;
				type = LanguageDefinition.COMMENT;
			} else if (ch == '"' || ch == '\'') {
				for (k++; k < n && t.charAt(k) != ch && t.charAt(k) != '\n'; k++) if (t.charAt(k) == '\\') k++;
				k = Math.min(k + 1, n);
				type = LanguageDefinition.LITERAL;
			} else if (Character.isDigit(ch)) {
				while (k < n && (Character.isLetterOrDigit(t.charAt(k)) || t.charAt(k) == '.')) k++;
				type = LanguageDefinition.LITERAL;
			} else if (Character.isLetter(ch) || ch == '_' || ch == '@' || ch == '$' && !lang.operators.containsKey('$')) {
				while (k < n && (Character.isLetterOrDigit(t.charAt(k)) || "_@$".indexOf(t.charAt(k)) >= 0)) k++;
				type = lang.keywords.contains(t.substring(start, k)) ? LanguageDefinition.KEYWORD : LanguageDefinition.NORMAL;
			} else {
				k++;
				Integer op = lang.operators.get(ch);
				type = op != null ? op : LanguageDefinition.NORMAL;
			}
			if (type != out.get(out.size() - 1)[1]) out.add(new int[]{start, type});
		}
		return out;
	}
}
