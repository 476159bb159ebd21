/*
 * Shows a message over the board in flashing colours, and returns through handleKey(3) once more
 * than 200 ticks have passed.
 */
import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends Screen {

   public String title = "ТИ ПРОГРАВ";

   public MessageScreen() {
   }

   public final void paint(Graphics graphics) {
      // Redraws only on ticks 1, 11, 21 and so on.
      if(this.tickCount % 10 == 1) {
         clearScreen(graphics);
         this.gameRef.boardView.drawBoard(graphics, this.gameRef.board);
         int color = 0x00FFFF;
         // The colour changes every 10 ticks: tick 1 paints cyan, tick 11 red.
         if(this.tickCount / 10 % 2 == 1) {
            color = 0xFF0000;
         }

         drawOutlinedText(graphics, this.title, this.width / 2, this.height / 2 - 5, color);
      }
   }

   public final void tick() {
      ++this.tickCount;
      if(this.tickCount > 200) {
         this.gameRef.handleKey(3);
      }

   }
}
