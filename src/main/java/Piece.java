/**
 * One square's contents as two ints. kind 0 is empty, 1 pawn, 2 rook, 5 queen (the promotion
 * target) and 6 king; color 0 is none, 1 white and 2 black. flipColor uses 3 - color to swap 1 and
 * 2 and leaves 0 alone. swapWith exchanges contents, so Board moves pieces without replacing
 * objects.
 */
public final class Piece {

   public int kind = 0;
   public int color = 0;

   public Piece() {
   }

   public final void copyFrom(Piece other) {
      this.kind = other.kind;
      this.color = other.color;
   }

   public final boolean isEmpty() {
      return this.kind == 0;
   }

   public final boolean isWhite() {
      return this.color == 1;
   }

   public final boolean isBlack() {
      return this.color == 2;
   }

   public final boolean isRook() {
      return this.kind == 2;
   }

   public final boolean isPawn() {
      return this.kind == 1;
   }

   public final boolean isKing() {
      return this.kind == 6;
   }

   public final boolean isWhiteKing() {
      return this.kind == 6 && this.color == 1;
   }

   public final boolean isBlackKing() {
      return this.kind == 6 && this.color == 2;
   }

   public final void clear() {
      this.kind = 0;
      this.color = 0;
   }

   public final void promoteToQueen() {
      this.kind = 5;
   }

   public final void flipColor() {
      if(this.color != 0) {
         this.color = 3 - this.color;
      }

   }

   public final void swapWith(Piece other) {
      int tmp = this.color;
      this.color = other.color;
      other.color = tmp;
      tmp = this.kind;
      this.kind = other.kind;
      other.kind = tmp;
   }
}
