/*
 * Runs one of three UI actions against an IOIOScript, picked by the mode given at construction: 0
 * sets the lock mode and shadows on both drawers, 1 reacts to a change in display size, and any
 * other value animates the menu layout.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;

import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.LinearLayoutIF;

public final class LayoutUpdateTask implements Runnable {
    public final int mode;

    public final IOIOScript script;

    public LayoutUpdateTask(IOIOScript script, int mode) {
        this.mode = mode;
        this.script = script;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                IOIOScript script = this.script;
                script.m_drawerView.setDrawerLockMode(1, script.m_leftDrawer);
                script.m_drawerView.setDrawerLockMode(1, script.m_rightDrawer);
                script.m_drawerView.setDrawerShadow(script.getResources().getDrawable(DrawerResources.shadow_left), 3);
                script.m_drawerView.setDrawerShadow(script.getResources().getDrawable(DrawerResources.shadow_right), 5);
                return;
            case 1:
                script = this.script;
                WindowManager wm = (WindowManager) script.getSystemService(Context.WINDOW_SERVICE);
                int sx = wm.getDefaultDisplay().getWidth();
                int sy = wm.getDefaultDisplay().getHeight();
                // If either dimension differs from the static IOIOScript.m_screenWidth or
                // m_screenHeight, doConfigurationChanged runs with a null argument and a debug
                // message reports only the width.
                if (sx != IOIOScript.m_screenWidth || sy != IOIOScript.m_screenHeight) {
                    script.doConfigurationChanged(null);
                    script.OnDebug((new StringBuilder("ScreenSize changed = ")).append(sx).toString());
                }
                return;
            default:
                // Covers every mode other than 0 and 1; a null m_layMenu skips the animation.
                LinearLayoutIF layout = this.script.m_layMenu;
                if (layout != null)
                    layout.Animate("ScaleFromBottom", null, 0);
        }
    }
}
