/*
 * Stand-in for the TextWarrior code editor view (com.myopicmobile.textwarrior), which is not
 * served. Written from what CodeEditIF and the editor pieces in unnamed/ call: a View that shows
 * the text of a TextBufferCursor with syntax colours, a caret and a selection, edits it from keys
 * and the soft keyboard, scrolls, and keeps undo history.
 */
package com.myopicmobile.textwarrior.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.ClipboardManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorPalette;
import unnamed.DefaultColorPalette;
import unnamed.EventRunnable;
import unnamed.FreeScrollGestureHandler;
import unnamed.GapBuffer;
import unnamed.LanguageDefinition;
import unnamed.LexerConfig;
import unnamed.PaletteItem;
import unnamed.TextBufferCursor;

public class FreeScrollingTextField extends View {
	/** No soft keyboard on tap. */
	public boolean A = false;
	/** The script's OnKey handler name, or null. */
	public String B = null;
	public TextBufferCursor i;
	/** The caret's row. */
	public int p = 0;
	public final Scroller l;
	/** Input and lexing. */
	public final TextFieldController j;
	/** Edge scrolls while drag-selecting: up, down, left, right. */
	public final Runnable C, D, E, F;

	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public ColorPalette colors = new DefaultColorPalette();
	public FreeScrollGestureHandler navigation;
	public int caret = 0, selStart = 0, selEnd = 0, anchor = 0;
	public boolean selecting = false, highlightRow = false, autoIndent = true, edited = false;
	public int tabSpaces = 4;
	public int charWidth, rowHeight, ascent;
	/** Width of the longest row, measured when the text changes. */
	public int textWidth;

	public FreeScrollingTextField(Context context, AttributeSet attrs) {
		super(context, attrs);
		l = new Scroller(context);
		j = new TextFieldController(this);
		i = new TextBufferCursor(this);
		C = new EdgeScroll(0, -1);
		D = new EdgeScroll(0, 1);
		E = new EdgeScroll(-1, 0);
		F = new EdgeScroll(1, 0);
		paint.setTypeface(Typeface.MONOSPACE);
		setFontSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setNavigationMethod(new FreeScrollGestureHandler(this));
	}

	// Hooks a subclass overrides: a key typed while B is set, any edit, a double tap.
	public void OnKey(String key) {
	}

	public void onChanged() {
	}

	public void onDoubleTap() {
	}

	//--- Document

	public TextBufferCursor createDocumentProvider() {
		return new TextBufferCursor(i);
	}

	public int docLength() {
		return i.buffer.docLength();
	}

	public void setEdited(boolean edited) {
		this.edited = edited;
	}

	public void setWordWrap(boolean wrap) {
		i.buffer.wrapped = wrap;
		i.buffer.wrap();
		layoutChanged();
	}

	public void setAutoIndent(boolean on) {
		autoIndent = on;
	}

	public void setTabSpaces(int n) {
		tabSpaces = n;
		invalidate();
	}

	public void setColorScheme(ColorPalette scheme) {
		colors = scheme;
		invalidate();
	}

	public void setNavigationMethod(FreeScrollGestureHandler nav) {
		navigation = nav;
		invalidate();
	}

	public void setHighlightCurrentRow(boolean on) {
		highlightRow = on;
		invalidate();
	}

	public void setFontSize(int unit, float size) {
		paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		ascent = -fm.ascent;
		rowHeight = Math.max(1, fm.descent - fm.ascent);
		charWidth = Math.max(1, (int) Math.ceil(paint.measureText("M")));
		layoutChanged();
	}

	/** Colours the text again (the lexer runs on its own thread) and lays it out anew. */
	public void respan() {
		j.lex();
		layoutChanged();
	}

	//--- Caret and selection

	public int getCaretPosition() {
		return caret;
	}

	public boolean isSelectText() {
		return selecting;
	}

	public int getSelectionStart() {
		return selecting ? selStart : caret;
	}

	public int getSelectionEnd() {
		return selecting ? selEnd : caret;
	}

	public boolean inSelectionRange(int offset) {
		return selecting && offset >= selStart && offset < selEnd;
	}

	public String getSelectedText() {
		return selecting && selEnd > selStart ? new String(i.buffer.copyChars(selStart, selEnd - selStart)) : "";
	}

	/** Moves the caret; while selecting it drags the selection's free end. */
	public void moveCaret(int offset) {
		caret = Math.max(0, Math.min(offset, docLength() - 1));
		if (selecting) {
			selStart = Math.min(anchor, caret);
			selEnd = Math.max(anchor, caret);
		}
		p = i.buffer.findRow(caret);
		makeVisible(caret);
		invalidate();
	}

	public void selectText(boolean on) {
		selecting = on;
		anchor = selStart = selEnd = caret;
		invalidate();
	}

	public void setSelectionRange(int start, int length) {
		selecting = true;
		anchor = start;
		moveCaret(start + length);
	}

	public void selectAll() {
		setSelectionRange(0, docLength() - 1);
	}

	public void focusSelectionStart() {
		anchor = selEnd;
		caret = selStart;
	}

	public void focusSelectionEnd() {
		anchor = selStart;
		caret = selEnd;
	}

	//--- Editing

	/** Replaces count chars at from with text as one undo step; moveCaret puts the caret after it. */
	public void replaceText(int from, int count, String text, boolean moveCaret) {
		int old = caret;
		edit(from, count, text);
		// Otherwise the caret keeps its place in the text around the change.
		moveCaret(moveCaret ? from + text.length() : old <= from ? old : Math.max(from + text.length(), old - count + text.length()));
	}

	public void edit(int from, int count, String text) {
		long now = System.nanoTime();
		boolean batch = count > 0 && text.length() > 0;
		if (batch) i.buffer.history.batchMode = true;
		if (count > 0) i.removeRange(from, count, now);
		if (text.length() > 0) i.insertChars(text.toCharArray(), from, now);
		if (batch) i.invalidate();
		selecting = false;
		edited = true;
		respan();
		onChanged();
	}

	/** Puts text in place of the selection, or at the caret. */
	public void paste(String text) {
		int from = selecting ? selStart : caret;
		edit(from, selecting ? selEnd - selStart : 0, text);
		moveCaret(from + text.length());
	}

	public void copy(ClipboardManager cb) {
		if (selecting && selEnd > selStart) cb.setText(getSelectedText());
	}

	public void cut(ClipboardManager cb) {
		if (selecting && selEnd > selStart) {
			copy(cb);
			paste("");
		}
	}

	/** Backspace: removes the selection, or the char before the caret. */
	public void deleteBack() {
		if (selecting && selEnd > selStart) paste("");
		else if (caret > 0) {
			int at = caret - 1;
			edit(at, 1, "");
			moveCaret(at);
		}
	}

	public void onUndo(boolean undo) {
		int at = undo ? i.buffer.history.undo() : i.buffer.history.redo();
		if (at < 0) return;
		selecting = false;
		edited = true;
		respan();
		moveCaret(at);
		onChanged();
	}

	//--- Layout

	public int rowCount() {
		return i.buffer.rowCount();
	}

	/** Chars a row holds when wrapped, 0 before the view has a size. */
	public int wrapColumns() {
		return charWidth > 0 && getContentWidth() > 0 ? getContentWidth() / charWidth : 0;
	}

	public void layoutChanged() {
		if (caret >= docLength()) caret = docLength() - 1;
		int w = 0;
		if (!i.buffer.wrapped) for (int r = 0; r < rowCount(); r++) w = Math.max(w, xOf(rowText(r), Integer.MAX_VALUE));
		textWidth = w;
		p = i.buffer.findRow(caret);
		invalidate();
	}

	/** The text of row, without its newline or end marker. */
	public String rowText(int row) {
		String s = i.getLine(row);
		int n = s.length();
		while (n > 0 && (s.charAt(n - 1) == '\n' || s.charAt(n - 1) == GapBuffer.EOF)) n--;
		return s.substring(0, n);
	}

	/** Width of the first n chars of s; a tab reaches the next tab stop. */
	public int xOf(String s, int n) {
		int x = 0;
		for (int k = 0; k < n && k < s.length(); k++)
			x = s.charAt(k) == '\t' ? (x / (charWidth * tabSpaces) + 1) * charWidth * tabSpaces : x + charWidth;
		return x;
	}

	public int getContentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	public int getContentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	public int getMaxScrollX() {
		return i.buffer.wrapped ? 0 : Math.max(0, textWidth + charWidth - getContentWidth());
	}

	public int getMaxScrollY() {
		return Math.max(0, rowCount() * rowHeight - getContentHeight());
	}

	/** Nearest offset to content point x,y: rows and columns past the text clamp to it. */
	public int d(int x, int y) {
		int row = Math.max(0, Math.min(y / rowHeight, rowCount() - 1));
		String s = rowText(row);
		int k = 0;
		while (k < s.length() && xOf(s, k + 1) - charWidth / 2 <= x) k++;
		return i.getLineOffset(row) + k;
	}

	/** Offset of the char at content point x,y, or -1 where there is none. */
	public int e(int x, int y) {
		int row = y / rowHeight;
		if (y < 0 || x < 0 || row >= rowCount() || x >= xOf(rowText(row), Integer.MAX_VALUE)) return -1;
		return d(x, y);
	}

	/** Content bounds of the char cell at offset. */
	public Rect h(int offset) {
		int row = i.buffer.findRow(offset);
		int start = i.getLineOffset(row);
		int x = xOf(i.getLine(row), offset - start);
		return new Rect(x, row * rowHeight, x + charWidth, (row + 1) * rowHeight);
	}

	public void makeVisible(int offset) {
		if (getWidth() == 0) return;
		Rect r = h(offset);
		int sx = getScrollX(), sy = getScrollY();
		if (r.left < sx) sx = r.left;
		else if (r.right > sx + getContentWidth()) sx = r.right - getContentWidth();
		if (r.top < sy) sy = r.top;
		else if (r.bottom > sy + getContentHeight()) sy = r.bottom - getContentHeight();
		scrollTo(Math.max(0, sx), Math.max(0, sy));
	}

	//--- Scrolling

	public boolean isFlingScrolling() {
		return !l.isFinished();
	}

	public void stopFlingScrolling() {
		l.forceFinished(true);
	}

	@Override
	public void computeScroll() {
		if (l.computeScrollOffset()) {
			scrollTo(l.getCurrX(), l.getCurrY());
			postInvalidate();
		}
	}

	/** Starts scrolling towards edge dir (0 up, 1 down, 2 left, 3 right) if the text goes on there. */
	public boolean b(int dir) {
		boolean more = dir == 0 ? getScrollY() > 0 : dir == 1 ? getScrollY() < getMaxScrollY()
				: dir == 2 ? getScrollX() > 0 : getScrollX() < getMaxScrollX();
		if (!more) return false;
		Runnable r = dir == 0 ? C : dir == 1 ? D : dir == 2 ? E : F;
		removeCallbacks(r);
		post(r);
		return true;
	}

	public final class EdgeScroll implements Runnable {
		public final int dx, dy;

		public EdgeScroll(int dx, int dy) {
			this.dx = dx;
			this.dy = dy;
		}

		public void run() {
			int x = Math.max(0, Math.min(getScrollX() + dx * charWidth, getMaxScrollX()));
			int y = Math.max(0, Math.min(getScrollY() + dy * rowHeight, getMaxScrollY()));
			if (x == getScrollX() && y == getScrollY()) return;
			scrollTo(x, y);
			// The caret follows to the edge it scrolls towards, so the selection grows.
			moveCaret(d(dx > 0 ? x + getContentWidth() : x, dy > 0 ? y + getContentHeight() - 1 : y));
			postDelayed(this, 50);
		}
	}

	//--- Drawing

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (i.buffer.wrapped) i.buffer.wrap();
		layoutChanged();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(colors.getColor(PaletteItem.BACKGROUND));
		int left = getPaddingLeft(), top = getPaddingTop();
		int first = Math.max(0, getScrollY() / rowHeight);
		int last = Math.min(rowCount() - 1, (getScrollY() + getHeight()) / rowHeight);
		List spans = i.buffer.lines;
		int span = 0;
		for (int row = first; row <= last; row++) {
			int y = top + row * rowHeight;
			if (highlightRow && row == p && !selecting) {
				paint.setColor(colors.getColor(PaletteItem.LINE_HIGHLIGHT));
				canvas.drawRect(getScrollX(), y, getScrollX() + getWidth(), y + rowHeight, paint);
			}
			String s = rowText(row);
			int start = i.getLineOffset(row);
			for (int k = 0; k < s.length(); k++) {
				int offset = start + k, x = left + xOf(s, k);
				while (spans != null && span + 1 < spans.size() && ((int[]) spans.get(span + 1))[0] <= offset) span++;
				int type = spans != null && span < spans.size() && ((int[]) spans.get(span))[0] <= offset ? ((int[]) spans.get(span))[1] : 0;
				boolean sel = inSelectionRange(offset);
				if (sel) {
					paint.setColor(colors.getColor(PaletteItem.SELECTION_BACKGROUND));
					canvas.drawRect(x, y, left + xOf(s, k + 1), y + rowHeight, paint);
				}
				char ch = s.charAt(k);
				if (ch == '\t') continue;
				paint.setColor(colors.getColor(sel ? PaletteItem.SELECTION_FOREGROUND : colorOf(type)));
				canvas.drawText(s, k, k + 1, x, y + ascent, paint);
			}
		}
		if (!selecting) {
			Rect r = h(caret);
			paint.setColor(colors.getColor(isFocused() ? PaletteItem.CARET_BACKGROUND : PaletteItem.CARET_DISABLED));
			canvas.drawRect(left + r.left, top + r.top, left + r.left + Math.max(2, charWidth / 6), top + r.bottom, paint);
		}
		if (navigation != null) navigation.onDraw(canvas);
	}

	public static PaletteItem colorOf(int type) {
		switch (type) {
			case LanguageDefinition.KEYWORD: return PaletteItem.KEYWORD;
			case LanguageDefinition.OPERATOR: return PaletteItem.SECONDARY;
			case LanguageDefinition.COMMENT: return PaletteItem.COMMENT;
			case LanguageDefinition.LITERAL: return PaletteItem.LITERAL;
			default: return PaletteItem.FOREGROUND;
		}
	}

	//--- Input

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isFocused()) requestFocus();
		if (navigation != null) navigation.gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		return new BaseInputConnection(this, false) {
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				for (int k = 0; k < text.length(); k++) j.onPrintableChar(text.charAt(k));
				return true;
			}

			@Override
			public boolean deleteSurroundingText(int before, int after) {
				for (int k = 0; k < before; k++) j.onPrintableChar('\b');
				return true;
			}
		};
	}

	/** Composed text the input connection hands on as one key event. */
	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		String s = event.getCharacters();
		if (s == null) return super.onKeyMultiple(keyCode, count, event);
		for (int k = 0; k < s.length(); k++) j.onPrintableChar(s.charAt(k));
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (B != null) OnKey("\\\"" + KeyEvent.keyCodeToString(keyCode).replace("KEYCODE_", "") + "\\\"");
		switch (keyCode) {
			case KeyEvent.KEYCODE_DEL: j.onPrintableChar('\b'); return true;
			case KeyEvent.KEYCODE_ENTER: j.onPrintableChar('\n'); return true;
			case KeyEvent.KEYCODE_TAB: j.onPrintableChar('\t'); return true;
			case KeyEvent.KEYCODE_DPAD_LEFT: moveCaret(caret - 1); return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT: moveCaret(caret + 1); return true;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				Rect r = h(caret);
				moveCaret(d(r.left, r.top + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? -rowHeight : rowHeight)));
				return true;
			}
		}
		int c = event.getUnicodeChar();
		if (c != 0 && !Character.isISOControl(c)) {
			j.onPrintableChar((char) c);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The field's controller: it types chars into the text and colours it: the lexer runs on its
	 * own thread and hands its spans to the view through the app's EventRunnable (case 11).
	 */
	public static final class TextFieldController {
		public final FreeScrollingTextField textField;
		public volatile Thread lexer;

		public TextFieldController(FreeScrollingTextField textField) {
			this.textField = textField;
		}

		/** A typed char: '\b' deletes back, a newline takes the line's indent with it when auto indent is on. */
		public void onPrintableChar(char ch) {
			FreeScrollingTextField f = textField;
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
			GapBuffer b = textField.i.buffer;
			final String text = new String(b.copyChars(0, b.docLength() - 1));
			final LanguageDefinition lang = LexerConfig.language;
			lexer = new Thread() {
				public void run() {
					ArrayList<int[]> spans = spans(text, lang);
					if (lexer == this) textField.post(new EventRunnable(11, TextFieldController.this, spans));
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
}
