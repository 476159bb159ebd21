/**
 * Collects the capture moves of the black pieces onto white pieces for a given board. generate
 * sets the shared board and walks every square, leaving curX and curY on the piece being handled.
 * Each per-kind generator reads those fields, and every target it finds goes through addMove into
 * a 500-slot buffer. finishMoves then copies exactly the collected moves into a fresh moves array,
 * so moves holds only the result of the latest generate call and is read after it returns. Pawns
 * capture toward higher row numbers.
 */
public final class CaptureGenerator extends GameComponent
{
  // Generates capture moves
  private Move[] moveBuffer = new Move[500];
  private int moveCount = 0;
  public Move[] moves;
  private Board board = null;
  public int curX;
  public int curY;

  public final void generate(Board board)
  {
    // Fill moveBuffer with moves
    this.moveCount = 0;
    this.board = board;
    curY = 0;
    while (curY < 8)
    {
      curX = 0;
      while (curX < 8)
      {
        // Only black squares are expanded; kinds outside 1 to 6, such as an empty square, match no
        // case and add nothing.
        if (this.board.squares[curX][curY].isBlack())
        {
          switch (this.board.squares[curX][curY].kind)
          {
            case 1: genPawn(); break;
            case 2: genRook(); break;
            case 3: genKnight(); break;
            case 4: genBishop(); break;
            case 5: genQueen(); break;
            case 6: genKing(); break;
          }
        }
        curX++;
      }
      curY++;
    }
    finishMoves();
  }

  // Copy into moves array
  private void finishMoves()
  {
    this.moves = null;
    // The new array has exactly moveCount entries; with no captures it is empty rather than null.
    this.moves = new Move[this.moveCount];
    if (this.moveCount > 0)
    {
      System.arraycopy(this.moveBuffer, 0, this.moves, 0, this.moveCount);
    }
  }

  // Add move (curX,curY) -> (toX,toY)
  private void addMove(int toX, int toY)
  {
    Move move = new Move();
    move.fromCol = this.curX;
    move.fromRow = this.curY;
    move.toCol = toX;
    move.toRow = toY;
    // Moves past the 500th are dropped without notice, so moveCount never exceeds the buffer
    // length.
    if (this.moveCount < 500)
    {
      this.moveBuffer[this.moveCount] = move;
      this.moveCount++;
    }
  }

  // True if target is empty
  private boolean isEmptyAt(int tx, int ty)
  {
    return this.board.squares[tx][ty].isEmpty();
  }

  // True if target has white
  private boolean isEnemyAt(int tx, int ty)
  {
    return this.board.squares[tx][ty].isWhite();
  }

  // Capture diag
  private void pawnCapture(int dx)
  {
    int cx = this.curX + dx;
    int cy = this.curY + 1;
    if (cy > 7) return;
    if (cx > 7 || cx < 0) return;
    if (isEnemyAt(cx, cy))
    {
      addMove(cx, cy);
    }
    if (this.curX == this.board.enPassantCol && this.curY == this.board.enPassantRow)
    {
      addMove(cx, cy);
    }
  }

  // Pawn captures
  private void genPawn()
  {
    // A pawn on the last row has no row ahead to capture into.
    if (this.curY >= 7) return;
    pawnCapture(-1);
    pawnCapture(1);
  }

  // Try single offset
  private void tryStep(int dx, int dy)
  {
    int tx = this.curX + dx;
    int ty = this.curY + dy;
    if (tx > 7 || tx < 0 || ty > 7 || ty < 0) return;
    if (isEnemyAt(tx, ty))
    {
      addMove(tx, ty);
    }
  }

  // Knight captures
  private void genKnight()
  {
    // These are the eight L offsets; any that leave the board are dropped by tryStep, e.g. (-2,1)
    // from column 1 gives column -1.
    tryStep(-2, 1);
    tryStep(2, 1);
    tryStep(-1, 2);
    tryStep(1, 2);
    tryStep(-1, -2);
    tryStep(1, -2);
    tryStep(-2, -1);
    tryStep(2, -1);
  }

  // Slide in one direction until a piece or the edge is reached
  private void slide(int dx, int dy)
  {
    // Each step is taken before the bounds test, so a rook at (0,0) sliding (-1,0) reaches sx = -1
    // and returns at once.
    int sx = this.curX;
    int sy = this.curY;
    while (true)
    {
      sx += dx;
      sy += dy;
      if (sx < 0 || sx > 7) return;
      if (sy < 0 || sy > 7) return;
      if (isEnemyAt(sx, sy))
      {
        addMove(sx, sy);
        return;
      }
      // A black piece blocks the line without being captured; only an empty square lets the slide
      // go on.
      if (!isEmptyAt(sx, sy)) return;
    }
  }

  // Rook captures
  private void genRook()
  {
    slide(-1, 0);
    slide(1, 0);
    slide(0, -1);
    slide(0, 1);
  }

  // Bishop captures
  private void genBishop()
  {
    slide(-1, -1);
    slide(1, -1);
    slide(1, 1);
    slide(-1, 1);
  }

  // Queen captures
  private void genQueen()
  {
    // The queen uses the rook's four straight lines plus the bishop's four diagonals, each ending
    // at the first occupied square.
    genRook();
    genBishop();
  }

  // King captures
  private void genKing()
  {
    tryStep(-1, -1);
    tryStep(0, -1);
    tryStep(1, -1);
    tryStep(-1, 0);
    tryStep(1, 0);
    tryStep(-1, 1);
    tryStep(0, 1);
    tryStep(1, 1);
  }
}
