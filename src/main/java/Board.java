/**
 * Holds the 8x8 position as Piece objects indexed [col][row], plus castling rights for both sides
 * and an en passant square. Moves are applied from the black side's view, with black starting on
 * rows 0-1 and advancing toward row 7. A move for the other side flips the board, which swaps rows
 * r and 7-r, swaps colours and swaps each pair of castling flags, then applies the mirrored move
 * and flips back. setupNewGame also installs the computer player chosen by game.difficulty.
 */
public final class Board extends GameComponent {

   /**
    * Board never replaces these objects after construction; moves change their contents through
    * swapWith and clear.
    */
   public Piece[][] squares = new Piece[8][8];
   public boolean castleKingSide;
   public boolean castleQueenSide;
   public boolean opponentCastleKingSide;
   public boolean opponentCastleQueenSide;
   /**
    * -1 in both means no en passant square. A flip turns the row into 8 while the column stays -1,
    * so it still matches nothing.
    */
   public int enPassantCol;
   public int enPassantRow;


   public Board() {
      for(int i = 0; i < 8; ++i) {
         for(int j = 0; j < 8; ++j) {
            squares[i][j] = new Piece();
         }
      }

   }

   public final void copyFrom(Board source) {
      for(int i = 0; i < 8; ++i) {
         for(int j = 0; j < 8; ++j) {
            this.squares[i][j].copyFrom(source.squares[i][j]);
         }
      }

      this.castleKingSide = source.castleKingSide;
      this.castleQueenSide = source.castleQueenSide;
      this.opponentCastleKingSide = source.opponentCastleKingSide;
      this.opponentCastleQueenSide = source.opponentCastleQueenSide;
      this.enPassantCol = source.enPassantCol;
      this.enPassantRow = source.enPassantRow;
   }

   private void clearSquares() {
      for(int i = 0; i < 8; ++i) {
         for(int j = 0; j < 8; ++j) {
            this.squares[i][j].clear();
         }
      }

   }

   public final void setupNewGame() {
      this.game.searcher = null;
      // Difficulty 0, 1 and 2 select a search player; any other value falls back to the
      // random-move AiPlayer.
      switch(this.game.difficulty) {
      case 0:
         this.game.searcher = new GreedyAi();
         break;
      case 1:
         this.game.searcher = new AlphaBetaPlayer();
         break;
      case 2:
         this.game.searcher = new MinimaxPlayer();
         break;
      default:
         break;
      }

      if(this.game.searcher == null) {
         this.game.searcher = new AiPlayer();
      }

      // Placing black on rows 0-1, then flipping, turns those pieces white on rows 7-6. Placing
      // black again gives both armies. The castling flags are set afterwards because the flip
      // swapped them.
      this.clearSquares();
      this.placePieces();
      this.flipBoard();
      this.placePieces();
      this.opponentCastleQueenSide = true;
      this.castleQueenSide = true;
      this.opponentCastleKingSide = true;
      this.castleKingSide = true;
      this.enPassantRow = this.enPassantCol = -1;
   }

   /**
    * Fills rows 0-1 with black: pawns on row 1 and back-rank kinds by column, with kind 6 (king)
    * on column 4.
    */
   private void placePieces() {
      for(int i = 0; i < 8; ++i) {
         this.squares[i][0].color = 2;
         this.squares[i][1].color = 2;
         this.squares[i][1].kind = 1;
      }

      this.squares[0][0].kind = 2;
      this.squares[1][0].kind = 3;
      this.squares[2][0].kind = 4;
      this.squares[3][0].kind = 5;
      this.squares[4][0].kind = 6;
      this.squares[5][0].kind = 4;
      this.squares[6][0].kind = 3;
      this.squares[7][0].kind = 2;
   }

   public final void flipBoard() {
      for(int row = 0; row < 4; ++row) {
         for(int col = 0; col < 8; ++col) {
            this.squares[col][row].swapWith(this.squares[col][7 - row]);
            this.squares[col][row].flipColor();
            this.squares[col][7 - row].flipColor();
         }
      }

      boolean tmp = this.castleKingSide;
      this.castleKingSide = this.opponentCastleKingSide;
      this.opponentCastleKingSide = tmp;
      tmp = this.castleQueenSide;
      this.castleQueenSide = this.opponentCastleQueenSide;
      this.opponentCastleQueenSide = tmp;
      // Only the row is mirrored; columns keep their index, as in Move.mirror.
      this.enPassantRow = 7 - this.enPassantRow;
   }

   /**
    * The mover is chosen by the colour on the from square. The move is mirrored and restored
    * around applyMove, so the caller's Move comes back unchanged.
    */
   public final void makeMove(Move m) {
      if(this.squares[m.fromCol][m.fromRow].isBlack()) {
         this.applyMove(m);
      } else {
         // the other side's moves are applied on the flipped board
         this.flipBoard();
         m.mirror();
         this.applyMove(m);
         m.mirror();
         this.flipBoard();
      }
   }

   private void applyMove(Move m) {
      Piece srcPiece = this.squares[m.fromCol][m.fromRow];
      Piece dstPiece;
      (dstPiece = this.squares[m.toCol][m.toRow]).swapWith(srcPiece);
      srcPiece.clear();
      if(dstPiece.isPawn()) {
         if(m.toRow == 7) {
            dstPiece.promoteToQueen();
         }

         // A pawn landing on the en passant square removes the piece one row behind it, e.g. a
         // target of (3,5) clears (3,4).
         if(this.enPassantCol == m.toCol && this.enPassantRow == m.toRow) {
            this.squares[m.toCol][m.toRow - 1].clear();
         }

         // Every pawn move resets the square; only a double step from row 1 to row 3 sets a new
         // one, on row 2 of the same column.
         this.enPassantRow = this.enPassantCol = -1;
         if(m.fromRow == 1 && m.toRow == 3) {
            this.enPassantCol = m.fromCol;
            this.enPassantRow = m.fromRow + 1;
         }
      } else {
         this.enPassantRow = this.enPassantCol = -1;
      }

      if(dstPiece.isKing()) {
         // castling also moves the rook next to the king
         if(m.fromCol == 4 && m.fromRow == 0) {
            // A king move to column 6 takes the rook from (7,0) to (5,0), and one to column 2
            // takes it from (0,0) to (3,0). The clear after each swap empties the rook's old
            // square.
            if(m.toCol == 6) {
               this.squares[7][0].swapWith(this.squares[5][0]);
               this.squares[7][0].clear();
            }

            if(m.toCol == 2) {
               this.squares[0][0].swapWith(this.squares[3][0]);
               this.squares[0][0].clear();
            }
         }

         // Any king move, castling or not, ends both of this side's castling rights.
         this.castleQueenSide = false;
         this.castleKingSide = false;
      }

      // Landing on either corner of row 7 removes the opponent's right on that side, whether or
      // not a rook stood there.
      if(m.toCol == 0 && m.toRow == 7) {
         this.opponentCastleQueenSide = false;
      }

      if(m.toCol == 7 && m.toRow == 7) {
         this.opponentCastleKingSide = false;
      }

      // A rook leaving its home corner ends castling on that side only.
      if(dstPiece.isRook()) {
         if(m.fromCol == 0 && m.fromRow == 0) {
            this.castleQueenSide = false;
         }

         if(m.fromCol == 7 && m.fromRow == 0) {
            this.castleKingSide = false;
         }
      }

   }
}
