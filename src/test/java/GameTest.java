/*
 * Drives real games through the Phone helper, with the shared Game instance started once and each
 * test starting from the main menu at difficulty 1. Moves are typed as cursor keys plus fire.
 * Results are read from game.storage, the board and the screen shown, so the tests depend on the
 * computer answering by itself after the move animation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Playing against the computer, by keys, from the main menu */
public class GameTest {

   private static final Game game = Phone.game;

   @BeforeClass
   public static void start() throws Exception {
      Phone.start();
   }

   @Before
   public void toMenu() throws Exception {
      Phone.toMenu();
      game.difficulty = 1;
   }

   @Test
   public void thePlayersMoveIsAnsweredByTheComputer() throws Exception {
      Phone.choose(0);
      Phone.waitFor(GameBoardScreen.class);
      final Board before = new Board();
      // The board is copied on the UI thread before the move, so the computer's answer can be
      // replayed on it and compared with the game's board.
      Phone.onUi(() -> before.copyFrom(game.board));
      Phone.playByKeys("e2e4");
      assertTrue(Phone.screen() instanceof MoveAnimationScreen);
      // During the animation only the player's move is stored; the computer's answer raises the
      // count to 2.
      assertEquals(1, game.storage.size());
      Phone.waitFor(GameBoardScreen.class);
      assertEquals(2, game.storage.size());
      Phone.onUi(() -> {
         Phone.play(before, "e2e4");
         Move answer = new Move();
         answer.copyFrom((Move)game.storage.moves.elementAt(1));
         // The answer must be one of the computer's legal moves, named in the player's
         // coordinates.
         assertTrue(Phone.computerLegal(before).contains(Phone.name(answer)));
         before.makeMove(answer);
         assertEquals(Phone.squares(before), Phone.squares(game.board));
      });
      // the board is the player's again
      Phone.playByKeys("d2d4");
      assertTrue(Phone.screen() instanceof MoveAnimationScreen);
   }

   @Test
   public void fireOnAnEmptySquareOrAnIllegalTargetMovesNothing() throws Exception {
      Phone.choose(0);
      Phone.waitFor(GameBoardScreen.class);
      String start = Phone.squares(game.board);
      GameBoardScreen screen = (GameBoardScreen)Phone.screen();
      Phone.cursorTo("e4");
      // Fire on the empty e4 selects nothing, so selectedCol stays -1.
      Phone.press("5");
      assertEquals(-1, screen.selectedCol);
      // These are three refused targets: a pawn three rows ahead, the king onto its own pawn, and
      // a knight two squares straight. None of them may be stored or change the board.
      Phone.playByKeys("e2e5");
      Phone.playByKeys("e1e2");
      Phone.playByKeys("g1g3");
      assertTrue(Phone.screen() instanceof GameBoardScreen);
      assertEquals(0, game.storage.size());
      assertEquals(start, Phone.squares(game.board));
   }

   @Test
   public void theGameEndsInMateOrStalemate() throws Exception {
      // The moves are loaded as a saved game and replayed; h5f7 then mates, which must show the
      // winner title.
      Phone.continueWith("e2e4 e7e5 f1c4 b8c6 d1h5 g8f6");
      Phone.playByKeys("h5f7");
      Phone.waitFor(MessageScreen.class);
      assertEquals("БІЛІ ВИГРАЛИ", ((MessageScreen)Phone.screen()).title);
      // back to the menu by itself
      Phone.waitFor(MainMenu.class);

      game.difficulty = 2;
      // At difficulty 2 the computer is expected to find the mate d8h4 after g2g4 weakens the
      // king.
      Phone.continueWith("f2f3 e7e5");
      Phone.playByKeys("g2g4");
      Phone.waitFor(MessageScreen.class);
      assertEquals("ЧОРНІ ВИГРАЛИ", ((MessageScreen)Phone.screen()).title);
      assertEquals("d8h4", Phone.name((Move)game.storage.moves.lastElement()));
      Phone.toMenu();

      // This line ends with c8e6 leaving the computer no legal move while not in check, which must
      // be shown as a draw.
      Phone.continueWith("e2e3 a7a5 d1h5 a8a6 h5a5 h7h5 h2h4 a6h6 a5c7 f7f6 c7d7 e8f7 d7b7 d8d3 b7b8 d3h7 b8c8 f7g6");
      Phone.playByKeys("c8e6");
      Phone.waitFor(MessageScreen.class);
      assertEquals("НІЧИЯ", ((MessageScreen)Phone.screen()).title);
   }

   @Test
   public void theAutoplayPlaysBothSidesWithoutRecording() throws Exception {
      final int recorded = game.storage.size();
      Phone.press("*");
      Phone.waitFor(GameBoardScreen.class);
      assertTrue(game.autoplay);
      String start = Phone.squares(game.board);
      // a move of each side: both halves of the board change
      long end = System.currentTimeMillis() + 30000;
      // Each row is 9 characters, so the first 36 are rows 8 to 5 and the rest rows 4 to 1. The
      // loop waits up to 30 s until both halves differ from the start.
      while (Phone.squares(game.board).substring(0, 36).equals(start.substring(0, 36))
            || Phone.squares(game.board).substring(36).equals(start.substring(36))) {
         assertTrue("no moves", System.currentTimeMillis() < end);
         Thread.sleep(20);
      }
      // Autoplay moves must not be added to the game's record, either during play or after leaving
      // it.
      assertEquals(recorded, game.storage.size());
      // Fire is pressed on each board screen until the menu comes back.
      while (!(Phone.screen() instanceof MainMenu)) {
         Phone.waitFor(GameBoardScreen.class);
         Phone.press("5");
      }
      assertEquals(recorded, game.storage.size());
   }
}
