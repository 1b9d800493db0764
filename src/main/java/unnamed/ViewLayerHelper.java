/*
 * Forwards a view's layer type change to ViewUtils.applyLayerType.
 */
package unnamed;

import android.view.View;

public abstract class ViewLayerHelper {

    public static void setLayerType(View view, int layerType) {
        ViewUtils.applyLayerType(layerType, view);
    }
}
