/*
 * Checks move rules and AI choices directly on boards built by Phone.board, all run on the UI
 * thread through Phone.onUi. Legal move lists are compared as sorted names. Each check either
 * matches the exact list of allowed moves or tests whether one move is present or absent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the game rests on, through the generators that Game.init joins */
public class RulesTest {

   @BeforeClass
   public static void start() throws Exception {
      Phone.start();
   }

   @Test
   public void aPinnedPieceAndAKingWalkingIntoCheckAreRefused() {
      // The bishop on e2 is pinned by re7, d1 and d2 are covered by rd8, and e2 is occupied, which
      // leaves only f1 and f2.
      Phone.onUi(() -> assertEquals("e1f1 e1f2", Phone.legal(Phone.board("Ke1 Be2 ke8 re7 rd8"))));
   }

   @Test
   public void castling() {
      Phone.onUi(() -> {
         Board b = Phone.board("Ke1 Rh1 Ra1 ke8");
         assertTrue(Phone.legal(b).contains("e1g1"));
         Phone.play(b, "e1g1");
         // Rows run from 8 down to 1, so the last row shows the rook on f1 and the king on g1.
         assertEquals("....k.../......../......../......../......../......../......../R....RK./", Phone.squares(b));
         // not out of check, nor across an attacked square
         String inCheck = Phone.legal(Phone.board("Ke1 Rh1 Ra1 ke8 re7"));
         assertTrue(inCheck.contains("e1f1"));
         assertFalse(inCheck.contains("e1g1") || inCheck.contains("e1c1"));
         // rf8 covers f1, which the kingside castle crosses, while the queenside path is free.
         String attacked = Phone.legal(Phone.board("Ke1 Rh1 Ra1 kh8 rf8"));
         assertTrue(attacked.contains("e1c1"));
         assertFalse(attacked.contains("e1g1"));
         // nor after the rook has moved, even back to its corner
         b = Phone.board("Ke1 Rh1 ke8");
         Phone.play(b, "h1h2 e8d8 h2h1 d8e8");
         assertFalse(Phone.legal(b).contains("e1g1"));
      });
   }

   @Test
   public void pawnsPromoteAndTakeEnPassant() {
      Phone.onUi(() -> {
         Board b = Phone.board("Ke1 Pa7 kh8");
         // The pawn reaching a8 becomes a queen.
         Phone.play(b, "a7a8");
         assertEquals("Q......k/", Phone.squares(b).substring(0, 9));
         b = Phone.board("Ke1 Pe5 ke8 pd7");
         Phone.play(b, "d7d5");
         assertTrue(Phone.legal(b).contains("e5d6"));
         Phone.play(b, "e5d6");
         // The captured d5 pawn is gone from row 5, and the player's pawn stands on d6.
         assertEquals("....k.../......../...P..../......../", Phone.squares(b).substring(0, 36));
         // only right after the double step
         b = new Board();
         b.setupNewGame();
         Phone.play(b, "e2e4 g8f6");
         // d2e3 would be a capture onto an empty square, allowed only if the en-passant state from
         // e2e4 survived the reply.
         assertFalse(Phone.legal(b).contains("d2e3"));
      });
   }

   @Test
   public void theSearchSeesThatTakingTheQueenLetsARookMateByCapture() {
      Phone.onUi(() -> {
         MinimaxAi ai = new MinimaxAi();
         // Taking the queen with a1a7 would let rb8 take b1 with mate on the back row, which the
         // player's own pawns close.
         ai.chooseMove(Phone.board("Kg1 Pf2 Pg2 Ph2 Ra1 Bb1 kh8 rb8 qa7"));
         assertFalse(Phone.name(ai.chosenMove).equals("a1a7"));
      });
   }

   @Test
   public void eachLevelAnswersWithALegalMoveAndTakesAHangingQueen() {
      Phone.onUi(() -> {
         AiPlayer[] ais = {new GreedyAi(), new AlphaBetaPlayer(), new MinimaxPlayer(), new MinimaxAi()};
         for (int i = 0; i < ais.length; i++) {
            String name = ais[i].getClass().getName();
            // Nf3 can take the undefended queen on h4, and every AI must choose it.
            ais[i].chooseMove(Phone.board("Ka1 Nf3 kh8 qh4"));
            assertEquals(name, "f3h4", Phone.name(ais[i].chosenMove));
            // the computer's answer, chosen on the flipped board as ScreenRouter does
            Board b = new Board();
            b.setupNewGame();
            Phone.play(b, "e2e4");
            String legal = Phone.computerLegal(b);
            // The flipped board puts the computer on the player's side; mirror turns its move back
            // into board coordinates.
            b.flipBoard();
            ais[i].chooseMove(b);
            ais[i].chosenMove.mirror();
            assertTrue(name, legal.contains(Phone.name(ais[i].chosenMove)));
         }
      });
   }
}
