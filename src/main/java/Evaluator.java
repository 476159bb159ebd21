/**
 * Scores a board from black's side as material plus positional bonuses, then subtracts the same
 * score taken on a flipped board, giving black minus white. scoreBoard adds a term for every
 * square whose piece isBlack, indexed by file and by row (sweep), and stores the board in a field
 * so that kingProximity can search it for the white king. scoreAfterPass flips, scores and flips
 * again, and relies on the second flip to restore the caller's board. evaluationCount goes up once
 * per evaluate call, and MinimaxAi sets it back to 0. randomizeWeights draws new material values
 * and two pawn bonuses from fixed ranges.
 */
public final class Evaluator extends GameComponent
{
  // Static eval
  private Board board;
  public int evaluationCount = 0;
  /**
   * Each non-pawn, non-king piece gets 2 * (file bonus + row bonus); for file 3, row 4 that is 2 *
   * (3 + 3) = 12.
   */
  private int[] centerBonus = new int[]{
      0, 1, 2, 3, 3, 2, 1, 0
  };
  private int[] pawnBonus = new int[]{
      0, 0, 2, 5, 6, 2, 0, 0
  };
  /**
   * Indexed by row; with the default weights a pawn on file 3, row 6 scores 100 + 5 * (6 + 2) + 30
   * = 170.
   */
  private int[] rankBonus = new int[]{
      0, 0, 0, 2, 4, 8, 30, 90
  };
  private int pawnValue = 100;
  private int rookValue = 500;
  private int knightValue = 300;
  private int bishopValue = 300;
  private int queenValue = 900;

  // Shakes weights
  public final void randomizeWeights()
  {
    pawnBonus[3] = game.random.nextInRange(5, 7);
    pawnBonus[4] = game.random.nextInRange(5, 7);
    pawnValue = game.random.nextInRange(90, 110);
    rookValue = game.random.nextInRange(450, 550);
    knightValue = game.random.nextInRange(250, 350);
    bishopValue = game.random.nextInRange(250, 350);
    queenValue = game.random.nextInRange(850, 950);
  }

  // Terms for black pieces
  private int scoreBoard(Board board)
  {
    this.board = board;
    int score = 0;
    for (int file = 0; file < 8; file++)
    {
      for (int sweep = 0; sweep < 8; sweep++)
      {
        if (!this.board.squares[file][sweep].isBlack()) continue;
        int pieceScore = 0;
        switch (this.board.squares[file][sweep].kind)
        {
          case 1:
            pieceScore = pawnValue + pawnBonus[file] * (sweep + 2) + rankBonus[sweep];
            break;
          case 3:
            pieceScore = knightValue + 2 * (centerBonus[file] + centerBonus[sweep]);
            break;
          case 2:
            pieceScore = rookValue + 2 * (centerBonus[file] + centerBonus[sweep]);
            // Only rooks and queens get the king-distance term, and only in the endgame.
            if (game.phase.isEndgame()) pieceScore += kingProximity(file, sweep);
            break;
          case 4:
            pieceScore = bishopValue + 2 * (centerBonus[file] + centerBonus[sweep]);
            break;
          case 5:
            pieceScore = queenValue + 2 * (centerBonus[file] + centerBonus[sweep]);
            if (game.phase.isEndgame()) pieceScore += kingProximity(file, sweep);
            break;
          case 6:
            // Every king scores the same base, which cancels in evaluate when both sides have one,
            // so only the two bonus squares below make a difference.
            pieceScore = 10000;
            if (file == 6 && sweep == 0) pieceScore += 12;
            if (file == 2 && sweep == 0) pieceScore += 32;
            break;
        }
        score += pieceScore;
      }
    }
    return score;
  }

  // |v|
  private static int abs(int v)
  {
    if (v > 0) return v;
    return -v;
  }

  // Manhattan distance king
  private int kingProximity(int fx, int fy)
  {
    int proximity = 0;
    for (int sy = 0; sy < 8; sy++)
    {
      for (int sx = 0; sx < 8; sx++)
      {
        if (board.squares[sx][sy].isWhiteKing())
        {
          // If there is no white king the result is 0; for a rook at (0,0) and the king at (3,4)
          // it is 50 - 3 * 7 = 29.
          proximity = 50 - 3 * (abs(fx - sx) + abs(fy - sy));
        }
      }
    }
    return proximity;
  }

  // Eval as white
  private int scoreAfterPass(Board board)
  {
    board.flipBoard();
    int score = scoreBoard(board);
    board.flipBoard();
    return score;
  }

  // Eval = black minus white
  public final int evaluate(Board board)
  {
    evaluationCount++;
    // A positive result favors black.
    return scoreBoard(board) - scoreAfterPass(board);
  }
}
