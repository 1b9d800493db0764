/*
 * Adjusts the window's flags and the decor view's system UI visibility bits. It also shows or
 * hides the soft keyboard through the host's callbacks, which must be a SoftKeyboardController or
 * the cast fails.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class SystemBarsController extends BaseSpec {
   public final Window window;
   public final ActivityHost host;

   public SystemBarsController(Window window, ActivityHost host) {
      this.window = window;
      this.host = host;
   }

   @Override
   public final void hideIme() {
      // With the mask fixed at 8, only bits == 8 passes the test, so each call reaches just the
      // case 8 branch.
      for (int bits = 1; bits <= 256; bits <<= 1) {
         if ((8 & bits) != 0) {
            switch (bits) {
               case 1:
                  this.addSystemUiFlags(4);
                  break;
               case 2:
                  this.addSystemUiFlags(2);
                  break;
               case 8:
                  ((SoftKeyboardController) host.callbacks).hide();
                  break;
            }
         }
      }
   }

   @Override
   public final void setLightStatusBars(boolean isLight) {
      // The false branch clears only the visibility bit and leaves the window flags as a true call
      // set them.
      if (isLight) {
         Window window = this.window;
         window.clearFlags(67108864);
         window.addFlags(Integer.MIN_VALUE);
         this.addSystemUiFlags(8192);
      } else {
         this.clearSystemUiFlags(8192);
      }
   }

   @Override
   public final void showIme() {
      for (int bits = 1; bits <= 256; bits <<= 1) {
         if ((8 & bits) != 0) {
            switch (bits) {
               case 1:
                  this.clearSystemUiFlags(4);
                  this.window.clearFlags(1024);
                  break;
               case 2:
                  this.clearSystemUiFlags(2);
                  break;
               case 8:
                  ((SoftKeyboardController) host.callbacks).show();
                  break;
            }
         }
      }
   }

   /**
    * ORs the given bits in and keeps any that are already set.
    */
   public final void addSystemUiFlags(int visibility) {
      View decor = this.window.getDecorView();
      decor.setSystemUiVisibility(decor.getSystemUiVisibility() | visibility);
   }

   public final void clearSystemUiFlags(int visibility) {
      View decor = this.window.getDecorView();
      // Example: visibility 8196 with 8192 cleared leaves 4; other bits are untouched.
      decor.setSystemUiVisibility(~visibility & decor.getSystemUiVisibility());
   }
}
