public final class CheckDetector extends GameComponent {

	public boolean threatFound = false;

	public final boolean evaluateThreat(Board board) {
		
		// Returns true if black has no legal moves; threatFound then tells
		// whether black is also in check
		
		threatFound = false;
		
        super.game.moves.generateLegalMoves(board);
        boolean hasMoves = (super.game.moves.moves.length == 0);
        if ( hasMoves ) {
        	// Not the best way to discover if player is in check
        	board.flipBoard();
            super.game.moves.generateLegalMoves(board);
            int moveCount = super.game.moves.moves.length;
            for (int i=0; i<moveCount; i++) {
            	int toCol = super.game.moves.moves[i].toCol;
            	int toRow = super.game.moves.moves[i].toRow;
            	Piece piece = board.squares[toCol][toRow];
            	if ( piece.isWhiteKing() )
            		threatFound = true;
            }
         	board.flipBoard();
        }
		
		return hasMoves;
	}
	
	public final boolean isThreatened(Board board) {
		
		// Same evaluation as evaluateThreat, done for white
		
		board.flipBoard();
		boolean ret = evaluateThreat(board);
		board.flipBoard();
		
		return ret;
	}
	
}
