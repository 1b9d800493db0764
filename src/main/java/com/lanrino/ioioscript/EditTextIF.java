/*
 * A script-driven text field. The constructor reads a lower-cased option string, with any theme
 * options added, and from it sets the look, the input type, selection and keyboard behaviour, and
 * a text watcher. The watcher is either a read-only one or one that records edits into an
 * EditHistory. Undo and Redo step through that history by its position and rewrite the text with
 * ignoreChanges set around the replacement. SetText and SetHtml set both flags around setText and
 * try to put the cursor back where it was. Script event names stored by the SetOn methods are
 * fired with m_id.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Locale;
import java.util.Vector;

import unnamed.DrawerResources;
import unnamed.EditHistory;
import unnamed.EditHistoryItem;
import unnamed.EditorActionListener;
import unnamed.FocusChangeListener;
import unnamed.EditTextWatcher;
import unnamed.ReadOnlyTextWatcher;
import unnamed.TaskRunner;

public class EditTextIF extends EditText implements IBase {
    public static final int DEFAULT_FLAG = 0;
	public String m_id;			// Id passed along with fired events
	public String m_name;
	public String m_sOnEnter;		// Event name to notify when the enter key is pressed
	public String m_sOnChange;		// Event name to notify when the content changes
	public String m_sOnFocus;		// Event name to notify when the focus changes
	public String m_sOnTouch;		// Event name to notify when the control is touched
    public String text;			// Last text set through SetText or SetHtml
    public String styleOptions;	// Lower-case option string
    public EditHistory m_history;			// Handles the undo/redo functions
    public boolean noKeyboard = false;
    public boolean settingText = false;
    public boolean ignoreChanges = false;	// Set while the text is changed programmatically
    
    public final IOIOScript m_script;	// The hosting activity

	public EditTextIF(final Context context, String options) {
        super(context);
        
        // Used to notify the onEnter event listener
        OnEditorActionListener editorActionListener = new EditorActionListener(0, this);
    	
        // Options are matched as substrings, so the order of the words does not matter; for
        // example "Right Bold" becomes "right bold", which gives right gravity and a bold
        // typeface.
        styleOptions = options.toLowerCase(Locale.ROOT);
                
        this.m_script = (IOIOScript) context;
        // The theme's options are appended after lower-casing the caller's options, so both are
        // checked by the same substring tests below.
        if (ChromeClient.s_theme.m_textEditOptions != null) styleOptions += ChromeClient.s_theme.m_textEditOptions.toLowerCase(Locale.ROOT);	// styleOptions is like: "white bold underline singleline" 
        if (styleOptions.indexOf("link") > -1) {
        	this.setMovementMethod(new MyLinkMovementMethod());
        }
        
        // When both "lego" and "underline" are given, "lego" wins because the underline background
        // is only in the else branch.
        if (styleOptions.indexOf("lego") > -1) {
        	this.setBackgroundDrawable(getResources().getDrawable(DrawerResources.lego_textbox));
        	
        }
        else if (styleOptions.contains("underline")) {
            this.setBackgroundDrawable(getResources().getDrawable(DrawerResources.text_edit));
        }
        
        if (ChromeClient.s_theme.m_textColor > -1) {
        	this.setTextColor((int)ChromeClient.s_theme.m_textColor);
        	Utils.SetCursorColor(this, (int)ChromeClient.s_theme.m_textColor);
        }
        if (ChromeClient.s_theme.m_highlightColor > -1) IOIOScript.Post_SetColorFilter(this, (int)ChromeClient.s_theme.m_highlightColor,"SRC_IN");
        if (ChromeClient.s_theme.m_adjustColor != null) this.m_script.Post_AdjustColor(this, ChromeClient.s_theme.m_adjustColor.m_hue, ChromeClient.s_theme.m_adjustColor.m_sat, ChromeClient.s_theme.m_adjustColor.m_bright, ChromeClient.s_theme.m_adjustColor.m_cont);
        IOIOScript.Post_SetLayoutParams(this, styleOptions);
                       
        // "center" is checked before "right", so a string with both centres the text; with
        // neither, the text is left-aligned.
        if (styleOptions.indexOf("center") > -1) {
            this.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        else if (styleOptions.indexOf("right") > -1) {
            this.setGravity(Gravity.RIGHT);
        }
        else {
        	this.setGravity(Gravity.LEFT);
        }
        
        if (styleOptions.indexOf("monospace") > -1) {
        	this.setTypeface(Typeface.MONOSPACE);
            this.setHorizontallyScrolling(true);
        }
        
        if (styleOptions.indexOf("bold") > -1) {
        	this.setTypeface(null, Typeface.BOLD);
        }
        
        if (styleOptions.indexOf("nokeyboard") > -1) {
        	this.noKeyboard = true;
        }
        
        if (styleOptions.indexOf("nospell") > -1) {
            this.setInputType(this.getInputType() | 0x90);
        }
        
        // If both "number" and "phone" are given, phone wins because setRawInputType replaces the
        // input type rather than combining it.
        if (styleOptions.indexOf("number") > -1) {
        	this.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        
        if (styleOptions.indexOf("phone") > -1) {
        	this.setRawInputType(InputType.TYPE_CLASS_PHONE);
        }
        
             
        if (styleOptions.indexOf("autoselect") > -1) {
        	this.setSelectAllOnFocus(true);
        }
        
        if (styleOptions.indexOf("nolongclick") > -1) {
        	this.setLongClickable(false);
        }
        
        if (styleOptions.indexOf("noselect") > -1) {
        	this.setTextIsSelectable(false);
        }
        
        if (styleOptions.indexOf("extract") == -1) {
        	
            this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);	// Keep the input method from using a full-screen extract view
        }
        
        if (styleOptions.indexOf("singleline") > -1) {
        	 this.setSingleLine(true);
        }
        else {
        	this.setSingleLine(false);
        	
        }
        
        // A read-only field gets no history, so m_history stays null; ClearHistory, Undo and Redo
        // need a field created without "readonly".
        if (styleOptions.indexOf("readonly") > -1) {
        	 TextWatcher tw = new ReadOnlyTextWatcher(0, this);
        	 this.addTextChangedListener(tw);
        }
        else {
        	 // The history starts empty. position counts the items currently applied, so it is
        	 // always between 0 and items.size().
        	 m_history = new EditHistory();
        	 m_history.position = 0;
        	 m_history.items = new Vector<>();
        	 EditTextWatcher tw = new EditTextWatcher(this, m_history);
        	 this.addTextChangedListener(tw);
        }
        
        // This runs after the number, phone and nospell settings, and setInputType replaces their
        // input type with a password text type.
        if (styleOptions.indexOf("password") > -1) {
        	this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.setTransformationMethod(PasswordTransformationMethod.getInstance());               
        }
        
        this.setOnEditorActionListener(editorActionListener);  
        
        this.setOnFocusChangeListener(new FocusChangeListener(0, this));
        
    }
	public void ClearHistory() {
		m_history.items = new Vector<>();
		m_history.position = 0;
	}
	/**
	 * getLayout is used without a null check, so this needs a field that has already been laid
	 * out.
	 */
	public int GetCursorLine() {
    	Layout layout = this.getLayout();
    	return layout.getLineForOffset(this.getSelectionStart());    
	}
	public int GetCursorPos() {
		return this.getSelectionStart();
	}
	public String GetHtml() {
        return Html.toHtml(this.getText());
	}
	public int GetLineCount() {
		return this.getLineCount();
	}
	public int GetLineStart(int line) {
		return this.getLayout().getLineStart(line);
	}	
	public float GetLineTop(int i) {
		Layout layout = this.getLayout();
		// The value is a fraction of the display height; for example, a line top of 300 px on a
		// 1200 px display gives 0.25.
		if (layout != null) return (float) layout.getLineTop(i)/IOIOScript.m_displayHeight;
		return 0;
	}
	public int GetMaxLines() {
		// For example, a 400 px tall field with 50 px lines gives 8; a zero line height returns 0
		// instead of dividing by zero.
		int pixels = getLineHeight();
		return pixels > 0 ? getHeight() / pixels : 0;
	}
	public String GetSelectedText() {
		int start = this.getSelectionStart();
		int end = this.getSelectionEnd();
		
		return this.getText().toString().substring(start, end);
	}
	public int GetSelectionEnd() {
		return this.getSelectionEnd();
	}
	public int GetSelectionStart() {
		int start = this.getSelectionStart();
		return start;
	}

	public String GetText() {
		return this.getText().toString();
	}
	public float GetTextSize(String units) {
		return m_script.Post_GetTextSize(this, units);
	}
	
	public void InsertText(String value, int position) {
		this.getText().insert(position, value);
	}
	public void Redo() {
		EditHistory history = m_history;
	    EditHistoryItem history_item = null;
	    // When position equals the list size, every recorded edit is already applied and there is
	    // nothing to redo.
	    if (history.position == history.items.size())
	      return;

	    // The item at position is read and position is then moved forward; with 3 items at
	    // position 1, item 1 is redone and position becomes 2.
	    history_item = (EditHistoryItem) history.items.get(history.position++);
	    EditTextIF ET = this;
	    CharSequence text = history_item.newText;
	    Editable edit = ET.getText();
	    int start = history_item.start;
	    // Redo replaces the span the old text filled; for example, start 5, old "ab" and new "xyz"
	    // replace 5..7 with "xyz", and the cursor lands at 8.
	    int end = start + (history_item.oldText != null ? history_item.oldText.length() : 0);

	    ET.ignoreChanges = true;
	    edit.replace(start, end, text);
	    ET.ignoreChanges = false;

	    // set the cursor
	    UnderlineSpan spans[] = edit.getSpans(0, edit.length(), UnderlineSpan.class);
	    // Every UnderlineSpan in the whole text is removed, not only those in the replaced range.
	    for (UnderlineSpan span : spans) edit.removeSpan(span);
	    // The cursor goes after the inserted text, or to start when that text is null.
	    Selection.setSelection(edit, text != null ? start+text.length() : start);
	}
	public void ReplaceText(String value, int start, int end) {
		this.getText().replace(start, end, value);
	}
	public void SetCursorColor(int color) {
        Utils.SetCursorColor(this, color);
	}
	public void SetCursorPos(int position) {
		try {
			// setSelection throws for an out-of-range position; the exception is swallowed and the
			// selection is left as it was.
			this.setSelection(position);
		} catch (Exception error) {}
		
	}
	public void SetHint(String hint) {
		this.setHint(hint);
	}
	public void SetHtml(String value) {
		// Both flags are raised before setText, so any watcher called during the change sees them,
		// and they are lowered only after the cursor is restored.
		settingText = true;
		this.ignoreChanges = true;
        text = value;
        // If the new text is shorter than the saved offset, setSelection throws, the exception is
        // ignored, and the cursor goes wherever setText left it.
        int sel = this.getSelectionStart();
        this.setText(Html.fromHtml(text));
        try {
        	this.setSelection(sel);
        } catch (Exception error) {}
        this.ignoreChanges = false;
    	settingText = false;
	}
	@Override
	public void SetId(String id) {
		this.m_id = id;		
	}
	public void SetName(String name) {
		m_name = name;
	}
	public void SetOnChange(String function) {
		m_sOnChange = function;
	}
	public void SetOnEnter(String function) {
		m_sOnEnter = function;
	}
	public void SetOnFocus(String function) {
		m_sOnFocus = function;
	}
	public void SetOnTouch(String function) {
		m_sOnTouch = function;
	}
	public void SetSelectColor(int color) {
        Utils.SetSelectColor(this, color);
	}
	public void SetSelection(int start, int end) {
		try {
			this.setSelection(start, end);
		} catch (Exception error) {}
		// Focus is requested even when the range was rejected.
		this.requestFocus();
	}
	public void SetText(String value) {
		settingText = true;
        this.ignoreChanges = true;
        text = value;
        int sel = this.getSelectionStart();
        this.setText(text);
        try {
        	this.setSelection(sel);
        } catch (Exception error) {}
        this.ignoreChanges = false;
    	settingText = false;
	}
	public void SetTextSize(float size, String units) {
        m_script.Post_SetTextSize(this, size, units);
	}
	public void Undo() {
		EditHistory history = m_history;
		EditHistoryItem history_item = null;
	    if (history.position == 0)
	      return;
	    // position is decreased first and that item is read; at position 2, item 1 is undone and
	    // position becomes 1.
	    history_item = (EditHistoryItem) history.items.get(--history.position);
      
	    EditTextIF ET = this;
	    CharSequence text = history_item.oldText;
	    Editable edit = ET.getText();
	    int start = history_item.start;
	    // Undo swaps the span that the new text fills back to the old text; for example, start 5,
	    // new "xyz" and old "ab" replace 5..8 with "ab", and the cursor lands at 7.
	    int end = start +  (history_item.newText != null ? history_item.newText.length() : 0);

	    ET.ignoreChanges = true;
	    edit.replace(start, end, text);
	    ET.ignoreChanges = false;

	    // set the cursor
	    UnderlineSpan spans[] = edit.getSpans(0, edit.length(), UnderlineSpan.class);
	    for (UnderlineSpan span : spans) edit.removeSpan(span);
	    Selection.setSelection(edit, text != null ? start+text.length() : start);
	}

	// Posts extra work on selection changes while the soft keyboard is disabled
	@Override
    public void onSelectionChanged (int selStart, int selEnd) {
        
        // With the keyboard disabled, each selection change queues TaskRunner case 16 on the
        // activity handler.
        if (noKeyboard) {
        	TaskRunner runnable = new TaskRunner(this, 16);
        	m_script.m_Handler.post(runnable);
        }
        super.onSelectionChanged(selStart, selEnd);
    }
    
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // super handles the touch first, and the keyboard is hidden afterwards, so the hide comes
        // after anything super did.
        super.onTouchEvent(event);        
        if (noKeyboard) {
        	InputMethodManager mgr = (InputMethodManager) m_script.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
        }
        // The event fires only on finger-up, so a tap fires it once, and it carries empty data.
        if (m_sOnTouch != null && event.getAction() == MotionEvent.ACTION_UP) {
        	m_script.FireEvent(m_id, m_sOnTouch, "");
        }
        // Every touch is reported as handled, whatever super returned.
        return true;
    }
}
