/*
 * Animates the chosen move, applies it to the game board, and hands back with handleKey(21) at
 * tick 7. reset copies the board with the moving piece lifted off. That copy is drawn once into a
 * buffer, which serves as the background while the piece slides.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MoveAnimationScreen extends Screen {

   private Board board = new Board();
   private Piece movingPiece = new Piece();
   private Move move = new Move();
   private Image buffer = null;

   public MoveAnimationScreen() {
      this.buffer = Image.createImage(this.width, this.height);
   }

   public final void reset() {
      this.tickCount = 0;
      this.dirty = true;
      this.board.copyFrom(this.gameRef.board);
      this.move.copyFrom(this.gameRef.searcher.chosenMove);
      this.movingPiece.copyFrom(this.board.squares[this.move.fromCol][this.move.fromRow]);
      this.board.squares[this.move.fromCol][this.move.fromRow].clear();
   }

   public final void paint(Graphics graphics) {
      if(this.tickCount == 0) {
         Graphics bufferGraphics = this.buffer.getGraphics();
         this.gameRef.boardView.drawBoard(bufferGraphics, this.board);
      }

      if(this.tickCount > 5) {
         this.gameRef.boardView.drawBoard(graphics, this.gameRef.board);
      } else if(this.tickCount == 5) {
         // The real move is made here, during the paint at tick 5; later paints draw the updated
         // board.
         this.gameRef.board.makeMove(this.gameRef.searcher.chosenMove);
         this.gameRef.boardView.drawBoard(graphics, this.gameRef.board);
      } else {
         graphics.drawImage(this.buffer, 0, 0, 20);
         // Ticks 0 to 4 pass progress 0, 20, 40, 60 and 80 to animateMove.
         this.gameRef.boardView.animateMove(graphics, this.movingPiece, this.move, 20 * this.tickCount);
      }

   }

   public final void tick() {
      ++this.tickCount;
      if(this.tickCount == 7) {
         this.gameRef.handleKey(21);
      }

   }
}
