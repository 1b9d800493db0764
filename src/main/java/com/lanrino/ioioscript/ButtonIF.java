/*
 * Builds a script-controlled Android button. The constructor lowercases the caller's options,
 * appends any theme button options, and uses the result to choose the background, colours, fonts
 * and behaviours. It then sets the text and asks the script to apply layout params and a size.
 * SetText, SetHtml and SetTextSize change the content later, and clicks and long clicks go to
 * IOIOScript.FireEvent under the id given by SetId. With an auto option set, fitTextSize
 * recomputes the font size to fit the padded area; onSizeChanged and onTextChanged mark
 * layoutDirty so the next onLayout refits.
 */
package com.lanrino.ioioscript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

import unnamed.DrawerResources;
import unnamed.EventRunnable;

@SuppressLint("ViewConstructor")
public class ButtonIF extends Button implements IBase, View.OnClickListener,
		View.OnLongClickListener {

	public static final String TAG = "Nxt";
	public String m_id;
	public String m_name;
	public String m_sOnClick;
	public String m_sOnLongClick;
	public final Context context;
	public final IOIOScript script;
	/**
	 * Last pixel size, taken from the constructor's Post_SetSize result or from
	 * setWidth/setHeight; SetTextSize subtracts compound padding from these to get the area to
	 * fit.
	 */
	public int fixedWidth = 0;
	public int fixedHeight = 0;
	/**
	 * Translated text before any fontawesome conversion; SetTextSize re-parses it as HTML when the
	 * html option is present.
	 */
	public String displayText;
	public boolean singleLine = false;
	public final ImageGetter imageGetter;
    /**
     * Set by the autoscale, autoshrink or autosize options; when true, setText, SetTextSize and
     * onLayout all refit the text.
     */
    public boolean autoScale = false;
    /**
     * Only autosize sets this; it lets fitTextSize also grow the text after shrinking it.
     */
    public boolean autoSize = false;
    /**
     * Set by onSizeChanged and onTextChanged and cleared only when fitTextSize reaches its end, so
     * onLayout refits even when its bounds did not change.
     */
    public boolean layoutDirty = false;
    /**
     * Pixel limits for fitTextSize's grow and shrink loops.
     */
    public final float maxTextSize = 88.0f;
    public final float minTextSize = 0.1f;
    public final HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
    /**
     * Stored by SetTargetSize; -1 means no target has been given.
     */
    public float m_targetWidth = -1;
    public float m_targetHeight = -1;
    public String targetUnits = "";
	/**
	 * Caller options plus theme button options, lowercased; later calls test this for html,
	 * fontawesome, custom and holo.
	 */
	public final String styleOptions;

	public ButtonIF(Context context, String text, float width, float height,
			String options) {
		super(context);
		// Locale.ROOT keeps the lowercasing independent of the device language, so option matching
		// behaves the same everywhere.
		String optLowerCase = options.toLowerCase(Locale.ROOT);
		this.context = context;
		// The cast requires the context to be an IOIOScript; any other context throws
		// ClassCastException here.
		this.script = (IOIOScript) context;
		displayText = translate(text);
		this.setTextSize(IOIOScript.m_buttonFontSize);
		setOnClickListener(this);
		setOnLongClickListener(this);
		if (ChromeClient.s_theme.m_buttonOptions != null) {
			// The theme options are appended with no separator. Each option is then found by
			// substring search, whichever string it came from.
			optLowerCase = optLowerCase
					+ ChromeClient.s_theme.m_buttonOptions.toLowerCase(Locale.ROOT);
		}
		styleOptions = optLowerCase;
		long c = ChromeClient.s_theme.m_btnTextColor;
		// The colour is held as a long so that values of -1 or below can mean unset while any
		// 32-bit colour still fits; it is cast back to int when applied.
		if (c > -1L) {
			this.setTextColor((int) c);
		}
		ThemeIF.ColorVals cVal = ChromeClient.s_theme.m_adjustColor;
		if (cVal != null) {
			script.Post_AdjustColor(this, cVal.m_hue, cVal.m_sat, cVal.m_bright,
					cVal.m_cont);
		}
		if (optLowerCase.contains("nosound"))
			this.setSoundEffectsEnabled(false);
		if (optLowerCase.indexOf("link") > -1) {
			this.setMovementMethod(new MyLinkMovementMethod());
		}
		// indexOf matches substrings, so the longer names are tested first: lego-bw and
		// lego-screen before lego, and grayxs and bar-gray before gray. Only the first matching
		// style in this order is applied.
		if (optLowerCase.indexOf("lego-bw") > -1) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.lego_bw));
		} else if (optLowerCase.indexOf("lego-screen") > -1) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.lego_screen));
		} else if (optLowerCase.indexOf("lego") > -1) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.lego));
			this.setTextSize(18);
			this.setTextColor(Color.WHITE);
			this.setShadowLayer(1, 0.0f, -2, 0x66000000);
		} else if (optLowerCase.indexOf("grayxs") > -1) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.buttonxs));
			this.setTextSize(8);
			this.setTextColor(Color.DKGRAY);
			this.setShadowLayer(1, 0.0f, 2, 0x55FFFFFF);
		} else if (optLowerCase.indexOf("alum") > -1) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.list_btn_alum));
			this.setTextColor(0xFF333333);
			this.setShadowLayer(1, 0.0f, 1, 0x88FFFFFF);
            this.setTypeface(null, Typeface.BOLD);
            this.setTextSize(IOIOScript.m_buttonFontSize + 4);
		} else if (optLowerCase.indexOf("bar-dark") > -1) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.bar_btn_dark_up));
			this.setTextColor(Color.WHITE);
			this.setShadowLayer(1, 0.0f, -2, 0x66000000);
		} else if (optLowerCase.indexOf("bar-green") > -1) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.bar_btn_green_up));
			this.setTextColor(Color.WHITE);
			this.setShadowLayer(1, 0.0f, -2, 0x66000000);
		} else if (optLowerCase.indexOf("bar-gray") > -1) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.bar_btn_gray_up));
			this.setTextColor(Color.WHITE);
			this.setShadowLayer(1, 0.0f, -2, 0x66000000);
		} else if (optLowerCase.indexOf("gray") > -1) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.button));
			this.setTextColor(Color.DKGRAY);
			this.setShadowLayer(1, 0.0f, 2, 0x55FFFFFF);
			this.setTypeface(null, Typeface.BOLD);
		} else if (optLowerCase.contains("holo")) {
			// holo keeps the default background
		} else if (optLowerCase.contains("custom")) {
			this.setBackgroundDrawable(getResources().getDrawable(
					DrawerResources.custom_button));
			ThemeIF.ButtonStyle bStyle = ChromeClient.s_theme.m_buttonStyle;
			if (bStyle != null) {
				SetStyle((int) bStyle.m_clr1, (int) bStyle.m_clr2,
						bStyle.m_radius, (int) bStyle.m_strokeClr,
						bStyle.m_strokeWidth, bStyle.m_shadow);
			}
			ThemeIF tTheme = ChromeClient.s_theme;
			if (tTheme.m_buttonPadding != null) {
				script.Post_SetPadding(this, tTheme.m_buttonPadding[0],
						tTheme.m_buttonPadding[1], tTheme.m_buttonPadding[2],
						tTheme.m_buttonPadding[3], tTheme.m_buttonPaddingUnits);
			} else {
				// Padding used when the theme gives none: 15 dip left and right, 0 top, 7 bottom.
				script.Post_SetPadding(this, 15, 0, 15, 7, "dip");
			}
		}
		if (optLowerCase.indexOf("trans") > -1) {
			// Halves the opacity of the whole view, text included.
			this.setAlpha(0.5F);
		}
		if (optLowerCase.indexOf("dialog") > -1) {
			// Hides only the background drawable; the text stays visible and may take the theme's
			// dialog text colour.
			this.getBackground().setAlpha(0);
			long c2 = ChromeClient.s_theme.m_dialogBtnTxtColor;
			if (c2 > -1L) {
				this.setTextColor((int) c2);
			}
		}
		if (optLowerCase.contains("singleline")){
			this.setSingleLine(true);
			singleLine = true;
		}
		if (optLowerCase.contains("monospace"))
			this.setTypeface(Typeface.MONOSPACE);
		if (optLowerCase.contains("nowrap"))
			this.setHorizontallyScrolling(true);
		if (optLowerCase.indexOf("bold") > -1)
			this.setTypeface(null, Typeface.BOLD);

		if (optLowerCase.indexOf("fontawesome") > -1) {
			Typeface tf = Utils.GetFont(context,
					"/android_asset/fonts/fontawesome-webfont.ttf",
					IOIOScript.s_baseDir);
			if (tf != null) {
				setTypeface(tf);
			}
			// The converted text feeds the setText calls below, while displayText keeps the
			// unconverted form.
			text = Utils.CheckFont(context, text);
		}
        if (optLowerCase.contains("autoscale")) {
            autoScale = true;
        }
        if (optLowerCase.contains("autoshrink")) {
            autoScale = true;
        }
        if (optLowerCase.contains("autosize")) {
            autoSize = true;
            autoScale = true;
        }
		// Built from this view's paint so that inline images can be sized with the current text.
		imageGetter = new ImageGetter(context, getPaint(), IOIOScript.s_baseDir);
		if (optLowerCase.indexOf("html") > -1)
			this.setText(
					Html.fromHtml(translate(text), imageGetter, htmlTagHandler));
		else
			this.setText(translate(text));
		IOIOScript.Post_SetLayoutParams(this, optLowerCase);

		// The returned point becomes the fixed size that SetTextSize fits text into.
		Point pt = script.Post_SetSize(this, width, height, "");
		fixedWidth = pt.x;
		fixedHeight = pt.y;
	}
	
	public String GetText(){
		return getText().toString();
	}
	
	public float GetTextSize(String tSize){
		return script.Post_GetTextSize(this, tSize);
	}

	public void SetBackColor(int color) {
		// Reaches the custom background only when holo is absent; otherwise it just replaces the
		// background with a flat colour.
		if (!styleOptions.contains("holo")
				&& styleOptions.contains("custom")) {
			// Assumes the custom_button background is a LayerDrawable whose layer 1 is a
			// GradientDrawable. mutate() gives this view its own drawable state, so other buttons
			// sharing the resource keep their colour.
			LayerDrawable shape = (LayerDrawable) getBackground().getCurrent();
			shape.mutate();
			GradientDrawable inside = (GradientDrawable) shape.getDrawable(1);
			inside.setColor(color);
		} else
			this.setBackgroundColor(color);
	}

	public void SetEllipsize(String ellipsize) {
		// The first match wins in the order start, marq, middle, end; a string with none of these
		// leaves the setting unchanged.
		ellipsize = ellipsize.toLowerCase();
		if (ellipsize.indexOf("start") > -1) {
			this.setEllipsize(TextUtils.TruncateAt.START);
		} else if (ellipsize.indexOf("marq") > -1) {
			this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		} else if (ellipsize.indexOf("middle") > -1) {
			this.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		} else if (ellipsize.indexOf("end") > -1) {
			this.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	public void SetEnabled(boolean enabled) {
		this.setEnabled(enabled);
		if (enabled) {
			this.setAlpha(1.0f);
		} else {
			// The disabled look fades less on dark themes: 0.8 against 0.4.
			this.setAlpha(ChromeClient.s_theme.m_dark ? 0.8f : 0.4f);
		}
	}

	public void SetFontFile(String fontFile) {
		Typeface tf = Utils.GetFont(context, fontFile, IOIOScript.s_baseDir);
		if (tf != null) {
			setTypeface(tf);
		}
	}

	public void SetHtml(String text) {
		// Keeps the HTML source so that SetTextSize can re-parse it later.
		displayText = translate(text);
		if (styleOptions.indexOf("fontawesome") > -1) {
			text = Utils.CheckFont(context, text);
		}
		this.setText(Html.fromHtml(translate(text), imageGetter, htmlTagHandler));
	}

	@Override
	public void SetId(String sId) {
		m_id = sId;
	}

	public void SetName(String name) {
		m_name = name;
	}

	public void SetOnClick(String click) {
		m_sOnClick = click;
	}

	public void SetOnLongClick(String longtouch) {
		m_sOnLongClick = longtouch;
	}

	public void SetStyle(int clr1, int clr2, float radius, int width, int clr3,
			float shadow) {
		// Does nothing unless the button was created with the custom option.
		if (!styleOptions.contains("custom"))
			return;
		DlgUtils.SetButtonStyle(context, this, clr1, clr2, radius, width, clr3,
				shadow);
	}

    public void SetTargetSize(float width, float height, String units) {
        m_targetWidth = width;
        m_targetHeight = height;
        targetUnits = units;
    }

	public void SetText(String text) {
		displayText = translate(text);
		if (styleOptions.indexOf("fontawesome") > -1) {
			text = Utils.CheckFont(context, text);
		}
		// Goes through the script's Post_SetText, whereas SetHtml calls setText directly.
		IOIOScript.Post_SetText(this, translate(text));
	}

	public void SetTextShadow(float radius, float x, float y, int color) {
		this.setShadowLayer(radius, x, y, color);
	}

	public void SetTextSize(float tSize, String mode) {
		// Re-parses displayText so that HTML content is rebuilt before the size changes.
		if (styleOptions.indexOf("html") > -1)
			this.setText(Html.fromHtml(displayText, imageGetter,htmlTagHandler));
		if (autoScale) {
			if (App.log) {
				Log.d(TAG, "ToPixelsIn: " + tSize + " mode:" + mode);
			}
			// Converts tSize in the given mode to pixels; the fit then uses this as the starting
			// size.
			float px = IOIOScript.ToFontPixels(context, tSize, mode);
			if (App.log) {
				Log.d(TAG, "ToPixelsOut: " + px);
			}
			final int targetWidth = fixedWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
			final int targetHeight =
                    fixedHeight - getCompoundPaddingBottom() - getCompoundPaddingTop();
			// Negative areas are clamped to 0, which makes fitTextSize return at once without
			// changing the size.
			fitTextSize(Math.max(0, targetWidth), px,Math.max(targetHeight,0));
		} else {
			((IOIOScript) context).Post_SetTextSize(this, tSize, mode);
		}
	}

    public void UpdateSize() {
    	if (null == context) return;
    	
    	if (App.log) Log.d(TAG, "UpdateSize");
        // Posts to this view's message queue, so the work runs later on the UI thread.
        post(new EventRunnable(4, this, this));
    }

    /**
     * Finds a pixel size that fits. It shrinks from the hint in 1px steps until the text fits,
     * then, with autoSize, grows in 1px steps while it still fits. A hint of 0 or less starts from
     * the current paint size. Empty text or a zero dimension leaves everything unchanged,
     * layoutDirty included.
     */
    public final void fitTextSize(int width, float hintTextSize, int height) {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no text
        if (text == null  || text.length() == 0 || width == 0 || height == 0) {
            return;
        }
        if (hintTextSize <= 0) {
            hintTextSize = getPaint().getTextSize();
        }
        float targetTextSize = hintTextSize;
        TextPaint pt = getPaint();
        Rect bounds;
        bounds = Utils.GetTextBounds(text, pt, width, targetTextSize, singleLine);
        // Width is only tested for single-line text because multi-line text wraps at width, so
        // there only its height can overflow.
        while ((singleLine && (bounds.width() > width)) || bounds.height() > height) {
            if (targetTextSize > minTextSize) {
                // Stops at minTextSize; if the text still overflows there, the loop breaks and
                // that size is used.
                targetTextSize = Math.max(targetTextSize - 1, minTextSize);
                if (App.log) Log.d(TAG, "yyy - targetTextSize: " + targetTextSize);
            } else {
                break;
            }
            bounds = Utils.GetTextBounds(text, getPaint(), width, targetTextSize, singleLine);
        }

        if (autoSize) {
            float fitSize = targetTextSize;
            // Keeps a 2px margin. Example with width 100 and height 24: size 17 gives bounds
            // 60x20, so fitSize becomes 17 and 18 is measured; if 18 is 22 high, 22 < 22 fails,
            // the loop ends and 17 is kept.
            while (bounds.width() < (width - 2) && bounds.height() < (height - 2)) {
                fitSize = targetTextSize;
                if (targetTextSize < maxTextSize) {
                    targetTextSize = Math.min(targetTextSize + 1, maxTextSize);
                } else {
                    break;
                }
                bounds = Utils.GetTextBounds(text, getPaint(), width, targetTextSize, singleLine);
            }
            // fitSize holds the last size that passed the test, not the first one that failed.
            targetTextSize = fitSize;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        layoutDirty = false;
    }

	@Override
	public void onClick(View v) {
		String lastFiredButtonId = m_id;
		// The last button id is recorded even when no click handler is set.
		script.m_lastButtonId = m_id;
		if (m_sOnClick != null) {
			script.FireEvent(lastFiredButtonId, m_sOnClick, "");
		}

	}

    @Override
    public final void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        // A hint of 0 makes fitTextSize start from the current text size; the fit runs before the
        // superclass lays out the text.
        if (autoScale && (changed || layoutDirty)) {
            final int targetWidth = right - left
                    - getCompoundPaddingLeft() - getCompoundPaddingRight();
            fitTextSize(targetWidth, 0,bottom - top
                    - getCompoundPaddingBottom() - getCompoundPaddingTop());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Marks the text for refitting at the next onLayout.
        layoutDirty = true;

    }

    @Override
    public final void onTextChanged(CharSequence text, int start,
                                 int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Text changes also mark the text for refitting at the next onLayout.
        layoutDirty = true;
    }

	@Override
	public boolean onLongClick(View v) {
		String lastLClickButtonId = m_id;
		script.m_lastButtonId = m_id;
		if (m_sOnLongClick != null) {
			script.FireEvent(lastLClickButtonId,m_sOnLongClick, "");
		}
		// Returning true consumes the long press, so onClick does not also fire after it.
		return true;

	}

	@Override
	public void setHeight(int pixels) {
		// Keeps fixedHeight in step with explicit height changes so that SetTextSize fits against
		// the new height.
		fixedHeight = pixels;
		super.setHeight(pixels);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Before the first layout getWidth and getHeight are 0, so fitTextSize returns early and
		// the onLayout pass does the fit.
		if (autoScale) {
			final int targetWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
			final int targetHeight =
                    getHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
			fitTextSize(Math.max(0, targetWidth), 0, Math.max(targetHeight, 0));
		}
	}

	@Override
	public void setWidth(int pixels) {
		// Keeps fixedWidth in step with explicit width changes so that SetTextSize fits against
		// the new width.
		fixedWidth = pixels;
		super.setWidth(pixels);
	}

    /**
     * Replaces a label that is exactly ok or cancel in any case with the matching theme
     * translation when one is set. For example, OK becomes s_transOkBtn, while Okay stays Okay.
     */
    public static String translate(String text) {
        // Fix translation
        String tmp = text.toLowerCase(Locale.ROOT);
        if (ChromeClient.s_transOkBtn != null) {
            if (tmp.equals("ok")) {
                text = ChromeClient.s_transOkBtn;
            }
        }
        if (ChromeClient.s_transCancelBtn != null) {
            if (tmp.equals("cancel")) {
                text = ChromeClient.s_transCancelBtn;
            }
        }
        return text;
    }
}
