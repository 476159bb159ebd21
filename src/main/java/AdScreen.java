/*
 * Shows a full-screen image for a fixed number of ticks, then hands control on through the router.
 * The constructor picks one PNG under /ad/ from colour support and screen size. paint draws it
 * centred on black only while the screen is marked dirty, and tick counts frames until the
 * hand-off.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdScreen extends Screen {

   private int frames = 0;
   private Image adImage;


   public AdScreen() {
      String[] monoSizes = new String[]{"101x080", "128x128"};
      String[] colorSizes = new String[]{"096x065", "101x080", "128x128", "128x160", "132x176", "165x220", "176x208", "176x220", "208x320"};
      String name;
      boolean isColor;
      // On colour screens each size test overrides the last, so the largest fitting size wins: a
      // 128x160 screen passes the 101x080, 128x128 and 128x160 tests, fails 132x176, and loads
      // /ad/c.128x160.png.
      if(isColor = this.display.isColor()) {
         String size = "096x065";
         if(this.width >= 101 && this.height >= 80) {
            size = "101x080";
         }

         if(this.width >= 127 && this.height >= 127) {
            size = "128x128";
         }

         if(this.width >= 127 && this.height >= 160) {
            size = "128x160";
         }

         if(this.width >= 132 && this.height >= 176) {
            size = "132x176";
         }

         name = "c." + size;
      } else {
         String size = "101x80";
         if(this.width >= 128 && this.height >= 128) {
            size = "128x128";
         }

         name = "b." + size;
      }

      String path = "/ad/" + name + ".png";

      // If the image cannot be loaded, adImage stays null and paint shows only the black fill.
      try {
         this.adImage = Image.createImage(path);
      } catch (IOException e) {
         ;
      }

   }

   public final void paint(Graphics graphics) {
      if(this.dirty) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, this.width, this.height);
         this.drawAdImage(graphics);
         this.dirty = false;
      }

   }

   private void drawAdImage(Graphics graphics) {
      if(this.adImage != null) {
         int x = (this.width - this.adImage.getWidth()) / 2;
         int y = (this.height - this.adImage.getHeight()) / 2;
         graphics.drawImage(this.adImage, x, y, 20);
      }
   }

   public final void tick() {
      ++this.frames;
      // Compared with ==, so the key is forwarded once, on the 60th tick.
      if(this.frames == 60) {
         this.game.router.forwardKey(1);
      }

   }
}
