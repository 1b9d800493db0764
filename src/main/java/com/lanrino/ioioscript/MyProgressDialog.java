/*
 * Builds and shows a themed progress dialog: a horizontal row holding a spinner and an optional
 * message. An options string and a ThemeIF decide its colours, dimming and background. show keeps
 * the latest dialog and spinner in static fields, and each call replaces the previous ones.
 */
package com.lanrino.ioioscript;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import unnamed.StyleRes;

//Custom progress dialog to enable themes.
public class MyProgressDialog extends Dialog
{
    public static int dialogCount;
    public static ProgressBar s_bar;
    public static MyProgressDialog s_dialog;


    public MyProgressDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * options must be non-null. The theme's own progress options are appended with no separator,
     * and the later checks only test for the substrings "solid", "nodim" and "notouchmodal". A
     * theme colour is applied only when it is above -1 and "solid" appears.
     */
    static public MyProgressDialog show(Context context, CharSequence title, CharSequence message,
                                        boolean indeterminate, boolean cancelable,
                                        DialogInterface.OnCancelListener cancelListener,
                                        String options, ThemeIF theme)
    {
        MyProgressDialog alert;

        //Append the theme's default progress options.
        options = options.toLowerCase(Locale.ROOT);
        if( theme.m_progressOptions != null )
            options = options + theme.m_progressOptions.toLowerCase(Locale.ROOT);

        alert = new MyProgressDialog(context, StyleRes.NewDialog);
        s_dialog = alert;
        alert.setTitle(title);
        alert.setCancelable(cancelable);
        alert.setOnCancelListener(cancelListener);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        // Half of a 16dip step pads three sides, and the right side gets the full step when a
        // message follows the spinner. If 16dip came to 32 pixels, the padding would be
        // 16,16,32,16 with a message and 16 on every side without one.
        int pixels = (int) Utils.ToPixels(context, 16, "dip");
        int pixels2 = pixels / 2;
        layout.setPadding(pixels2, pixels2, (message.length() > 0) ? pixels : pixels2, pixels2);

        s_bar = new ProgressBar(context);
        layout.addView(s_bar);

        if ((theme.m_highlightColor > -1) && options.contains("solid")) {
            int hc = (int) theme.m_highlightColor;
            // MULTIPLY tints the spinner's own drawable, so the shown colour also depends on that
            // drawable's base colour.
            s_bar.getIndeterminateDrawable().setColorFilter(hc, PorterDuff.Mode.MULTIPLY);
        }

        if (message.length() > 0) {
            TextView mes = new TextView(context);
            mes.setText(message);
            layout.addView(mes);
            if ((theme.m_progressTextColor > -1) && options.contains("solid")) {
                int tc = (int) theme.m_progressTextColor;
                mes.setTextColor(tc);
            }
        }

        alert.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        boolean blur = theme.m_dimBehind;
        // Dimming is removed when the options ask for it or the theme turns it off.
        if( options.contains("nodim") || !blur )
            alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Clearing NOT_TOUCH_MODAL makes the dialog take touches outside its bounds instead of
        // passing them to windows behind, unless "notouchmodal" is given.
        if( !options.contains("notouchmodal") )
            alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        if( (theme.m_progressBackColor > -1) && options.contains("solid") )
        {
            int color = (int) theme.m_progressBackColor;
            // Holo themes get a flat colour; other themes get rounded corners whose radius comes
            // from ChromeClient.s_theme, not from the theme argument.
            if( theme.m_holo )
            {
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(color));
            }
            else
            {
                float cr = Utils.DpToPix(ChromeClient.s_theme.m_dialogCornerRadius, context);
                alert.getWindow().setBackgroundDrawable(CornerUtils.cornerDrawable( color, cr ));
            }
        }

        // NOT_FOCUSABLE keeps the dialog from taking key input focus.
        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Create and show dialog.
        alert.show();

        return alert;
    }

    static public void Refresh()
    {
    }
}
