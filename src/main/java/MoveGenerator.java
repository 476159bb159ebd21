/**
 * Generates moves for black pieces only, with pawns advancing toward higher rows. White's moves
 * come from a flipped board. Each generate, filter or keep call replaces moves, so callers that
 * recurse must hold on to the array themselves.
 */
public final class MoveGenerator extends GameComponent {
	// Buffer that collects the moves as they are generated.  It holds up to
	// 500 moves.
    private Move[] moveBuffer = new Move[500];
    // As moves are generated this property helps keep track of how many moves
    // have been entered in the moveBuffer.  After all moves are generated the
    // program copies them into moves.
    private int moveCount = 0;

    public Move[] moves;
    // This is the board on which the moves are generated
    private Board board = null;

    // Similarly, I use properties for passing the file/rank of the square the
    // generator is using to remove the need of passing multiple state 
    // variables to the piece move generators.
    public int file;
    public int rank;
    
	/**
	 * True when some black capture on this board lands on a white king. Callers flip the board
	 * first to ask about black's own king.
	 */
	public final boolean isAttacked(Board board) {
		
		// Determines if white is currently attacked (checked) on the specified board
		
		super.game.captureGenerator.generate(board);
		// This local shadows the moveCount field.
		int moveCount = super.game.captureGenerator.moves.length;
		for (int i=0; i<moveCount; i++) {
			Move move = super.game.captureGenerator.moves[i];
			if ( board.squares[move.toCol][move.toRow].isWhiteKing() )
				return true;
		}
		return false;
	}

	
    /**
     * Requires this.board and this.moves from generateAllMoves. Replies are generated with
     * game.altMoves, because running this generator would overwrite moveBuffer while it is being
     * refilled.
     */
    private void filterLegalMoves() {
        // Keeps only the moves of the moves property that do not leave the
        // king attacked.
        
        Board test = null;
        Board original = this.board;
        test = new Board();

        // Reset our move property so that we can write over it.
        this.moveCount = 0;
        // The moves to filter were generated beforehand
        int len = this.moves.length;

        // Now we are going to filter the moves.  We check for a particular
        // condition and filter out moves that match those conditions.
        
        // Because of castling, we need to know if black is currently checked 
        
        board.flipBoard();
		// The flips around this call leave the board unchanged for the copies made below.
		boolean isChecked = isAttacked(board);
		board.flipBoard();

    	boolean valid;

    	for (int i=0; i<len; i++) {
        	valid = true;
        	int hit = 0;
        	int check = 0;
	
            // Make a copy of the board passed and set our target as this test board 
            // so we can make moves where we see fit.
	        test.copyFrom(original);
	
	        Move move = this.moves[i];
	        
	        // For each of the player's possible moves we generate all possible
	        // opponent responses, to detect if the player can safely move his
	        // king out of trouble.
	        
	        // Castling is not allowed while the player is in check.
	        
	        int fromCol = move.fromCol;
	        int fromRow = move.fromRow;
	
	        Piece fromPiece = test.squares[fromCol][fromRow];
	
	        // Detect castling scenario for this piece
	        boolean castlingKingSide = false;
	        boolean castlingQueenSide = false;
	        if ( fromCol == 4 && fromRow == 0 && fromPiece.isBlackKing() ) {
	        	if ( move.toCol == 6 )
	        		castlingKingSide = true;
	        	if ( move.toCol == 2 )
	        		castlingQueenSide = true;
	        }
	
	        // Castling is rejected while black is in check.
	        if ( isChecked && (castlingKingSide == true || castlingQueenSide == true) )
	        	valid = false;
	
	        test.makeMove(move);
	
	        // Time to compute all moves the opponent can generate after our move
	        
	        // There are two conditions for a move to be filtered out from the
	        // list of valid ones:
	        //     1. The opponent can take our king.
	        //     2. We are not allowed to castle on a square the opponent can move into.
	            
	        // Now determine if this board still checks our king
	        // Generate all possible moves of the opponent on this new board and
	        // make sure that he can't clobber our king.
	        test.flipBoard();
	        // The board is flipped after the move, so the replies come out as black moves. Our
	        // king then shows as the white king.
	        super.game.altMoves.generateAllMoves(test);
	        int oppLength = super.game.altMoves.moves.length;
	        for (int j=0; j<oppLength; j++) {
	        	Move oppMove = super.game.altMoves.moves[j];
	            int toCol = oppMove.toCol;
	            int toRow = oppMove.toRow;
	            Piece target = test.squares[toCol][toRow];
	            // If white King on this target, we need to reject the move.
	            if ( target.isWhiteKing() )
	            	hit = 1;
	            
	            // Check if castling is permitted in this test condition.  In order for
	            // castling to be illegal, we need to have the opponent generated move go
	            // right in between the king and rook.  If we detect his intrusion, no
	            // castling for this king!
	            
	            if ( toRow == 7 ) {
	                // On the flipped board our back rank is row 7. A reply landing on columns 5-6
	                // blocks king-side castling, and one landing on columns 1-3 blocks queen-side
	                // castling.
	                if ( castlingKingSide == true && toCol >= 5 && toCol <= 6 )
	                    valid = false;
	                if (castlingQueenSide == true && (toCol >= 1 && toCol <= 3) )
	                	valid = false;
	            }
	        }
	
	        if ( hit == 0 && valid == true ) {
	        	// Store this valid move in the moveBuffer
	        	this.moveBuffer[this.moveCount] = move;
	        	this.moveCount++;
	        }
        }

        
        // Now we need to restore the reference to the original board passed
        this.board = original;
        
        // We trim the moveBuffer and create a moves array that will only have
        // the legal moves that were generated.
        this.trimMoves();
    }

    // Generate the legal moves of the pieces on the specified board
    public final void generateLegalMoves(Board brd) {
        // Order matters: generateAllMoves sets the board and moves that filterLegalMoves reads.
        generateAllMoves(brd);
        filterLegalMoves();
    }

    // Generate all possible moves of the pieces on the specified board
    // (not just legal moves)
    public final void generateAllMoves(Board brd) {
        // Reset to 0 the number of moves last generated
        this.moveCount = 0;
        
        // Set the board instance variable to use the one specified through the 
        // brd parameter
        this.board = brd;

        // Recompute the moves list by going over the full board
        for (this.rank=0; this.rank < 8; this.rank++) {
            // file and rank are fields so the piece helpers and addMove use them as the move's
            // origin.
            for (this.file=0; this.file < 8; this.file++) {
                if ( this.board.squares[this.file][this.rank].isBlack() ) {
                    // Now we have a piece here and it is for black (us).
                    // We add any pieces of interest to a move list
                    switch (this.board.squares[this.file][this.rank].kind) {
                        case 1: // pawn
                            addPawnMoves();
                            break;
                        case 2: // rook
                            addRookMoves();
                            break;
                        case 3: // knight
                            addKnightMoves();
                            break;
                        case 4: // bishop
                            addBishopMoves();
                            break;
                        case 5: // queen
                            addQueenMoves();
                            break;
                        case 6: // king
                            addKingMoves();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Now we trim the buffer to output only the moves in moves property
        this.trimMoves();
    }
   
    /**
     * Swaps the first capture into index 0. Nothing happens with fewer than 2 moves or when
     * moves[0] already captures. The other moves keep their places except the one swapped. Targets
     * are judged on the board from the last generation.
     */
    public final void captureToFront() {
        int len;
        if ( (len = this.moves.length) < 2 )
        	return;

        int i;
        
        if ( this.isOpponentAt(this.moves[0].toCol, this.moves[0].toRow) )
        	return;

        for (i=0; i<len; i++) {
        	if ( this.isOpponentAt(this.moves[i].toCol, this.moves[i].toRow) ) {
        		// Swap move
        		Move t = this.moves[0];
        		this.moves[0] = this.moves[i];
        		this.moves[i] = t;
        		break;
        	}
        }
    }
    
    // Executed after a move list was generated.  The trick consists in going
    // over each generated moves and put in an interim buffer any that would
    // capture an opponent piece.  Then we resize the moves list to only host
    // the good moves.
    public final void keepCaptures() {
        // A move is kept only when its target holds a white piece on the last generated board. En
        // passant targets are empty, so those moves are not kept.
        this.moveCount = 0;
        int len = this.moves.length;
        Move move;
        
        for (int i=0; i<len; i++) {
        	move = this.moves[i];
            if ( this.isOpponentAt(move.toCol, move.toRow) ) {
            	this.moveBuffer[this.moveCount] = move;
                this.moveCount++;
            }
        }

        // Resize the moves array to dump the bad moves
        this.trimMoves();
    }
    
    // Trim moveBuffer and expand moves to the correct size
    private void trimMoves() {
        this.moves = null;
        // moves is always a fresh array after this call, possibly of length 0, and never null.
        this.moves = new Move[this.moveCount];
        if ( this.moveCount > 0 )
        	System.arraycopy(this.moveBuffer, 0, this.moves, 0, moveCount);
    }

    // Adds a move to the move list.  Moves are dropped once the buffer is full.
    private void addMove(int toCol, int toRow) {
        Move move = new Move();
        move.fromCol = this.file;
        move.fromRow = this.rank;
        move.toCol = toCol;
        move.toRow = toRow;
        
        // Add to buffer
        if ( this.moveCount < 500 ) {
	        // Moves beyond 500 are dropped without notice.
	        this.moveBuffer[this.moveCount] = move;
	        this.moveCount++;
        }
    }
    
    private boolean isEmptySquare(int col, int row) {
    	return this.board.squares[col][row].isEmpty();
    }
    
    private boolean isOpponentAt(int col, int row) {
    	// White pieces are the opponent; black is the side generating.
    	return this.board.squares[col][row].isWhite();
    }
    
    private boolean isOwnRook(int col, int row) {
    	Piece piece = this.board.squares[col][row];
    	if ( piece.isBlack() && piece.isRook() )
    	    return true;
    	else
    		return false;
    }
    
    private void addPawnCapture(int colPos) {
        // Create capture coordinates before doing all the checks
        int col = this.file + colPos;
        int row = this.rank + 1;
        
        // Check if there is another piece next to the pawn
        
        // To capture a piece the pawn must go on a diagonal.

        // First check that we won't be getting off the board

        if ( row > 7 )
        	return;
        if ( col > 7 || col < 0 )
        	return;

        if ( this.isOpponentAt(col, row) )
        	this.addMove(col, row);
        
        // Now detect if there is an enPassant to take in either computed
        // direction
        if (col == this.board.enPassantCol && row == this.board.enPassantRow)
          this.addMove(col, row);
    }

    private void addPawnMoves() {
        // Let's check if we're on row #1.....every pawn can skip a row on the 
        // first move
        if ( this.rank == 1 && 
            	this.isEmptySquare(this.file, this.rank + 1) == true && 
                this.isEmptySquare(this.file, this.rank + 2) == true ) {
        	// The double step from rank 1 to rank 3 needs both squares ahead to be empty.
        	this.addMove(this.file, this.rank + 2);
        }

    	// Can't go any further down
        if ( this.rank < 7 ) {
            // Can we move forward by one square?
            if ( this.isEmptySquare(this.file, this.rank + 1) == true )
            	this.addMove(this.file, this.rank + 1);

            // Captures are tried only below rank 7. A pawn on rank 7 gets no moves at all.
            this.addPawnCapture(-1);
            this.addPawnCapture(1);
        }
    }
    
    private void addOffsetMove(int colPos, int rowPos) {
        // Determine if there is another piece of the same color
        
        int col = this.file + colPos;
        int row = this.rank + rowPos;
        
        // The bounds checks come before any square access, which would otherwise throw on an
        // off-board index.
        if ( col > 7 || col < 0 )
        	return;
        
        if ( row > 7 || row < 0 )
        	return;

        // If this square is free or is occupied by an opponent piece, we add the move
        if ( isEmptySquare(col, row) || isOpponentAt(col, row) )
        	this.addMove(col, row);
    }
    
    /**
     * Eight L-shaped offsets. addOffsetMove drops targets that are off the board or held by our
     * own pieces.
     */
    private void addKnightMoves() {
    	// Add all possible knight moves
    	
        this.addOffsetMove(-2, 1);
        this.addOffsetMove(2, 1);
        this.addOffsetMove(-1, 2);
        this.addOffsetMove(1, 2);
        this.addOffsetMove(-1, -2);
        this.addOffsetMove(1, -2);
        this.addOffsetMove(-2, -1);
        this.addOffsetMove(2, -1);
    }
    
    /**
     * Steps outward until the edge, stopping before an own piece or on the first white piece. The
     * origin square is never added.
     */
    private void addRay(int deltaX, int deltaY) {
    	// Add a ray that points in the direction of deltaX/deltaY.
    	
        int col = this.file;
        int row = this.rank;

        while (true) {
            col = col + deltaX; 
            row = row + deltaY;
            
            // Make sure we are not off the board
            if ( col < 0 || col > 7 || row < 0 )
            	return;
            if (row > 7 )
            	return;
            
            // If we find an opponent's piece, we will add the move and stop building the ray
            // in this direction.
            if ( this.isOpponentAt(col, row) ) {
            	this.addMove(col, row);
            	return;
            }
            
            // If a square is unoccupied, add it to the ray
            if ( this.isEmptySquare(col, row) )
            	this.addMove(col, row);
            else
            	// If the square is not free and is not an opponent, it must
            	// be one of our own pieces.  Come out of the ray in this direction.
            	break;
        }
    }
    
	private void addRookMoves() {
		this.addRay(-1, 0);
		this.addRay(1, 0);
		this.addRay(0, -1);
		this.addRay(0, 1);
	}
	
	private void addBishopMoves() {
		this.addRay(-1, -1);
		this.addRay(1, -1);
		this.addRay(1, 1);
		this.addRay(-1, 1);
	}

    private void addQueenMoves() {
    	// Add all possible Queen moves which are made from all
    	// Rook and Bishop moves.
        this.addRookMoves();
        this.addBishopMoves();
    }
    
    private void addKingMoves() {
    	// All regular King moves
        this.addOffsetMove(-1, -1);
        this.addOffsetMove(0, -1);
        this.addOffsetMove(1, -1);
        this.addOffsetMove(-1, 0);
        
        this.addOffsetMove(1, 0);
        this.addOffsetMove(-1, 1);
        this.addOffsetMove(0, 1);
        this.addOffsetMove(1, 1);

        // Verify if the black king is on it's initial position
        if ( this.file == 4 && this.rank == 0 ) {
            // First check that there has been no changes in king side on the board
            if ( this.board.castleKingSide == true && this.isEmptySquare(5, 0) && this.isEmptySquare(6, 0) ) {
                // King-side castling needs the rights flag, empty squares 5 and 6, and our rook at
                // (7,0). Whether those squares are attacked is checked later in filterLegalMoves.
                if ( this.isOwnRook(7, 0) )
                	this.addMove(6, 0); // Add castling move
            }
            
            // Finally, check that there has been no changes in queen side on the board
            if ( this.board.castleQueenSide == true ) {
                // Queen-side castling needs squares 1, 2 and 3 empty and our rook at (0,0).
                if ( this.isEmptySquare(1, 0) && this.isEmptySquare(2, 0) && this.isEmptySquare(3, 0) ) {
                    if ( this.isOwnRook(0, 0) )
                    	this.addMove(2, 0); // Add castling move
                }
            }

        } // End if 
    }
}
