/**
 * Computer player that looks two plies deep. Each legal move is tried on a copy, and the
 * opponent's capture replies are scored with the shared evaluator; the move whose worst reply
 * scores highest is chosen. Replies come from a private generator on a flipped copy, apart from
 * game.moves, which chooseMove uses. alphaBound carries the runner-up's score into each reply scan
 * so it can stop early.
 */
public final class AlphaBetaPlayer extends AiPlayer {

   private MoveGenerator engine = new MoveGenerator();
   private int alphaBound;

   /**
    * Returns the lowest evaluation the opponent can reach with one capture. With no replies at all
    * it returns 999999 if engine.isAttacked reports true for the unflipped copy, else 0; with
    * replies but no captures it returns the static evaluation of board.
    */
   private int minScoreCut(Board board) {
      Board work;
      (work = new Board()).copyFrom(board);
      work.flipBoard();
      this.engine.generateAllMoves(work);
      if(this.engine.moves.length == 0) {
         work.copyFrom(board);
         return this.engine.isAttacked(work)?999999:0;
      } else {
         this.engine.keepCaptures();
         Move[] moves = this.engine.moves;
         this.engine.moves = null;
         if(moves.length == 0) {
            return super.game.evaluator.evaluate(board);
         } else {
            int count = moves.length;
            int best = 999999;

            for(int i = 0; i < count; ++i) {
               work.copyFrom(board);
               // Replies were generated on the flipped copy, so mirroring their rows puts them in
               // board's coordinates; makeMove then flips internally because the mover is not
               // black.
               moves[i].mirror();
               work.makeMove(moves[i]);
               int score;
               if((score = super.game.evaluator.evaluate(work)) < best) {
                  // Once a reply drops below alphaBound, this move already scores under the
                  // current runner-up, so further replies cannot make it rank.
                  if((best = score) < this.alphaBound) {
                     break;
                  }
               }
            }

            return best;
         }
      }
   }

   public final void chooseMove(Board board) {
      Board work = new Board();
      super.game.moves.generateLegalMoves(board);
      super.game.moves.captureToFront();
      Move[] moves = super.game.moves.moves;
      super.game.moves.moves = null;
      int count = moves.length;
      this.resetHistory();
      super.game.evaluator.evaluationCount = 0;
      int secondScore = -999999;
      int bestScore = -999999;
      int secondIndex = 0;
      int bestIndex = 0;

      for(int i = 0; i < count; ++i) {
         // The bound is the runner-up score, not the best, because a move that beats the runner-up
         // still changes the top two.
         this.alphaBound = secondScore;
         work.copyFrom(board);
         work.makeMove(moves[i]);
         int score;
         if((score = this.minScoreCut(work)) > secondScore) {
            if(score > bestScore) {
               secondScore = bestScore;
               bestScore = score;
               secondIndex = bestIndex;
               bestIndex = i;
            } else {
               secondScore = score;
               secondIndex = i;
            }
         }
      }

      // when the two best moves score close, sometimes play the runner-up
      if(bestScore - secondScore < 20 && super.game.random.nextInRange(0, 100) > 50) {
         // nextInRange(0, 100) > 50 holds for 50 of 101 values; e.g. best 120 and second 105
         // differ by 15, so the runner-up is played about half the time.
         bestIndex = secondIndex;
      }

      super.chosenMove.copyFrom(moves[bestIndex]);
   }
}
