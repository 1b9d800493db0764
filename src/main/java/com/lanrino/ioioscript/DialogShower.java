/*
 * Builds and shows one non-cancelable alert dialog on the host, replacing any open progress
 * dialogs, then restyles its title, panels, message text and buttons from the shared ChromeClient
 * theme. The constructor only stores its arguments, and all the work happens in run(). The options
 * string is searched for "nodim", "nofocus" and "old" and is also handed to the click handler. The
 * dialog is kept in host.m_dlgAlert, and every later step reaches its views through that field.
 */
package com.lanrino.ioioscript;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DialogClickHandler;
import unnamed.StyleRes;

public final class DialogShower implements Runnable {
    public final String title;
    public final String message;
    public final String options;
    public final int color;
    public final IOIOScript host;

    public DialogShower(IOIOScript host, String title, String message, String options, int color) {
        this.title = title;
        this.message = message;
        this.options = options;
        this.color = color;
        this.host = host;
    }

    @Override
    public final void run() {
        IOIOScript host = this.host;
        // Both progress dialogs are dismissed first so that neither stays on screen with the
        // alert.
        if (host.m_dlgProgress != null) {
            host.m_dlgProgress.dismiss();
        }
        if (host.m_dlgProgressTxt != null) {
            host.m_dlgProgressTxt.dismiss();
        }
        // When a chrome client exists, its context is used as the dialog's parent instead of the
        // host.
        Context parent = host;
        if (host.m_chromeClient != null) {
            parent = host.m_chromeClient.m_ctx;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(parent, StyleRes.AlertDialog);
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setCancelable(false);
        // A translated OK label wins, and the stock label in ChromeClient.s_androidOk is the
        // fallback.
        final String transOkBtn = ChromeClient.s_transOkBtn;
        String androidOk;
        if (transOkBtn != null) {
            androidOk = transOkBtn;
        }
        else {
            androidOk = ChromeClient.s_androidOk;
        }
        builder.setPositiveButton(androidOk, new DialogClickHandler(this, this.options));
        host.m_dlgAlert = builder.create();
        final boolean dimBehind = ChromeClient.s_theme.m_dimBehind;
        // Window flag 2 is cleared when the options contain "nodim" or the theme turns dimming
        // off, and flag 8 is added for "nofocus". Both flags change after create() and before
        // show().
        if (this.options.contains("nodim") || !dimBehind) {
            host.m_dlgAlert.getWindow().clearFlags(2);
        }
        if (this.options.contains("nofocus")) {
            host.m_dlgAlert.getWindow().addFlags(8);
        }
        // The dialog is shown before any of its child views are looked up and restyled below.
        host.m_dlgAlert.show();
        // A nonzero constructor color goes in as the hue, with zero saturation, brightness and
        // contrast. The theme's four adjust values are used only when color is zero.
        if (this.color != 0) {
            DlgUtils.AdjustColor(host.m_dlgAlert, host.m_context, this.color, 0, 0, 0);
        }
        else {
            final ThemeIF.ColorVals adjustColor = ChromeClient.s_theme.m_adjustColor;
            if (adjustColor != null) {
                DlgUtils.AdjustColor(host.m_dlgAlert, host.m_context, adjustColor.m_hue, adjustColor.m_sat, adjustColor.m_bright, adjustColor.m_cont);
            }
        }
        // Theme colors are longs, with -1 meaning unset, so a full ARGB value stays positive. For
        // example, 0xFFFF0000 is 4294901760 as a long and becomes -65536 after the int cast.
        final long titleColor = ChromeClient.s_theme.m_titleColor;
        // The title view is looked up and styled only when a title was given. The divider steps
        // below also depend on a title.
        if (this.title != null) {
            final int identifier = host.m_context.getResources().getIdentifier("android:id/alertTitle", (String)null, (String)null);
            final TextView textView = (TextView)host.m_dlgAlert.findViewById(identifier);
            if (titleColor > -1L) {
                textView.setTextColor((int)titleColor);
            }
            final ThemeIF s_theme = ChromeClient.s_theme;
            host.Post_SetTextSize(textView, s_theme.m_titleTextSize, s_theme.m_titleTextSizeUnits);
        }
        final long titleDividerColor = ChromeClient.s_theme.m_titleDividerColor;
        if (titleDividerColor > -1L && this.title != null) {
            host.m_dlgAlert.findViewById(host.m_context.getResources().getIdentifier("android:id/titleDivider", (String)null, (String)null)).setBackgroundColor((int)titleDividerColor);
        }
        if (this.title != null && !this.options.contains("old")) {
            DlgUtils.SetTitleDividerHeight(host.m_dlgAlert, host.m_context, ChromeClient.s_theme.m_titleDivHeight, ChromeClient.s_theme.m_titleDivHeightUnits);
        }
        // A theme background image takes precedence over a plain dialog color. It is applied to
        // the top panel only when there is a title, then to the content and button panels. Any
        // failure here is ignored, so the panels after the failing one keep their default look.
        if (ChromeClient.s_theme.m_background != null) {
            try {
                if (this.title != null) {
                    final LinearLayout linearLayout = (LinearLayout)host.m_dlgAlert.findViewById(host.m_context.getResources().getIdentifier("topPanel", "id", "android"));
                    final Context context = host.m_context;
                    final ThemeIF s_theme2 = ChromeClient.s_theme;
                    DlgUtils.SetBackground(context, linearLayout, s_theme2.m_background, s_theme2.m_backgroundOps);
                }
                final LinearLayout linearLayout2 = (LinearLayout)host.m_dlgAlert.findViewById(host.m_context.getResources().getIdentifier("contentPanel", "id", "android"));
                final Context context2 = host.m_context;
                final ThemeIF s_theme3 = ChromeClient.s_theme;
                DlgUtils.SetBackground(context2, linearLayout2, s_theme3.m_background, s_theme3.m_backgroundOps);
                final LinearLayout linearLayout3 = (LinearLayout)host.m_dlgAlert.findViewById(host.m_context.getResources().getIdentifier("buttonPanel", "id", "android"));
                final Context context3 = host.m_context;
                final ThemeIF s_theme4 = ChromeClient.s_theme;
                DlgUtils.SetBackground(context3, linearLayout3, s_theme4.m_background, s_theme4.m_backgroundOps);
            }
            catch (Exception ex) {
            }
        }
        else if (ChromeClient.s_theme.m_dialogColor > -1L) {
            // With no background image, a dialog color above -1 becomes the window's rounded
            // background, with its corner radius converted from dp to pixels. The same color then
            // fills each panel.
            final int n3 = (int)ChromeClient.s_theme.m_dialogColor;
            final Drawable cornerDrawable = CornerUtils.cornerDrawable(n3, Utils.DpToPix(ChromeClient.s_theme.m_dialogCornerRadius, host.m_context));
            host.m_dlgAlert.getWindow().setBackgroundDrawable(cornerDrawable);
            if (this.title != null) {
                ((LinearLayout)host.m_dlgAlert.findViewById(host.m_context.getResources().getIdentifier("topPanel", "id", "android"))).setBackgroundDrawable(new ColorDrawable(n3));
            }
            ((LinearLayout)host.m_dlgAlert.findViewById(host.m_context.getResources().getIdentifier("contentPanel", "id", "android"))).setBackgroundDrawable(new ColorDrawable(n3));
            ((LinearLayout)host.m_dlgAlert.findViewById(host.m_context.getResources().getIdentifier("buttonPanel", "id", "android"))).setBackgroundDrawable(new ColorDrawable(n3));
        }
        if (ChromeClient.s_theme.m_textColor > -1L) {
            ((TextView)host.m_dlgAlert.findViewById(android.R.id.message)).setTextColor((int)ChromeClient.s_theme.m_textColor);
        }
        // Button styling runs when either the button color or the button text color is set, and
        // both values are passed on, even one that is -1.
        if (ChromeClient.s_theme.m_dialogBtnColor > -1L || ChromeClient.s_theme.m_dialogBtnTxtColor > -1L) {
            DlgUtils.SetButtonColours(host.m_dlgAlert, ChromeClient.s_theme.m_dialogBtnColor, ChromeClient.s_theme.m_dialogBtnTxtColor);
        }
        final float m_titleHeight = ChromeClient.s_theme.m_titleHeight;
        final String m_titleHeightUnits = ChromeClient.s_theme.m_titleHeightUnits;
        // A title height above -1 resizes the title template to that height in the theme's units
        // and gives it 10 dip margins on both sides.
        if (m_titleHeight > -1.0f) {
            final LinearLayout linearLayout4 = (LinearLayout)host.m_dlgAlert.findViewById(host.m_context.getResources().getIdentifier("title_template", "id", "android"));
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linearLayout4.getLayoutParams();
            layoutParams.setMargins((int)Utils.ToPixels(host.m_context, 10.0f, "dip"), 0, (int)Utils.ToPixels(host.m_context, 10.0f, "dip"), 0);
            layoutParams.height = (int)Utils.ToPixels(host.m_context, m_titleHeight, m_titleHeightUnits);
            linearLayout4.setLayoutParams(layoutParams);
        }
    }
}
