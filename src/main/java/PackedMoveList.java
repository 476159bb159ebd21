/*
 * Keeps a game's moves in order, turns each into a 16-bit int or rebuilds a move from one, and
 * replays the whole list onto the board from the starting position.
 */
import java.util.Vector;

public final class PackedMoveList extends GameComponent
{
	public Vector moves;

	public PackedMoveList()
	{
		moves = new Vector();
	}

	public final void clear()
	{
		moves = null;
		moves = new Vector();
	}

	public final void add(Move m)
	{
		Move mv = new Move();
		mv.copyFrom(m);
		moves.addElement(mv);
	}

	public final int size()
	{
		return moves.size();
	}

	public final int packedAt(int index)
	{
		Move mv = (Move)moves.elementAt(index);
		// Four bits per field: fromCol=4, toCol=4, fromRow=1, toRow=3 packs to 4 + 64 + 256 +
		// 12288 = 12612, and addPacked unpacks in the same field order.
		int packed = mv.fromCol;
		packed|= (mv.toCol << 4);
		packed|= (mv.fromRow << 8);
		packed|= (mv.toRow << 12);
		return packed;
	}

	public final void addPacked(int packed)
	{
		Move mv = new Move();
		mv.fromCol = packed & 15;
		packed>>=4;
		mv.toCol = packed & 15;
		packed>>=4;
		mv.fromRow = packed & 15;
		packed>>=4;
		mv.toRow = packed & 15;
		moves.addElement(mv);
	}

	public final void pushAll()
	{
		game.board.setupNewGame();
		int size = size();
		for (int i = 0; i < size; i++)
		{
			Move m = (Move)moves.elementAt(i);
			game.board.makeMove(m);
		}
	}
}
