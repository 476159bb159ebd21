/**
 * Classifies the game by how many pieces remain: phase 0 with 30 or more, 1 below 30, and 2
 * (isEndgame) below 8. For example, 29 pieces give 1 and 7 give 2; squares with colour 0 are not
 * counted.
 */
public final class GamePhase extends GameComponent {

   public int phase = 0;

   public GamePhase() {
   }

   public final boolean isEndgame() {
      return this.phase == 2;
   }

   public final void updatePhase(Board b) {
      int blackCount = 0;
      int whiteCount = 0;

      for(int row = 0; row < 8; ++row) {
         for(int col = 0; col < 8; ++col) {
            if(b.squares[col][row].isBlack()) {
               ++blackCount;
            }

            if(b.squares[col][row].isWhite()) {
               ++whiteCount;
            }
         }
      }

      this.phase = 0;
      if(whiteCount + blackCount < 30) {
         this.phase = 1;
      }

      if(whiteCount + blackCount < 8) {
         this.phase = 2;
      }

   }
}
