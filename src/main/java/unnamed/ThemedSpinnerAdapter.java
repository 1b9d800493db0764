/*
 * Styles the rows of a spinner backed by a string array, using the spinner's own settings first
 * and the app-wide ChromeClient theme second. getView styles the text of the closed spinner's row,
 * while getDropDownView also restyles each row's background. Colors are longs where -1 or less
 * means unset, and a set value is cast to an int color.
 */
package unnamed;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanrino.ioioscript.ChromeClient;
import com.lanrino.ioioscript.SpinnerIF;
import com.lanrino.ioioscript.Utils;

public final class ThemedSpinnerAdapter extends ArrayAdapter {
    public final SpinnerIF spinner;

    public ThemedSpinnerAdapter(SpinnerIF spinnerIF, Context context, String[] strArr) {
        super(context, 17367048, strArr);
        this.spinner = spinnerIF;
    }

    @Override
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        View dropDownView = super.getDropDownView(i, view, viewGroup);
        SpinnerIF spinnerIF = this.spinner;
        // When the spinner has a color matrix, the platform's dark holo list selector is tinted
        // with it and used as the row background.
        if (spinnerIF.colorMatrix != null) {
            Drawable drawable = spinnerIF.context.getResources().getDrawable(Utils.GetResId(spinnerIF.context, "drawable/list_selector_holo_dark", "android"));
            drawable.setColorFilter(new ColorMatrixColorFilter(spinnerIF.colorMatrix));
            dropDownView.setBackgroundDrawable(drawable);
        }
        TextView textView = (TextView) dropDownView.findViewById(android.R.id.text1);
        long j = ChromeClient.s_theme.m_dialogColor;
        // A theme dialog color replaces that background, including a tinted one, with a plain
        // color that shifts by 0.1 while pressed.
        if (j > -1) {
            int i2 = (int) j;
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Utils.ColorShift(i2, 0.1f)));
            stateListDrawable.addState(new int[0], new ColorDrawable(i2));
            dropDownView.setBackgroundDrawable(stateListDrawable);
        }
        // Text color falls back from the spinner's value to the theme's, then to -1, which as an
        // ARGB int is opaque white.
        long j2 = spinnerIF.textColor;
        if (j2 > -1) {
            textView.setTextColor((int) j2);
        } else {
            long j3 = ChromeClient.s_theme.m_textColor;
            if (j3 > -1) {
                textView.setTextColor((int) j3);
            } else {
                textView.setTextColor(-1);
            }
        }
        float f = spinnerIF.textSize;
        // A text size above -1 is applied through the host's Post_SetTextSize with the spinner's
        // unit; otherwise the row keeps the adapter's default size.
        if (f > -1.0f) {
            spinnerIF.host.Post_SetTextSize(textView, f, spinnerIF.textSizeUnit);
        }
        return dropDownView;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = super.getView(i, view, viewGroup);
        TextView textView = (TextView) view2.findViewById(android.R.id.text1);
        SpinnerIF spinnerIF = this.spinner;
        // Uses the same color and size rules as the drop-down rows but leaves the background
        // alone.
        long j = spinnerIF.textColor;
        if (j > -1) {
            textView.setTextColor((int) j);
        } else {
            long j2 = ChromeClient.s_theme.m_textColor;
            if (j2 > -1) {
                textView.setTextColor((int) j2);
            } else {
                textView.setTextColor(-1);
            }
        }
        float f = spinnerIF.textSize;
        if (f > -1.0f) {
            spinnerIF.host.Post_SetTextSize(textView, f, spinnerIF.textSizeUnit);
        }
        return view2;
    }
}
