/*
 * Collects text layout options with defaults (normal alignment, unlimited lines, no extra spacing,
 * padding included, no ellipsis) and turns them into a StaticLayout through the platform builder.
 * Callers set the public fields between construction and build(). build itself rewrites end and,
 * for single-line right-to-left text, alignment, so those changes carry over into later builds.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public final class StaticLayoutBuilder {
    public Layout.Alignment alignment;
    public int end;
    public TextUtils.TruncateAt ellipsize;
    public int hyphenationFrequency;
    public boolean includePad;
    public boolean isRtl;
    public float lineSpacingAdd;
    public float lineSpacingMultiplier;
    public int maxLines;
    public final TextPaint paint;
    public CharSequence text;
    public final int width;

    public StaticLayoutBuilder(CharSequence charSequence, TextPaint textPaint, int i) {
        this.text = charSequence;
        this.paint = textPaint;
        this.width = i;
        this.end = charSequence.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.lineSpacingAdd = 0.0f;
        this.lineSpacingMultiplier = 1.0f;
        this.hyphenationFrequency = 1;
        this.includePad = true;
        this.ellipsize = null;
    }

    public final StaticLayout build() {
        CharSequence charSequenceEllipsize;
        if (this.text == null) {
            this.text = "";
        }
        int iMax = Math.max(0, this.width);
        CharSequence charSequence = this.text;
        int i = this.maxLines;
        TextPaint textPaint = this.paint;
        // A single line is ellipsized up front to the clamped width, which can shorten the text.
        // end is then clamped to the new length; for example, 40 characters cut to 12 leave end at
        // 12.
        if (i == 1) {
            charSequence = TextUtils.ellipsize(charSequence, textPaint, iMax, this.ellipsize);
        }
        int iMin = Math.min(charSequence.length(), this.end);
        this.end = iMin;
        if (this.isRtl && this.maxLines == 1) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        StaticLayout.Builder builderObtain = StaticLayout.Builder.obtain(charSequence, 0, iMin, textPaint, iMax);
        builderObtain.setAlignment(this.alignment);
        builderObtain.setIncludePad(this.includePad);
        builderObtain.setTextDirection(this.isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        TextUtils.TruncateAt truncateAt = this.ellipsize;
        if (truncateAt != null) {
            builderObtain.setEllipsize(truncateAt);
        }
        builderObtain.setMaxLines(this.maxLines);
        float f = this.lineSpacingAdd;
        // Line spacing is passed only when it differs from the defaults. Hyphenation is passed
        // only when more than one line is allowed.
        if (f != 0.0f || this.lineSpacingMultiplier != 1.0f) {
            builderObtain.setLineSpacing(f, this.lineSpacingMultiplier);
        }
        if (this.maxLines > 1) {
            builderObtain.setHyphenationFrequency(this.hyphenationFrequency);
        }
        return builderObtain.build();
    }
}
