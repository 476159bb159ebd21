/*
 * Exercises menu paths other than a new game: continuing a saved game, rejecting a save of another
 * format, cycling the level and the AI it selects, the rules and system-info screens, and the menu
 * command. Each test returns to the main menu first. Changes to the shared game are made on the UI
 * thread through Phone.onUi, so they don't race the game's own painting and key handling. The
 * field helper reads private screen fields to check wrapping and scrolling.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Continue, settings, rules and system info, as reached from the main menu */
public class MenuTest {

   private static final Game game = Phone.game;

   @BeforeClass
   public static void start() throws Exception {
      Phone.start();
   }

   @Before
   public void toMenu() throws Exception {
      Phone.toMenu();
   }

   @Test
   public void aGameSavedAfterTheAnswerContinues() throws Exception {
      Phone.choose(0);
      Phone.waitFor(GameBoardScreen.class);
      Phone.playByKeys("e2e4");
      Phone.waitFor(GameBoardScreen.class);
      // The board and level after the computer's answer are what the save should restore.
      String saved = Phone.squares(game.board);
      int level = game.difficulty;
      Phone.toMenu();
      // forget the game, then read the store again
      Phone.onUi(() -> {
         game.storage.clear();
         // The level is set to a different value, e.g. 1 becomes 2, so the later check fails
         // unless loadSave restored it.
         game.difficulty = (level + 1) % 3;
         game.board.setupNewGame();
         game.session.loadSave();
      });
      Phone.choose(1);
      Phone.waitFor(GameBoardScreen.class);
      assertEquals(level, game.difficulty);
      assertEquals(saved, Phone.squares(game.board));
      Phone.playByKeys("d2d4");
      assertTrue(Phone.screen() instanceof MoveAnimationScreen);
   }

   @Test
   public void aRecordOfAnotherVersionLoadsNothing() throws Exception {
      // The store is emptied so the crafted record is the only one read.
      SaveStorage.deleteSaveStore();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // A first int of 9 instead of the 10 the exit writes marks a record of another version, so
      // difficulty and the record must be left unchanged.
      out.writeInt(9);
      out.writeInt(2);
      out.writeInt(1);
      out.writeInt(0x3414);
      RecordStore store = RecordStore.openRecordStore("3DR.SahMat", true);
      store.addRecord(bytes.toByteArray(), 0, bytes.size());
      store.closeRecordStore();
      Phone.onUi(() -> {
         game.storage.clear();
         game.difficulty = 1;
         game.session.loadSave();
      });
      assertEquals(1, game.difficulty);
      assertEquals(0, game.storage.size());
   }

   @Test
   public void theLevelIsSavedAndPicksTheNextGamesAi() throws Exception {
      // The array is indexed by difficulty: 0, 1 and 2 pick these classes for the next game.
      Class[] ais = {GreedyAi.class, AlphaBetaPlayer.class, MinimaxPlayer.class};
      for (int i = 0; i < 3; i++) {
         // Each round advances the level once (0 to 1, 1 to 2, 2 to 0), so three rounds cover
         // every level.
         int next = (game.difficulty + 1) % 3;
         Phone.choose(3);
         Phone.waitFor(OptionsMenu.class);
         Phone.choose(1);
         assertEquals(next, game.difficulty);
         Phone.onUi(() -> {
            // Setting -1 ensures that the level seen after loadSave comes from the store, not from
            // memory.
            game.difficulty = -1;
            game.session.loadSave();
         });
         assertEquals(next, game.difficulty);
         Phone.choose(0);
         Phone.waitFor(MainMenu.class);
         Phone.choose(0);
         Phone.waitFor(GameBoardScreen.class);
         assertEquals(ais[next], game.searcher.getClass());
         Phone.toMenu();
      }
   }

   @Test
   public void theRulesAreWrappedToTheScreenAndScroll() throws Exception {
      Phone.choose(2);
      Phone.waitFor(RulesScreen.class);
      Screen rules = Phone.screen();
      while (field(rules, "lines") == null) Thread.sleep(10);
      String[] lines = (String[])field(rules, "lines");
      assertEquals("Шахи 'Чемпіон'.", lines[0]);
      assertEquals("", lines[1]);
      for (int i = 0; i < lines.length; i++) {
         // Every wrapped line must fit the screen width less 4 pixels and contain no '#'.
         assertTrue(lines[i], Font.getDefaultFont().stringWidth(lines[i]) <= rules.width - 4 && lines[i].indexOf('#') < 0);
      }
      assertEquals(" info@chess.example", lines[lines.length - 1]);
      // Three downward presses scroll by three lines, and one upward press scrolls back by one.
      Phone.press("888");
      assertEquals(3, field(rules, "scrollOffset"));
      Phone.press("2");
      assertEquals(2, field(rules, "scrollOffset"));
      Phone.press("5");
      assertTrue(Phone.screen() instanceof MainMenu);
   }

   @Test
   public void theSystemInfoScrollsAndGoesBackToTheSettings() throws Exception {
      Phone.choose(3);
      Phone.waitFor(OptionsMenu.class);
      Phone.choose(2);
      Phone.waitFor(SystemInfoScreen.class);
      Screen info = Phone.screen();
      // The third info line reports this screen's size.
      assertEquals("Screen: " + info.width + "x" + info.height, ((String[])field(info, "infoLines"))[2]);
      Phone.press("88");
      assertEquals(2, field(info, "scrollOffset"));
      Phone.press("5");
      assertTrue(Phone.screen() instanceof OptionsMenu);
   }

   @Test
   public void theMenuCommandLeavesAGame() throws Exception {
      Phone.choose(0);
      Phone.waitFor(GameBoardScreen.class);
      Phone.command("Меню");
      assertTrue(Phone.screen() instanceof MainMenu);
   }

   /**
    * getDeclaredField finds only fields declared on the runtime class itself, not on its
    * superclasses; setAccessible allows reading private ones.
    */
   private static Object field(Object o, String name) throws Exception {
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
   }
}
