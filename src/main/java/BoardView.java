/*
 * Renders an 8x8 board of squares and piece images onto an MIDP Graphics, sizing the cells from
 * the game's screen size and centering the grid in any leftover space. The constructor fixes cell
 * size and offsets and pulls twelve piece images from the shared ImageCache by key. drawBoard
 * clears the screen, frames the grid when there is a margin, and paints each square through
 * drawSquare, with row 0 drawn at the bottom. drawX and drawY are scratch fields that
 * computePieceOrigin writes and its callers read right away. animateMove draws one piece part of
 * the way between two squares.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardView extends GameComponent
{
  // Draws checkerboard + pieces
  public int cellWidth = 5;
  public int cellHeight = 5;
  private Image[] blackImages = new Image[6];
  private Image[] whiteImages = new Image[6];
  /**
   * Outputs of computePieceOrigin: the top-left pixel at which to draw the last image it measured.
   */
  private int drawX;
  private int drawY;
  public int offsetX;
  public int offsetY;

  // Loads piece images
  public BoardView()
  {
    // Calculate cell size based on available screen space
    cellWidth = game.screenWidth / 8;
    // Integer division drops the remainder, so 130 pixels gives cells of 16 with 2 pixels to
    // spare.
    cellHeight = game.screenHeight / 8;

    // Center the board if there's extra space
    offsetX = (game.screenWidth - cellWidth * 8) / 2;
    // The spare pixels are split on both sides; with width 130 and cellWidth 16, offsetX = (130 -
    // 128) / 2 = 1.
    offsetY = (game.screenHeight - cellHeight * 8) / 2;

    // getImage returns null for a name that is not registered or whose load failed, and drawing
    // then skips that piece.
    blackImages[0] = game.images.getImage("bp");
    whiteImages[0] = game.images.getImage("wp");
    blackImages[1] = game.images.getImage("br");
    whiteImages[1] = game.images.getImage("wr");
    blackImages[2] = game.images.getImage("bk");
    whiteImages[2] = game.images.getImage("wk");
    blackImages[3] = game.images.getImage("bb");
    whiteImages[3] = game.images.getImage("wb");
    blackImages[4] = game.images.getImage("bq");
    whiteImages[4] = game.images.getImage("wq");
    blackImages[5] = game.images.getImage("bg");
    whiteImages[5] = game.images.getImage("wg");
  }

  // Maps piece to image
  private Image pieceImage(Piece piece)
  {
    Image image = null;
    // A null piece returns before kind is read; kinds outside 1..6 also leave the result null.
    if (piece == null) return null;
    if (piece.isBlack())
    {
      switch(piece.kind)
      {
        case 1: image = whiteImages[0]; break;
        case 2: image = whiteImages[1]; break;
        case 3: image = whiteImages[2]; break;
        case 4: image = whiteImages[3]; break;
        case 5: image = whiteImages[4]; break;
        case 6: image = whiteImages[5]; break;
      }
    }
    else
    {
      switch(piece.kind)
      {
        case 1: image = blackImages[0]; break;
        case 2: image = blackImages[1]; break;
        case 3: image = blackImages[2]; break;
        case 4: image = blackImages[3]; break;
        case 5: image = blackImages[4]; break;
        case 6: image = blackImages[5]; break;
      }
    }
    return image;
  }

  // Computes draw coords
  private void computePieceOrigin(Image image, int fileCol, int rowFromBottom)
  {
    int cellLeft = offsetX + fileCol * cellWidth;
    // Rows count up from the bottom edge: with offsetY 0, cellHeight 16 and row 0, cellTop = 128 -
    // 16 = 112.
    int cellTop = offsetY + 8 * cellHeight - (rowFromBottom + 1) * cellHeight;
    // A null image leaves drawX and drawY holding the previous call's values.
    if (image == null) return;
    int iconHalfW = image.getWidth() / 2;
    // Centers the image in the cell: cellWidth 16 and an image 12 wide give drawX = cellLeft + 8 -
    // 6.
    drawX = cellLeft + cellWidth / 2 - iconHalfW;
    int iconHalfH = image.getHeight() / 2;
    drawY = cellTop + cellHeight / 2 - iconHalfH;
  }

  // Renders one square
  private void drawSquare(Graphics g, Board board, int col, int row)
  {
    int sx = offsetX + col * cellWidth;
    int sy = offsetY + 8 * cellHeight - (row + 1) * cellHeight;
    g.setColor(0x999999);
    // Squares where col + row is odd get the lighter gray, so square (0,0) is dark.
    if ((col + row) % 2 == 1)
    {
      g.setColor(0xCCCCCC);
    }
    g.fillRect(sx, sy, cellWidth, cellHeight);
    // The square must hold a Piece object even when empty, since isEmpty is called on it without a
    // null check.
    Piece piece = board.squares[col][row];
    if (piece.isEmpty()) return;
    Image pieceImg = pieceImage(piece);
    if (pieceImg == null) return;
    computePieceOrigin(pieceImg, col, row);
    // Anchor 20 is TOP | LEFT, so drawX and drawY are the image's top-left corner.
    g.drawImage(pieceImg, drawX, drawY, 20);
  }

  // Renders full board
  public final void drawBoard(Graphics g, Board board)
  {
    g.setColor(0xFFFFFF);
    // Clears the whole screen, including the margins outside the grid.
    g.fillRect(0, 0, game.screenWidth, game.screenHeight);
    g.setColor(0);

    // Draw border only if there's space around the board
    if (offsetX > 0 || offsetY > 0)
    {
      // drawRect covers width + 1 pixels, so the frame runs from one pixel left of the grid to one
      // pixel past its right edge.
      g.drawRect(offsetX - 1, offsetY - 1, cellWidth * 8 + 1, cellHeight * 8 + 1);
    }
    for (int col = 0; col < 8; col++)
    {
      for (int row = 0; row < 8; row++)
      {
        drawSquare(g, board, col, row);
      }
    }
  }

  // Animates move
  public final void animateMove(Graphics g, Piece piece, Move move, int progress)
  {
    Image image = pieceImage(piece);
    if (image == null) return;
    int progressRatio = progress;
    // Clamps progress to 0..100; with progress 50, startX 2 and endX 34 the piece is drawn at 2 +
    // 32 * 50 / 100 = 18.
    if (progress < 0) progressRatio = 0;
    if (progressRatio > 100) progressRatio = 100;
    // The start origin is copied out before the second call, because that call overwrites drawX
    // and drawY.
    computePieceOrigin(image, move.fromCol, move.fromRow);
    int startX = drawX;
    int startY = drawY;
    computePieceOrigin(image, move.toCol, move.toRow);
    int endX = drawX;
    int endY = drawY;
    g.drawImage(image, startX + (endX - startX) * progressRatio / 100, startY + (endY - startY) * progressRatio / 100, 20);
  }
}
