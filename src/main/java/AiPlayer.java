import java.util.Vector;

public class AiPlayer extends GameComponent {

   public Move chosenMove = new Move();

   public AiPlayer() {
      new Vector();
   }

   public final void resetHistory() {
      new Vector();
   }

   public final void pickRandomMove(Board b) {
      this.game.boardScreen.generateLegalMoves(b);
      int count = this.game.boardScreen.moves.length;
      int index = this.game.gameMenuScreen.nextByte() % count;
      this.chosenMove.copyFrom(this.game.boardScreen.moves[index]);
   }

   public void chooseMove(Board b) {
      this.pickRandomMove(b);
   }
}
