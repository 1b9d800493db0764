/*
 * Exposes a scrollable code editor to scripts: each capitalised method is a script-facing wrapper
 * that turns string options into calls on the inherited FreeScrollingTextField and its document
 * buffer. Events go back through the hosting IOIOScript activity, tagged with m_id, for key
 * presses, double taps and text changes. Programmatic edits raise suppressChangeEvent for the
 * length of the change, so onChanged skips the script handler but still notifies the parent.
 * Search and ReplaceAll run as FindTask objects, which report through the TaskListener callbacks;
 * those callbacks post the outcome onto the UI thread.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.myopicmobile.textwarrior.android.FreeScrollingTextField;

import java.util.HashMap;
import java.util.Locale;

import unnamed.ColorPalette;
import unnamed.TaskListener;
import unnamed.LexerConfig;
import unnamed.UndoStack;
import unnamed.DefaultColorPalette;
import unnamed.GapBuffer;
import unnamed.TextBufferCursor;
import unnamed.TaskRunnable;
import unnamed.FreeScrollGestureHandler;
import unnamed.ResultRunnable;
import unnamed.YoyoNavigation;
import unnamed.FindTask;
import unnamed.LanguageDefinition;
import unnamed.TaskProgressDialog;
import unnamed.PaletteItem;

public class CodeEditIF extends FreeScrollingTextField implements IBase, TaskListener {
  /**
   * Identifier given by SetId and passed with every event this editor fires, so the host can tell
   * which control raised it.
   */
  public String m_id;

  public final Context context;
  public final IOIOScript scriptHost;
  /**
   * Raised only for the span of InsertText, ReplaceText and SetText, so the onChanged calls those
   * edits cause skip the script's change handler.
   */
  public boolean suppressChangeEvent = false;
  /**
   * Most recent find or replace task; onCancel clears it for task codes 4, 8 and 16.
   */
  public FindTask activeTask = null;
  /**
   * Handler names set by SetOnChange and SetOnDoubleTap; while either is null, its event is not
   * sent to the script.
   */
  public String onChangeEvent;
  public String onDoubleTapEvent;


  /**
   * The syntax string does double duty: besides choosing the language by extension, containing
   * "nokeyboard" sets A to true, e.g. "main.cpp nokeyboard". The context must be the IOIOScript
   * activity, since it is cast to one and used for events and system services.
   */
  public CodeEditIF(Context context, String sSyntax) {
    super(context, null);
    sSyntax = sSyntax.toLowerCase(Locale.ROOT);
    scriptHost = (IOIOScript) context;
    this.context = context;
    if (sSyntax.indexOf("nokeyboard") > -1) A = true;
    this.SetLanguage(sSyntax);
    // Defaults for a new editor: Yoyo navigation, no word wrap, auto indent and two-space tabs.
    this.SetNavigationMethod("Yoyo");
    this.setWordWrap(false);
    this.setAutoIndent(true);
    this.setTabSpaces(2);
  }

  public void ClearHistory() {
    // Swapping in a fresh UndoStack on the document's buffer discards every undo and redo step;
    // the edited flag is then cleared so the text counts as unmodified.
    GapBuffer doc = this.createDocumentProvider().buffer;
    doc.history = new UndoStack(doc);
    this.setEdited(false);
  }

  public void Copy() {
  	ClipboardManager clipboard = (ClipboardManager)scriptHost.getSystemService(Context.CLIPBOARD_SERVICE); 
  	this.copy(clipboard);  		   
  }

  public void Cut() {
    ClipboardManager clipboard = (ClipboardManager)scriptHost.getSystemService(Context.CLIPBOARD_SERVICE); 
  	this.cut(clipboard);  		   
  }

  public int GetCursorLine() { return p; }

  public int GetCursorPos() { return this.getCaretPosition(); }

  /**
   * Character offset where the given line starts, read from i; HighlightLine moves the caret to
   * this same offset.
   */
  public int GetLineStart(int Line) { return this.i.getLineOffset(Line); }

  public boolean GetSelectMode() { return this.isSelectText(); }
        
  public String GetSelectedText() { return super.getSelectedText(); }

  public int GetSelectionEnd() { return this.getSelectionEnd(); }

  public int GetSelectionStart() { return this.getSelectionStart(); }

  public String GetText() {
    int size = this.i.buffer.docLength();
    return new String(this.i.buffer.copyChars(0, size - 1));
  }

  /**
   * A negative line turns row highlighting off without moving the caret; otherwise highlighting is
   * turned on and the caret jumps to the start of that line.
   */
  public void HighlightLine(int Line) {
    if (Line > -1) {
      this.setHighlightCurrentRow(true);
      this.moveCaret(this.i.getLineOffset(Line));
    } else setHighlightCurrentRow(false);
  }

  /**
   * Replacing zero characters at Pos is a pure insertion; the flag around it keeps the script's
   * change handler from firing for text the script added itself.
   */
  public void InsertText(String sText, int Pos) {
    suppressChangeEvent = true;
    this.replaceText(Pos, 0, sText, false);
    suppressChangeEvent = false;
  }

  @Override
  public void OnKey(String s) { 
    // B holds the handler name stored by SetOnKey; the key string goes along as the event's data.
    scriptHost.FireEvent(m_id, B, s); 
  }

  public void Paste() {
    ClipboardManager clipboard = (ClipboardManager)scriptHost.getSystemService(Context.CLIPBOARD_SERVICE); 
    CharSequence text = clipboard.getText();
    // An empty clipboard yields no text
    if (text == null) return;
    this.paste(text.toString());
  }

  /**
   * Undo and redo share onUndo, with true for undo and false for redo.
   */
  public void Redo() { this.onUndo(false); }

  public void Replace(String sTextNew) {
    // Works only on an active selection, which the paste overwrites; with nothing selected, the
    // user gets a short toast instead.
    if (this.isSelectText()) this.paste(sTextNew);
    else Toast.makeText(context, "No selected text to replace", 0).show();
  }

  /**
   * An empty search string does nothing. Otherwise the replacement runs as a FindTask starting at
   * the caret, with a progress dialog shown before the task starts; the outcome arrives through
   * onComplete, onError or onCancel.
   */
  public void ReplaceAll(String Old, String New, boolean bMatchCase, boolean bWholeWord) {
    if (Old.length() > 0) {
      int Pos = this.getCaretPosition();
      TextBufferCursor doc = this.createDocumentProvider();
      this.activeTask = new FindTask(doc, Old, New, Pos, bMatchCase, bWholeWord);
      synchronized (this.activeTask) {
        // The editor is registered as a listener before start(), so the task's callbacks reach it.
        this.activeTask.listeners.addElement(this);
      }
      new TaskProgressDialog(this.context, this.activeTask, "Replacing\u2026", true).show();
      this.activeTask.start();
    }
  }
        
  public void ReplaceText(String sTextNew, int Start, int End) {
    suppressChangeEvent = true;
    this.replaceText(Start, End - Start, sTextNew, false);
    suppressChangeEvent = false;
  }

  /**
   * Any Direction containing "back" searches backward with task code 8; everything else searches
   * forward with code 4. The start is the selection start, or the caret when nothing is selected,
   * shifted one character in the search direction so a match at that spot is skipped. For example,
   * with the caret at 10, a forward search starts at 11.
   */
  public void Search(String sSearch, String Direction, boolean bMatchCase, boolean bWholeWord) {
    if (sSearch.length() > 0) {
      if (Direction.toLowerCase(Locale.ROOT).contains("back")) {
        int loc;
        if (this.isSelectText()) loc = this.getSelectionStart();
        else loc = this.getCaretPosition();
        loc--;
        TextBufferCursor doc = this.createDocumentProvider();
        this.activeTask = new FindTask(8, loc, doc, sSearch, bMatchCase, bWholeWord);
      } else {
        int loc;
        if (this.isSelectText()) loc = this.getSelectionStart();
        else loc = this.getCaretPosition();
        loc++;
        TextBufferCursor doc = this.createDocumentProvider();
        this.activeTask = new FindTask(4, loc, doc, sSearch, bMatchCase, bWholeWord);
      }
      synchronized (this.activeTask) {
        this.activeTask.listeners.addElement(this);
      }
      new TaskProgressDialog(this.context, this.activeTask, "Searching\u2026", false).show();
      this.activeTask.start();
    }
  }

  public void SelectAll() { this.selectAll(); }

  public void SetColorScheme(String sScheme) {
    // Only "dark" changes the palette: "light" and any unknown name both keep the default
    // DefaultColorPalette.
    ColorPalette scheme = new DefaultColorPalette();
    sScheme = sScheme.toLowerCase(Locale.ROOT);
    if (sScheme.equals("light")) scheme = new DefaultColorPalette();
    else if (sScheme.equals("dark")) {
      // The dark palette starts from DefaultColorPalette(0) and sets each listed item to a fixed
      // colour value.
      scheme = new DefaultColorPalette(0);
      scheme.setColor(PaletteItem.FOREGROUND, -3091757);
      scheme.setColor(PaletteItem.BACKGROUND, -16514044);
      scheme.setColor(PaletteItem.SELECTION_FOREGROUND, -3091757);
      scheme.setColor(PaletteItem.SELECTION_BACKGROUND, -14326891);
      scheme.setColor(PaletteItem.CARET_FOREGROUND, -16514044);
      scheme.setColor(PaletteItem.CARET_BACKGROUND, -1052269);
      scheme.setColor(PaletteItem.CARET_DISABLED, -2894893);
      scheme.setColor(PaletteItem.LINE_HIGHLIGHT, -1052269);
      scheme.setColor(PaletteItem.NON_PRINTING_GLYPH, -10461088);
      scheme.setColor(PaletteItem.COMMENT, -10450098);
      scheme.setColor(PaletteItem.KEYWORD, -11100970);
      scheme.setColor(PaletteItem.LITERAL, -2712187);
      scheme.setColor(PaletteItem.SECONDARY, -2639235);
    }
    this.setColorScheme(scheme);
  }

  public void SetCursorPos(int Pos) { this.moveCaret(Pos); }

  @Override
  public void SetId(String id) { m_id = id; }

  /**
   * Picks the language from an extension found anywhere in the lowercased string. Each definition
   * is built once, stored in a static field of LanguageDefinition and reused by later editors,
   * then handed to LexerConfig; respan() is called only after LexerConfig has the new language.
   */
  public void SetLanguage(String sSyntax) {
    int n;
    sSyntax = sSyntax.toLowerCase(Locale.ROOT);
    // ".cpp" and ".cs" also contain ".c", so they must be excluded here; "main.cs" fails this test
    // and reaches the ".cs" branch.
    if (sSyntax.contains(".c") && !sSyntax.contains(".cpp") && !sSyntax.contains(".cs")) {
      if (LanguageDefinition.cLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(0);
        lng.setKeywords(LanguageDefinition.cKeywords);
        LanguageDefinition.cLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.cLanguage);
    } else if (sSyntax.contains(".cpp")) {
      if (LanguageDefinition.cppLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(1);
        lng.setKeywords(LanguageDefinition.cppKeywords);
        LanguageDefinition.cppLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.cppLanguage);
    } else if (sSyntax.contains(".cs")) {
      if (LanguageDefinition.csLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(2);
        lng.setKeywords(LanguageDefinition.csKeywords);
        LanguageDefinition.csLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.csLanguage);
    } else if (sSyntax.contains(".java")) {
      if (LanguageDefinition.javaLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(3);
        lng.setKeywords(LanguageDefinition.javaKeywords);
        LanguageDefinition.javaLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.javaLanguage);
    } else if (sSyntax.contains(".txt")) {
      if (LanguageDefinition.textLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(5);
        lng.setKeywords(LanguageDefinition.textKeywords);
        // Plain text gets an empty operator map.
        lng.operators = new HashMap(0);
        LanguageDefinition.textLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.textLanguage);
    } else if (sSyntax.contains(".m")) {
      if (LanguageDefinition.objcLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(6);
        lng.setKeywords(LanguageDefinition.objcKeywords);
        LanguageDefinition.objcLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.objcLanguage);
    } else if (sSyntax.contains(".php")) {
      if (LanguageDefinition.phpLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(7);
        lng.setKeywords(LanguageDefinition.phpKeywords);
        char[] lst = LanguageDefinition.phpOperators;
        // Only the first 26 entries of phpOperators are mapped, each to flag 2, so the array must
        // hold at least that many.
        HashMap<Character, Integer> flags = new HashMap<>(26);
        for(n = 0; n < 26; ++n) flags.put(lst[n], 2);
        lng.operators = flags;
        LanguageDefinition.phpLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.phpLanguage);
    } else if (sSyntax.contains(".py")) {
      if (LanguageDefinition.pythonLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(8);
        lng.setKeywords(LanguageDefinition.pythonKeywords);
        char[] lst = LanguageDefinition.pythonOperators;
        HashMap<Character, Integer> flags = new HashMap<>(23);
        // Same scheme as PHP, with the first 23 entries of pythonOperators.
        for(n = 0; n < 23; ++n) flags.put(lst[n], 2);
        lng.operators = flags;
        LanguageDefinition.pythonLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.pythonLanguage);
    } else if (sSyntax.contains(".rb")) {
      if (LanguageDefinition.rubyLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(9);
        lng.setKeywords(LanguageDefinition.rubyKeywords);
        LanguageDefinition.rubyLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.rubyLanguage);
    } else {
      if (LanguageDefinition.defaultLanguage == null) {
        LanguageDefinition lng = new LanguageDefinition(4);
        lng.setKeywords(LanguageDefinition.defaultKeywords);
        LanguageDefinition.defaultLanguage = lng;
      }
      LexerConfig.setLanguage(LanguageDefinition.defaultLanguage);
    }
    respan();
  }

  public void SetNavigationMethod(String sMode) {
    sMode = sMode.toLowerCase(Locale.ROOT);
    // Only "yoyo", in any case, selects YoyoNavigation; any other mode gets
    // FreeScrollGestureHandler.
    if (sMode.equals("yoyo")) {
      this.setNavigationMethod(new YoyoNavigation(this));
    } else {
      this.setNavigationMethod(new FreeScrollGestureHandler(this));
    }
  }

  public void SetOnChange(String s) { onChangeEvent = s; }

  public void SetOnDoubleTap(String s) { onDoubleTapEvent = s; }

  public void SetOnKey(String s) { B = s; }

  public void SetSelectMode(boolean b) { this.selectText(b); }

  /**
   * Size is really an end offset: subtracting Start turns it into a length, so SetSelection(5, 12)
   * selects 7 characters from 5. An end at or before Start just places the caret at Start.
   */
  public void SetSelection(int Start, int Size) {
    Size -= Start;
    if (Size > 0) this.setSelectionRange(Start, Size);
    else this.moveCaret(Start);
  }

  /**
   * selectAll followed by paste replaces the whole document in one edit, after which the caret
   * goes back to the top; change events from this edit skip the script handler.
   */
  public void SetText(String t) {
    this.selectAll();
    suppressChangeEvent = true;
    this.paste(t);
    this.moveCaret(0);
    suppressChangeEvent = false;
  }

  public void SetTextColor(int c) {
  }

  public void SetTextSize(float nSize, String sUnit) {
    // The unit is matched by substring in this order. "pl" and "ps" are converted by
    // IOIOScript.ScaledFontSize and passed with code 0, like "px". An unrecognised unit is scaled
    // by IOIOScript.ScaleTextSize and passed with code 2, like "sp".
    if (sUnit.toLowerCase(Locale.ROOT).contains("px")) this.setFontSize(0, nSize);
    else if (sUnit.toLowerCase(Locale.ROOT).contains("sp")) this.setFontSize(2, nSize);
    else if (sUnit.toLowerCase(Locale.ROOT).contains("dip")) this.setFontSize(1, nSize);
    else if (sUnit.toLowerCase(Locale.ROOT).contains("mm")) this.setFontSize(5, nSize);
    else if (sUnit.toLowerCase(Locale.ROOT).contains("pt")) this.setFontSize(3, nSize);
    else if (sUnit.toLowerCase(Locale.ROOT).contains("pl")) this.setFontSize(0, IOIOScript.ScaledFontSize((float)(nSize), "l"));
    else if (sUnit.toLowerCase(Locale.ROOT).contains("ps")) this.setFontSize(0, IOIOScript.ScaledFontSize((float)(nSize), "s"));
    else this.setFontSize(2, IOIOScript.ScaleTextSize(nSize));
  }

  /**
   * A stores the inverse of b; it is the same field the constructor sets to true for "nokeyboard".
   */
  public void SetUseKeyboard(boolean b) { this.A = !b; }

  public void Undo() { this.onUndo(true); }

  /**
   * Clears activeTask when a task with code 4, 8 or 16 is cancelled; any other code leaves it set.
   */
  public void onCancel(int TaskCode) {
    switch (TaskCode) {
      case 4, 8, 16 -> this.activeTask = null;
    }
  }

  @Override
  public void onChanged() {
    // The script handler fires only when one is set and no programmatic edit is in progress; the
    // parent is notified on every change regardless.
    if (onChangeEvent != null) {
      if (!suppressChangeEvent) scriptHost.FireEvent(m_id, onChangeEvent, "");
    }
    scriptHost.Post_FireParentOnChange(this, m_id);
  }

  @Override
  public void onComplete(int TaskCode, Object Result) {
    // The result is wrapped with its task code in a ResultRunnable and posted through
    // runOnUiThread, so it is handled on the UI thread.
    ResultRunnable run = new ResultRunnable(this, TaskCode, Result, 3);
    scriptHost.runOnUiThread(run);
  }

  @Override
  public void onDoubleTap() {
    if (this.onDoubleTapEvent != null) scriptHost.FireEvent(m_id, onDoubleTapEvent, "");
  }

  public void onError(int TaskCode, int Error, String Info) {
    // Errors are posted the same way as results, but only the task code goes along; Error and Info
    // are not passed on.
    TaskRunnable run = new TaskRunnable(this, TaskCode, 3);
    scriptHost.runOnUiThread(run);
  }
}
