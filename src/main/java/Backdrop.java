/*
 * Shows two splash logos one after the other, each for up to three seconds or until fire is
 * pressed. It ticks the game loop meanwhile, so frames are drawn and keys are read; logoImage and
 * logoColor hold the current logo and its colour.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Backdrop {
   Image logoImage;
   int logoColor;

    public final void showSplash(GameThread game) {
      // Black and white (0xFFFFFF), one per logo.
      int[] colors = new int[]{0, 16777215};
      GameThread.screenState = 0;
      int index = 0;

      while(true) {
         if (index < 2) {
            try {
               this.logoColor = colors[index];
               this.logoImage = Image.createImage("/resources/logo" + (index + 1) + ".png");
               long deadline = System.currentTimeMillis() + 3000L;
               MenuScreen.redraw = true;

               do {
                  game.tick(true);
                  // Clearing fire here keeps the press that skips a logo from reaching the next
                  // logo or screen.
                  if (GameThread.fireKey) {
                     GameThread.fireKey = false;
                     break;
                  }
               } while(System.currentTimeMillis() < deadline);
            } catch (IOException e) {
            }

            // Also reached when the image fails to load, so that logo is skipped.
            this.logoImage = null;
            ++index;
            continue;
         }

         this.logoImage = null;
         GameThread.fireKey = false;
         GameThread.screenState = -1;
         System.gc();
         return;
      }
   }
}
