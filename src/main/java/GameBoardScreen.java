/*
 * Board screen where the player picks a move with a cursor, or where the computer's move is shown
 * when autoplay is set. The board is rendered into an off-screen buffer when tickCount is 0 and
 * blitted when dirty, with the selection frame on top; a pulsing cursor is drawn on each paint.
 * Keys move the cursor within 0..7 and select a square that starts a legal move. On a legal
 * target, the move is stored in searcher.chosenMove and handleKey(20) is called. In autoplay, tick
 * drives the same steps.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameBoardScreen extends Screen {

   public int cursorCol = 4;
   /**
    * Rows grow upward on screen: drawing uses 7 - row, so row 0 is the bottom rank.
    */
   public int cursorRow = 1;
   public int selectedCol;
   public int selectedRow;
   private Image buffer = null;

   public GameBoardScreen() {
      this.buffer = Image.createImage(this.width, this.height);
   }

   /**
    * Regenerates the legal-move list that isMoveSource and isMoveTarget scan, and zeroes tickCount
    * so the next paint rebuilds the buffer.
    */
   public final void reset() {
      this.selectedCol = -1;
      this.selectedRow = -1;
      this.tickCount = 0;
      this.dirty = true;
      this.gameRef.moves.generateLegalMoves(this.gameRef.board);
      System.gc();
   }

   public final void paint(Graphics graphics) {
      if(this.tickCount == 0) {
         Graphics bufferGraphics = this.buffer.getGraphics();
         this.gameRef.boardView.drawBoard(bufferGraphics, this.gameRef.board);
      }

      if(this.dirty) {
         graphics.drawImage(this.buffer, 0, 0, 20);
         this.drawSelection(graphics);
         this.dirty = false;
      }

      if(!this.gameRef.autoplay) {
         this.drawCursor(graphics);
      }

   }

   private void drawCursor(Graphics graphics) {
      int cellWidth = this.gameRef.boardView.cellWidth;
      int cellHeight = this.gameRef.boardView.cellHeight;
      int phase;
      // The pulse repeats every 22 ticks: phase runs 0..9, then ticks 10..21 map to 9..-2. For
      // example, tick 5 gives shade 128, tick 9 gives 256 clamped to 255, and tick 21 gives -96
      // clamped to 0.
      if((phase = this.tickCount % 22) > 9) {
         phase = 19 - phase;
      }

      int shade;
      if((shade = (phase - 1) * 32) < 0) {
         shade = 0;
      }

      if(shade > 255) {
         shade = 255;
      }

      graphics.setColor(shade, shade, shade);
      graphics.drawRect(this.gameRef.boardView.offsetX + this.cursorCol * cellWidth, this.gameRef.boardView.offsetY + (7 - this.cursorRow) * cellHeight, cellWidth, cellHeight);
   }

   private void drawSelection(Graphics graphics) {
      int cellWidth = this.gameRef.boardView.cellWidth;
      int cellHeight = this.gameRef.boardView.cellHeight;
      if(this.selectedCol >= 0) {
         graphics.setColor(0);
         graphics.drawRect(this.gameRef.boardView.offsetX + this.selectedCol * cellWidth, this.gameRef.boardView.offsetY + (7 - this.selectedRow) * cellHeight, cellWidth, cellHeight);
      }
   }

   /**
    * True when any legal move starts under the cursor.
    */
   private boolean isMoveSource() {
      int count = this.gameRef.moves.moves.length;

      for(int i = 0; i < count; ++i) {
         Move move = this.gameRef.moves.moves[i];
         if(this.cursorCol == move.fromCol && this.cursorRow == move.fromRow) {
            return true;
         }
      }

      return false;
   }

   /**
    * True when a legal move runs from the selected square to the cursor; with nothing selected,
    * selectedCol is -1 and no move matches.
    */
   private boolean isMoveTarget() {
      int count = this.gameRef.moves.moves.length;

      for(int i = 0; i < count; ++i) {
         Move move = this.gameRef.moves.moves[i];
         if(this.selectedCol == move.fromCol && this.selectedRow == move.fromRow && this.cursorCol == move.toCol && this.cursorRow == move.toRow) {
            return true;
         }
      }

      return false;
   }

   public final void onKey(int key) {
      if(this.gameRef.autoplay) {
         // During autoplay only FIRE is handled; it passes code 3 to the game.
         if(key == ScreenRouter.FIRE) {
            this.gameRef.handleKey(3);
         }

      } else {
         switch(key) {
         case ScreenRouter.UP:
            if(this.cursorRow < 7) {
               ++this.cursorRow;
            }
            break;
         case ScreenRouter.LEFT:
            if(this.cursorCol > 0) {
               --this.cursorCol;
            }
            break;
         case ScreenRouter.RIGHT:
            if(this.cursorCol < 7) {
               ++this.cursorCol;
            }
            break;
         case ScreenRouter.DOWN:
            if(this.cursorRow > 0) {
               --this.cursorRow;
            }
            break;
         case ScreenRouter.FIRE:
            // A black square becomes the selection if it starts a legal move, otherwise it clears
            // the selection. Any other square completes the move only if it is a legal target of
            // the selection.
            if(this.gameRef.board.squares[this.cursorCol][this.cursorRow].isBlack()) {
               if(this.isMoveSource()) {
                  this.selectedCol = this.cursorCol;
                  this.selectedRow = this.cursorRow;
               } else {
                  this.selectedRow = -1;
                  this.selectedCol = -1;
               }
            } else if(this.isMoveTarget()) {
               this.gameRef.searcher.chosenMove.set(this.selectedCol, this.selectedRow, this.cursorCol, this.cursorRow);
               this.gameRef.handleKey(20);
            }
            break;
         default:
            break;
         }

         // Set after every key, even one that changes nothing, so the next paint redraws the
         // buffer and the selection.
         this.dirty = true;
         System.gc();
      }
   }

   public final void tick() {
      ++this.tickCount;
      if(this.gameRef.autoplay) {
         // At tick 2 the searcher picks a move and its source is selected; at tick 6 the cursor
         // jumps to the target and the move is submitted.
         if(this.tickCount == 2) {
            this.gameRef.searcher.chooseMove(this.gameRef.board);
            this.cursorCol = this.selectedCol = this.gameRef.searcher.chosenMove.fromCol;
            this.cursorRow = this.selectedRow = this.gameRef.searcher.chosenMove.fromRow;
            this.dirty = true;
         }

         if(this.tickCount == 6) {
            this.cursorCol = this.gameRef.searcher.chosenMove.toCol;
            this.cursorRow = this.gameRef.searcher.chosenMove.toRow;
            this.gameRef.handleKey(20);
         }

      }
   }
}
