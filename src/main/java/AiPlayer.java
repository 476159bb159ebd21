/*
 * Base computer player: stores in chosenMove a legal move from the shared generator picked by a
 * random index; subclasses override chooseMove to search instead.
 */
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
      this.game.moves.generateLegalMoves(b);
      int count = this.game.moves.moves.length;
      // nextByte gives 0..255, which is reduced modulo the move count: with 30 moves, a byte of
      // 200 picks index 20.
      int index = this.game.random.nextByte() % count;
      this.chosenMove.copyFrom(this.game.moves.moves[index]);
   }

   public void chooseMove(Board b) {
      this.pickRandomMove(b);
   }
}
