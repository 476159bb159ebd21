import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Test helper: runs SM in MicroEmulator's Headless and uses it as the phone's keys and soft buttons do. */
final class Phone {

   static final Game game = Game.getInstance();
   static final Vector seen = new Vector();
   private static DisplayAccess display;

   /** Starts the MIDlet with an in-memory record store and waits for the main menu */
   static void start() throws Exception {
      Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "SM"});
      display = MIDletBridge.getMIDletAccess().getDisplayAccess();
      waitFor(MainMenu.class);
   }

   static Screen screen() {
      return game.keys == null ? null : game.keys.currentScreen;
   }

   /** Waits until the given screen is shown, noting each screen passed on the way */
   static void waitFor(Class screen) throws InterruptedException {
      long end = System.currentTimeMillis() + 60000;
      while (!screen.isInstance(screen())) {
         if (screen() != null && !seen.contains(screen().getClass())) seen.addElement(screen().getClass());
         if (System.currentTimeMillis() > end) throw new AssertionError("no " + screen.getName() + ", still on " + screen());
         Thread.sleep(10);
      }
   }

   /** Presses the phone's keys ('2', '5', '*' ...) one by one, each handled before the next */
   static void press(String keys) {
      for (int i = 0; i < keys.length(); i++) {
         display.keyPressed(keys.charAt(i));
         onUi(new Runnable() { public void run() {} });
      }
   }

   /** Picks an item of the main or the settings menu */
   static void choose(int item) {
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

   /** Runs r on the event thread, between the game's paints and keys, and waits for it */
   static void onUi(final Runnable r) {
      final Throwable[] failed = new Throwable[1];
      final boolean[] done = new boolean[1];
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
      if (failed[0] instanceof Error) throw (Error)failed[0];
      if (failed[0] != null) throw new RuntimeException(failed[0]);
   }
}
