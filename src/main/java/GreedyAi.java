/**
 * Picks a move with one ply of lookahead: it generates the legal moves, copies them into fresh
 * Move objects, scores the board after each one, and keeps the highest score, so the first move
 * wins a tie.
 */
public final class GreedyAi extends AiPlayer
{
  public final void chooseMove(Board board)
  {
    Board child = new Board();
    game.moves.generateLegalMoves(board);
    Move[] ml = new Move[game.moves.moves.length];
    for (int idx = 0; idx < ml.length; idx++)
    {
      ml[idx] = new Move();
      ml[idx].copyFrom(game.moves.moves[idx]);
    }

    int bestVal = -999999;
    int bestIdx = 0;
    for (int idx = 0; idx < ml.length; idx++)
    {
      child.copyFrom(board);
      child.makeMove(ml[idx]);
      int val = game.evaluator.evaluate(child);
      if (val > bestVal)
      {
        bestVal = val;
        bestIdx = idx;
      }
    }

    chosenMove.copyFrom(ml[bestIdx]);
  }
}
