package unnamed;

import android.util.Log;

import com.lanrino.ioioscript.ImageViewIF;

/**
 * Builds an ImageViewIF's image on a low-priority thread (the "async" option), then fires the
 * script's OnLoad handler once the image is in place.
 */
public final class ImageLoadTask implements Runnable {
    public final ImageViewIF img;
    public final String src;
    public final float width;
    public final float height;
    public final int fixWidth;
    public final int fixHeight;
    public final String option;

    public ImageLoadTask(ImageViewIF img, String src, float width, float height, int fixWidth, int fixHeight, String option) {
        this.img = img;
        this.src = src;
        this.width = width;
        this.height = height;
        this.fixWidth = fixWidth;
        this.fixHeight = fixHeight;
        this.option = option;
    }

    @Override
    public void run() {
        try {
            img.buildImage(src, null, null, width, height, fixWidth, fixHeight, option, true);
            // buildImage posted the bitmap to the UI thread; the event is posted after it so the
            // script sees the new image.
            if (img.m_sOnLoad != null && img.script != null)
                img.script.m_Handler.post(new Runnable() {
                    public void run() { img.script.FireEvent(img.m_id, img.m_sOnLoad, ""); }
                });
        } catch (Exception e) {
            Log.e(ImageViewIF.TAG, "Image load failed: " + src, e);
        }
    }
}
