public final class CheckDetector extends GameComponent {

	public boolean inCheck = false;

	public final boolean hasNoMoves(Board board) {
		
		// Returns true if black has no legal moves; inCheck then tells
		// whether black is also in check
		
		inCheck = false;
		
        super.game.moves.generateLegalMoves(board);
        boolean noMoves = (super.game.moves.moves.length == 0);
        if ( noMoves ) {
        	// Not the best way to discover if player is in check
        	board.flipBoard();
            super.game.moves.generateLegalMoves(board);
            int moveCount = super.game.moves.moves.length;
            for (int i=0; i<moveCount; i++) {
            	int toCol = super.game.moves.moves[i].toCol;
            	int toRow = super.game.moves.moves[i].toRow;
            	Piece piece = board.squares[toCol][toRow];
            	// A flipped-side move landing on this king means the king is attacked, so in
            	// check.
            	if ( piece.isWhiteKing() )
            		inCheck = true;
            }
         	// Undo the flip so the caller gets the board back unchanged.
         	board.flipBoard();
        }
		
		return noMoves;
	}
	
	public final boolean opponentHasNoMoves(Board board) {
		
		// Same evaluation as hasNoMoves, done for white
		
		board.flipBoard();
		boolean ret = hasNoMoves(board);
		// Flip back so the caller's board keeps its orientation.
		board.flipBoard();
		
		return ret;
	}
	
}
