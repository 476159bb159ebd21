/*
 * Loading screen that shows a logo sized for the screen and a progress bar while the game's images
 * load one per tick, then calls handleKey(2). The constructor also registers the image paths and
 * hands the logo to the game.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {

   private int frame = 0;
   private Image logo;
   private int progress = 0;

   public SplashScreen() {
      String sizeIndex = "0";
      // The last passing test wins: 128x160 loads /splash2.png, 96x96 loads /splash1.png, and
      // 96x65 loads /splash0.png.
      if(this.width >= 80 && this.height >= 80) {
         sizeIndex = "1";
      }

      if(this.width >= 127 && this.height >= 128) {
         sizeIndex = "2";
      }

      String path = "/splash" + sizeIndex + ".png";

      try {
         this.logo = Image.createImage(path);
      } catch (IOException e) {
         ;
      }

      this.gameRef.images.registerPaths();
      this.gameRef.logo = this.logo;
   }

   public final void paint(Graphics graphics) {
      graphics.setColor(0xFFCC99);
      graphics.fillRect(0, 0, this.width, this.height);
      this.drawLogo(graphics);
      this.drawProgressBar(graphics);
   }

   private void drawLogo(Graphics graphics) {
      if(this.logo != null) {
         int x = (this.width - this.logo.getWidth()) / 2;
         int y = (this.height - this.logo.getHeight()) / 2;
         graphics.drawImage(this.logo, x, y, 20);
      }
   }

   private void drawProgressBar(Graphics graphics) {
      int barWidth = this.width - 10;
      int barY = this.height - 14;
      graphics.setColor(0xFFFFFF);
      graphics.fillRect(5, barY, barWidth, 7);
      graphics.setColor(0);
      graphics.drawRect(5, barY, barWidth, 7);
      // Fill width scales with progress; e.g. 50 on a 118-pixel bar fills 59 pixels.
      graphics.fillRect(5, barY, barWidth * this.progress / 100, 7);
   }

   public final void tick() {
      int total = this.game.images.size();
      this.game.images.loadImage(this.frame);
      ++this.frame;
      if(this.frame == total) {
         this.gameRef.handleKey(2);
      }

      // Progress is the share of images loaded: 5 of 20 gives 25.
      this.progress = this.frame * 100 / total;
   }
}
