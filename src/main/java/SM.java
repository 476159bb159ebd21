/*
 * MIDlet entry point that shows one ScreenRouter as the display and maps its two commands to it:
 * Меню calls returnToMenu and Вихід calls exitApp.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class SM extends MIDlet implements CommandListener {

   private Command menuCommand = new Command("Меню", 1, 3);
   private Command exitCommand = new Command("Вихід", 1, 3);
   private ScreenRouter mainScreen;

   public SM() {
   }

   public final void startApp() {
      // built on the first start only: resumed after pauseApp, the router and its game go on
      if(mainScreen == null) {
         mainScreen = new ScreenRouter();
         Display.getDisplay(this).isColor();
         mainScreen.start(this);
         // Both commands share the same type and priority; commandAction tells them apart by
         // identity.
         mainScreen.addCommand(this.menuCommand);
         mainScreen.addCommand(this.exitCommand);
         mainScreen.setCommandListener(this);
      }
      Display.getDisplay(this).setCurrent(mainScreen);
   }

   public final void pauseApp() {
   }

   public final void destroyApp(boolean unconditional) {
      // Clearing the current displayable takes the router off the screen before the MIDlet ends.
      Display.getDisplay(this).setCurrent(null);
      System.gc();
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.menuCommand) {
         this.mainScreen.returnToMenu();
      } else if(command == this.exitCommand) {
         this.mainScreen.exitApp();
      }

   }
}
