/**
 * Runs a max/min search on boards seen from black's side; minNode flips a copy to generate the
 * opponent's replies and calls mirror on each reply before applying it to the unflipped board.
 * Below the root, both levels keep only capture moves. A line ends at a position with no captures,
 * when ply exceeds maxDepth, or, in maxNode, when the budget runs out, and these leaves return
 * evaluate. With no legal moves, a node returns ±999999 if isAttacked holds and 0 if not.
 * chooseMove resets ply, budget and evaluationCount, then keeps the root move with the highest
 * minNode value, the first one on a tie.
 */
public final class MinimaxAi extends AiPlayer
{
  // Search info
  private int ply;
  private int budget;
  public int maxDepth = 0;
  public int initialBudget = 100;

  private int maxNode(Board board)
  {
    Board child = new Board();
    game.moves.generateLegalMoves(board);
    if (game.moves.moves.length == 0)
    {
      child.copyFrom(board);
      child.flipBoard();
      if (game.moves.isAttacked(child))
      {
        return -999999;
      }
      return 0;
    }
    game.moves.keepCaptures();
    Move[] ml = game.moves.moves;
    // The list is detached from the shared generator because the recursive calls below regenerate
    // into it.
    game.moves.moves = null;
    if (ml.length == 0 || ply > maxDepth || budget == 0)
    {
      return game.evaluator.evaluate(board);
    }
    // Only maxNode spends budget, one unit per node it expands, so the default caps each
    // chooseMove at 100 such nodes.
    budget--;

    int count = ml.length;
    int best = -999999;
    for (int i = 0; i < count; i++)
    {
      child.copyFrom(board);
      child.makeMove(ml[i]);
      ply++;
      int val = minNode(child);
      ply--;
      if (val > best) best = val;
    }

    return best;
  }

  private int minNode(Board board)
  {
    Board child;
    (child = new Board()).copyFrom(board);
    child.flipBoard();

    game.moves.generateLegalMoves(child);
    if (game.moves.moves.length == 0)
    {
      child.copyFrom(board);
      if (game.moves.isAttacked(child))
      {
        return 999999;
      }
      return 0;
    }

    game.moves.keepCaptures();
    Move[] kml = game.moves.moves;
    game.moves.moves = null;
    if (kml.length == 0)
    {
      return game.evaluator.evaluate(board);
    }

    int count = kml.length;
    int best = 999999;
    for (int i = 0; i < count; i++)
    {
      child.copyFrom(board);
      // mirror changes this Move in place before it is made on the unflipped copy.
      kml[i].mirror();
      child.makeMove(kml[i]);
      ply++;
      int val = maxNode(child);
      ply--;
      if (val < best) best = val;
    }

    return best;
  }

  public final void chooseMove(Board board)
  {
    Board child = new Board();
    game.moves.generateLegalMoves(board);
    Move[] ml = game.moves.moves;
    game.moves.moves = null;
    int count = ml.length;

    resetHistory();
    ply = 0;
    budget = initialBudget;
    game.evaluator.evaluationCount = 0;

    int bestVal = -999999;
    int bestIdx = 0;
    for (int i = 0; i < count; i++)
    {
      child.copyFrom(board);
      child.makeMove(ml[i]);
      // switch turn
      int val = minNode(child);
      if (val > bestVal)
      {
        bestVal = val;
        bestIdx = i;
      }
    }

    chosenMove.copyFrom(ml[bestIdx]);
  }
}
