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
      this.board.copyFrom(this.gameRef.infoScreen);
      this.move.copyFrom(((AiPlayer)this.gameRef.ai).chosenMove);
      this.movingPiece.copyFrom(this.board.squares[this.move.fromCol][this.move.fromRow]);
      this.board.squares[this.move.fromCol][this.move.fromRow].clear();
   }

   public final void paint(Graphics graphics) {
      if(this.tickCount == 0) {
         Graphics bufferGraphics = this.buffer.getGraphics();
         this.gameRef.optionsScreen.draw(bufferGraphics, this.board);
      }

      if(this.tickCount > 5) {
         this.gameRef.optionsScreen.draw(graphics, this.gameRef.infoScreen);
      } else if(this.tickCount == 5) {
         this.gameRef.infoScreen.makeMove(((AiPlayer)this.gameRef.ai).chosenMove);
         this.gameRef.optionsScreen.draw(graphics, this.gameRef.infoScreen);
      } else {
         graphics.drawImage(this.buffer, 0, 0, 20);
         this.gameRef.optionsScreen.drawMoveFrame(graphics, this.movingPiece, this.move, 20 * this.tickCount);
      }

   }

   public final void tick() {
      ++this.tickCount;
      if(this.tickCount == 7) {
         this.gameRef.forwardKey(21);
      }

   }
}
