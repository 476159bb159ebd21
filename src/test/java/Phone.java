import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Test helper: runs SM in MicroEmulator's Headless and uses it as the phone's keys and soft buttons do. */
final class Phone {

   static final Game game = Game.getInstance();
   /**
    * Classes of screens met while waiting. It is never cleared, so it holds every screen since the
    * first start in this JVM.
    */
   static final Vector seen = new Vector();
   private static DisplayAccess display;

   /** Starts the MIDlet with an in-memory record store and waits for the main menu */
   static void start() throws Exception {
      // Record stores are kept in memory, so nothing is shared with disk between runs.
      Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "SM"});
      display = MIDletBridge.getMIDletAccess().getDisplayAccess();
      waitFor(MainMenu.class);
   }

   static Screen screen() {
      return game.router == null ? null : game.router.currentScreen;
   }

   /** Waits until the given screen is shown, noting each screen passed on the way */
   static void waitFor(Class screen) throws InterruptedException {
      // Fails after 60 s, naming the screen still shown.
      long end = System.currentTimeMillis() + 60000;
      while (!screen.isInstance(screen())) {
         // Only screens present at one of the 10 ms polls are noted; one shown and replaced
         // between two polls is missed.
         if (screen() != null && !seen.contains(screen().getClass())) seen.addElement(screen().getClass());
         if (System.currentTimeMillis() > end) throw new AssertionError("no " + screen.getName() + ", still on " + screen());
         Thread.sleep(10);
      }
   }

   /** Presses the phone's keys ('2', '5', '*' ...) one by one, each handled before the next */
   static void press(String keys) {
      for (int i = 0; i < keys.length(); i++) {
         display.keyPressed(keys.charAt(i));
         // The empty task is queued after the key, so waiting for it means the key has been
         // handled.
         onUi(new Runnable() { public void run() {} });
      }
   }

   /** Picks an item of the main or the settings menu */
   static void choose(int item) {
      // Five '2' presses reach the first item; then one '8' per item.
      press("22222");
      for (int i = 0; i < item; i++) press("8");
      press("5");
   }

   /** Presses the soft button that holds the command */
   static void command(String label) {
      Vector commands = display.getCurrentUI().getCommandsUI();
      for (int i = 0; i < commands.size(); i++) {
         final Command c = ((CommandUI)commands.elementAt(i)).getCommand();
         if (c.getLabel().equals(label)) {
            // The command is fired on the event thread, like a real soft-button press, and this
            // waits for it.
            onUi(new Runnable() { public void run() { display.commandAction(c, display.getCurrent()); } });
            return;
         }
      }
      throw new AssertionError("no command " + label);
   }

   static void toMenu() throws InterruptedException {
      command("Меню");
      waitFor(MainMenu.class);
   }

   /** Moves the cursor of the board screen to a square such as "e2" */
   static void cursorTo(String square) {
      GameBoardScreen s = (GameBoardScreen)screen();
      while (s.cursorCol < square.charAt(0) - 'a') press("6");
      while (s.cursorCol > square.charAt(0) - 'a') press("4");
      while (s.cursorRow < square.charAt(1) - '1') press("2");
      while (s.cursorRow > square.charAt(1) - '1') press("8");
   }

   /** Plays a move such as "e2e4" on the board screen: the piece, then its target */
   static void playByKeys(String move) {
      cursorTo(move.substring(0, 2));
      press("5");
      cursorTo(move.substring(2));
      press("5");
   }

   /** Saves nothing: puts the moves in the game's record, then "продовжити" replays them */
   static void continueWith(final String moves) throws InterruptedException {
      onUi(() -> {
         game.storage.clear();
         // Only the in-memory record is replaced; menu item 1 then replays it.
         for (String m : moves.split(" ")) game.storage.add(move(m));
      });
      choose(1);
      waitFor(GameBoardScreen.class);
   }

   static Move move(String m) {
      Move move = new Move();
      // "e2e4" becomes from (4,1) to (4,3).
      move.set(m.charAt(0) - 'a', m.charAt(1) - '1', m.charAt(2) - 'a', m.charAt(3) - '1');
      return move;
   }

   static String name(Move m) {
      return "" + (char)('a' + m.fromCol) + (m.fromRow + 1) + (char)('a' + m.toCol) + (m.toRow + 1);
   }

   /** A board with the pieces listed as "Ke1 Rh1 ke8": capitals are the player's, small letters the computer's */
   static Board board(String pieces) {
      Board b = new Board();
      for (String p : pieces.split(" ")) {
         Piece piece = b.squares[p.charAt(1) - 'a'][p.charAt(2) - '1'];
         piece.kind = "PRNBQK".indexOf(Character.toUpperCase(p.charAt(0))) + 1;
         // Capitals get colour 2 and small letters colour 1. squares() turns isWhite pieces to
         // small letters, so colour 1 is the computer's.
         piece.color = Character.isUpperCase(p.charAt(0)) ? 2 : 1;
      }
      // All castling rights are on and there is no en passant square, so each test states only the
      // pieces.
      b.castleKingSide = b.castleQueenSide = b.opponentCastleKingSide = b.opponentCastleQueenSide = true;
      b.enPassantCol = b.enPassantRow = -1;
      return b;
   }

   static void play(Board b, String moves) {
      for (String m : moves.split(" ")) b.makeMove(move(m));
   }

   /** The player's legal moves, sorted, as "e1f1 e1f2" */
   static String legal(Board b) {
      MoveGenerator moves = new MoveGenerator();
      moves.generateLegalMoves(b);
      java.util.TreeSet<String> names = new java.util.TreeSet<String>();
      for (int i = 0; i < moves.moves.length; i++) names.add(name(moves.moves[i]));
      return String.join(" ", names);
   }

   /** The computer's legal moves, seen from the player's side */
   static String computerLegal(Board b) {
      Board flipped = new Board();
      // The move generator works for the player's side, so the computer's moves are found on a
      // flipped copy and mirrored back.
      flipped.copyFrom(b);
      flipped.flipBoard();
      String[] names = legal(flipped).split(" ");
      for (int i = 0; i < names.length; i++) {
         Move m = move(names[i]);
         m.mirror();
         names[i] = name(m);
      }
      return String.join(" ", names);
   }

   /** The pieces of the board, a letter a square, as in board() */
   static String squares(Board b) {
      StringBuffer s = new StringBuffer();
      for (int row = 7; row >= 0; row--) {
         for (int col = 0; col < 8; col++) {
            // Kind indexes the letter; kind 0 gives '.'. Output is rows 8 down to 1, each 8
            // letters and '/', 72 characters in all.
            char c = ".PRNBQK".charAt(b.squares[col][row].kind);
            s.append(b.squares[col][row].isWhite() ? Character.toLowerCase(c) : c);
         }
         s.append('/');
      }
      return s.toString();
   }

   /** Runs r on the event thread, between the game's paints and keys, and waits for it */
   static void onUi(final Runnable r) {
      // Arrays, so the inner class can write them. Access to done is guarded by its own monitor.
      final Throwable[] failed = new Throwable[1];
      final boolean[] done = new boolean[1];
      // Must not be called on the event thread itself: the wait below would block the very thread
      // that has to run r.
      display.getDisplay().callSerially(new Runnable() {
         public void run() {
            try { r.run(); } catch (Throwable t) { failed[0] = t; }
            synchronized (done) { done[0] = true; done.notifyAll(); }
         }
      });
      synchronized (done) {
         while (!done[0]) {
            try { done.wait(); } catch (InterruptedException e) { throw new AssertionError(e); }
         }
      }
      // Assertion errors are rethrown as they are, so a failed check inside r fails the test.
      if (failed[0] instanceof Error) throw (Error)failed[0];
      if (failed[0] != null) throw new RuntimeException(failed[0]);
   }
}
