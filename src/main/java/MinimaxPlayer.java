/**
 * Computer player that searches four plies. Each legal move is answered by every opponent reply,
 * each reply by every own legal move, and each of those by every opponent move, which is scored
 * statically. Scores are minimised on the opponent's turns and maximised on its own. chooseMove
 * keeps the best two root moves and applies the same runner-up rule as AlphaBetaPlayer. bestSoFar
 * is set from the runner-up score before each root move, so minScoreCut can stop scanning replies
 * early.
 */
public final class MinimaxPlayer extends AiPlayer {

   private MoveGenerator engine = new MoveGenerator();
   private int bestSoFar;

   /**
    * Returns the lowest static evaluation over every opponent move from the flipped copy. With no
    * moves at all it returns the evaluation of board itself.
    */
   private int minScore(Board board) {
      Board work;
      (work = new Board()).copyFrom(board);
      work.flipBoard();
      super.game.altMoves.generateAllMoves(work);
      Move[] moves = super.game.altMoves.moves;
      // The array is kept locally and the shared field cleared, so the loop works on its own
      // reference while later calls refill the generators.
      super.game.altMoves.moves = null;
      int count;
      if((count = moves.length) == 0) {
         return super.game.evaluator.evaluate(board);
      } else {
         int best = 999999;

         for(int i = 0; i < count; ++i) {
            work.copyFrom(board);
            moves[i].mirror();
            work.makeMove(moves[i]);
            int score;
            if((score = super.game.evaluator.evaluate(work)) < best) {
               best = score;
            }
         }

         return best;
      }
   }

   /**
    * Returns the highest minScore over this side's legal moves, tried captures first. With no
    * legal moves it returns -999999 if engine.isAttacked reports true for the flipped copy, else
    * 0.
    */
   private int maxScore(Board board) {
      Board work;
      (work = new Board()).copyFrom(board);
      super.game.moves.generateLegalMoves(work);
      super.game.moves.captureToFront();
      Move[] moves = super.game.moves.moves;
      super.game.moves.moves = null;
      int count;
      if((count = moves.length) == 0) {
         work.copyFrom(board);
         work.flipBoard();
         return this.engine.isAttacked(work)?-999999:0;
      } else {
         int best = -999999;

         for(int i = 0; i < count; ++i) {
            work.copyFrom(board);
            work.makeMove(moves[i]);
            int score;
            if((score = this.minScore(work)) > best) {
               best = score;
            }
         }

         return best;
      }
   }

   /**
    * Scores each opponent reply with maxScore and keeps the lowest. With no replies it returns
    * 999999 if engine.isAttacked reports true for the unflipped copy, else 0.
    */
   private int minScoreCut(Board board) {
      Board work;
      (work = new Board()).copyFrom(board);
      work.flipBoard();
      super.game.moves.generateLegalMoves(work);
      super.game.moves.captureToFront();
      Move[] moves = super.game.moves.moves;
      super.game.moves.moves = null;
      int count;
      if((count = moves.length) == 0) {
         work.copyFrom(board);
         return this.engine.isAttacked(work)?999999:0;
      } else {
         int best = 999999;

         for(int i = 0; i < count; ++i) {
            work.copyFrom(board);
            moves[i].mirror();
            work.makeMove(moves[i]);
            int score;
            if((score = this.maxScore(work)) < best) {
               best = score;
               // A reply scoring under bestSoFar already ranks this root move below the runner-up,
               // so no further replies are needed.
               if(score < this.bestSoFar) {
                  break;
               }
            }
         }

         return best;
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
         // Reset for each root move so the cut compares against the current runner-up.
         this.bestSoFar = secondScore;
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
         bestIndex = secondIndex;
      }

      super.chosenMove.copyFrom(moves[bestIndex]);
   }
}
