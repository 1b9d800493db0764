/*
 * Bundles several unrelated roles over one untyped value and one flag: a single-buffer Jetty
 * buffer provider, a window-insets listener that pads a bottom sheet, a first-strong
 * text-direction check, a concurrent-map factory with key strength, and a billing event logger.
 * Each method casts value to the type its own role needs, so it fails with ClassCastException when
 * value holds another role's object. Depending on the role, busy marks a handed-out buffer,
 * gesture-inset handling, the direction fallback, a custom key strength or a failed logger setup.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.eclipse.jetty.io.Buffer;
import org.eclipse.jetty.io.ByteArrayBuffer;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Shared helper whose role is chosen by {@code kind}; {@code value} and {@code busy}
 * hold the state used by that role.
 */
public final class BufferPool implements InsetsListener, BufferProvider
{
    /**
     * Only toString reads this; 0 selects the key-strength description.
     */
    public int kind;
    public Object value;
    public boolean busy;

    public BufferPool(final int kind) {
        this.kind = kind;
    }
    
    /**
     * Returns a buffer only when a pooled one exists with exactly the requested capacity, then
     * goes through acquire. For example, asking for 4096 with an 8192 pooled buffer gives null,
     * and a busy match still yields a fresh copy.
     */
    @Override
    public Buffer getCachedBuffer(final int capacity) {
        synchronized (this) {
            return ((Buffer) value == null || ((Buffer) value).capacity() != capacity) ? null : this.acquire();
        }
    }
    
    @Override
    public Buffer createBuffer() {
        // Always a new 4096-byte buffer; the pooled one is never returned here.
        synchronized (this) {
            return new ByteArrayBuffer(4096);
        }
    }
    
    @Override
    public void recycle(final Buffer buffer) {
        synchronized (this) {
            // Every recycled buffer is cleared, but only the pooled one releases the busy flag;
            // any other buffer is simply dropped.
            buffer.clear();
            if (buffer == (Buffer) value) {
                busy = false;
            }
        }
    }
    
    @Override
    public Buffer acquire()
    {
        synchronized (this) {
            final Buffer buffer = (Buffer) value;
            // With no pool this gives a 4096-byte buffer, and with a busy pool a new buffer of the
            // pooled capacity, so callers never wait.
            if (buffer == null || busy) {
                if (buffer != null) {
                    return new ByteArrayBuffer(((Buffer) value).capacity());
                }
                return new ByteArrayBuffer(4096);
            }
            // The single pooled buffer stays marked as handed out until recycle returns it.
            busy = true;
            return buffer;
        }
    }
    
    public boolean isBusy() {
        return busy;
    }

    @Override
    public WindowInsetsCompat onApplyInsets(final View view, final WindowInsetsCompat insets, final RelativePadding initialPadding) {
        final WindowInsetsImpl impl = insets.impl;
        final Insets systemBars = impl.getInsets(7);
        final Insets gestures = impl.getInsets(32);
        final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) value;
        bottomSheetBehavior.C = systemBars.top;
        final boolean rtl = ViewUtil.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (bottomSheetBehavior.u) {
            bottomSheetBehavior.B = insets.getSystemWindowInsetBottom();
            // Padding is rebuilt from the initial padding rather than the current one, so repeated
            // inset passes don't accumulate; an initial bottom of 16 and an inset of 48 give 64
            // every time.
            paddingBottom = bottomSheetBehavior.B + initialPadding.bottom;
        }
        if (bottomSheetBehavior.v) {
            // In RTL layouts the initial end padding sits on the left, so start and end swap
            // before the system-bar inset for that side is added.
            paddingLeft = (rtl ? initialPadding.end : initialPadding.start) + systemBars.left;
        }
        if (bottomSheetBehavior.w) {
            paddingRight = (rtl ? initialPadding.start : initialPadding.end) + systemBars.right;
        }
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        boolean changed = false;
        if (bottomSheetBehavior.y && marginLayoutParams.leftMargin != systemBars.left) {
            marginLayoutParams.leftMargin = systemBars.left;
            changed = true;
        }
        if (bottomSheetBehavior.z && marginLayoutParams.rightMargin != systemBars.right) {
            marginLayoutParams.rightMargin = systemBars.right;
            changed = true;
        }
        if (bottomSheetBehavior.A && marginLayoutParams.topMargin != systemBars.top) {
            marginLayoutParams.topMargin = systemBars.top;
            changed = true;
        }
        // Layout params are reassigned only when a margin actually changed, which avoids a
        // needless layout request.
        if (changed) {
            view.setLayoutParams(marginLayoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        final boolean handleGestures = this.busy;
        if (handleGestures) {
            bottomSheetBehavior.s = gestures.bottom;
        }
        // Q runs only when the bottom inset or the gesture inset was stored above.
        if (bottomSheetBehavior.u || handleGestures) {
            bottomSheetBehavior.Q();
        }
        return insets;
    }
    
    public boolean isRtlText(final CharSequence charSequence, final int length) {
        // Requires a non-null sequence and 0 <= length <= its length; anything else throws
        // IllegalArgumentException.
        if (charSequence == null || length < 0 || charSequence.length() - length < 0) {
            throw new IllegalArgumentException();
        }
        // Without a direction algorithm the answer is just the fallback flag.
        if ((DirectionAlgorithm) value == null) {
            return this.isBusy();
        }
        // State 2 means undecided; the loop stops at the first strong character. Right-to-left,
        // Arabic, RLE and RLO give 0, while left-to-right, LRE and LRO give 1. So "abc" returns
        // false, Hebrew text returns true, and "123" (all weak) returns the fallback.
        int state = 2;
        for (int i = 0; i < length; ++i) {
            if (state != 2) {
                break;
            }
            final int directionality = Character.getDirectionality(charSequence.charAt(i));
            final BufferPool heuristic = TextHeuristics.defaultHeuristic;
            switch (directionality) {
                default: {
                    state = 2;
                    break;
                }
                case 1:
                case 2:
                case 16:
                case 17: {
                    state = 0;
                    break;
                }
                case 0:
                case 14:
                case 15: {
                    state = 1;
                    break;
                }
            }
        }
        if (state == 0) {
            return true;
        }
        if (state != 1) {
            return this.isBusy();
        }
        return false;
    }
    
    public ConcurrentMap buildMap() {
        // Without a custom strength this is a plain ConcurrentHashMap with capacity 16, load
        // factor 0.75 and concurrency level 4.
        if (!this.busy) {
            return new ConcurrentHashMap<>(16, 0.75f, 4);
        }
        final Strength strong = Strength.STRONG;
        // Otherwise the strength from firstNonNull(value, STRONG) picks strong or weak entries,
        // and any other strength raises AssertionError.
        if ((Strength) ObjectUtil.firstNonNull((StrengthSetting) value, strong) == strong) {
            return new CustomConcurrentMap(this, StrongEntryHelper.INSTANCE);
        }
        if ((Strength) ObjectUtil.firstNonNull((StrengthSetting) value, strong) != Strength.WEAK) {
            throw new AssertionError();
        }
        return new CustomConcurrentMap(this, WeakEntryHelper.INSTANCE);
    }
    
    public void setWeakKeys() {
        final StrengthSetting current = (StrengthSetting) value;
        // Key strength can be set only once; a second call throws IllegalStateException naming the
        // current setting.
        if (current != null) {
            throw new IllegalStateException(FormatUtil.format("Key strength was already set to %s", current));
        }
        value = Strength.WEAK;
        // Setting busy makes buildMap build the custom map.
        busy = true;
    }
    
    public void logEvent(final BillingEvent event) {
        // Here busy marks a failed logger setup, so events are dropped with a warning.
        if (this.busy) {
            LogUtil.warn("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        try {
            ((LogUploader)value).log(new LogEntry(event));
        }    catch (Throwable t) {
            // Any Throwable from the upload is logged and swallowed, never rethrown.
            LogUtil.warn("BillingLogger", "logging failed.");
        }
    }
    
    @Override
    public String toString() {
        // Only kind 0 describes its key strength; every other kind uses Object's toString.
        switch (kind) {
            default: {
                return super.toString();
            }
            case 0: {
            final ToStringHelper helper = new ToStringHelper(BufferPool.class.getSimpleName());
            if ((StrengthSetting)value != null) {
                final String strength = ObjectUtil.formatName(((StrengthSetting)value).toString());
                final ToStringHelper entry = new ToStringHelper(19, false);
                ((ToStringHelper)helper.link).link = entry;
                helper.link = entry;
                entry.value = strength;
                entry.name = "keyStrength";
            }
            return ((Object)helper).toString();
        }
        }
    }
    
    
    public BufferPool(final Object value, final int kind) {
        this.kind = kind;
        this.value = value;
    }
    
    public BufferPool(final Object value, final boolean busy, final int kind) {
        this.kind = kind;
        this.value = value;
        this.busy = busy;
    }
    
    /**
     * Direction-heuristic role of kind 3; fallback is the answer when no strong character decides.
     */
    public BufferPool(final DirectionAlgorithm algorithm, final boolean fallback) {
        this(algorithm, 3);
        this.busy = fallback;
    }
}
