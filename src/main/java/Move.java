/**
 * Describes a move by its from and to squares, each a column and row in 0-7. mirror maps both rows
 * through 7 - row to switch between the board and its flipped view, and applying it twice restores
 * the move. special and auxValue are only copied here.
 */
public final class Move {

   public int fromCol;
   public int fromRow;
   public int toCol;
   public int toRow;
   public boolean special = false;
   public int auxValue = 0;

   public Move() {
   }

   public final void copyFrom(Move source) {
      this.fromCol = source.fromCol;
      this.fromRow = source.fromRow;
      this.toCol = source.toCol;
      this.toRow = source.toRow;
      this.special = source.special;
      this.auxValue = source.auxValue;
   }

   public final void mirror() {
      this.fromRow = 7 - this.fromRow;
      this.toRow = 7 - this.toRow;
   }

   public final void set(int fc, int fr, int tc, int tr) {
      this.fromCol = fc;
      this.fromRow = fr;
      this.toCol = tc;
      this.toRow = tr;
   }
}
