import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class StartTest {

   @Test
   public void showsTheAdThenLoadsThePiecesThenTheMenu() throws Exception {
      Phone.start();
      // Holds only when no earlier start in the same JVM has added screens to Phone.seen.
      assertEquals(Arrays.asList(AdScreen.class, SplashScreen.class), Phone.seen);
      String[] pieces = {"bp", "wp", "br", "wr", "bk", "wk", "bb", "wb", "bg", "wg", "bq", "wq"};
      for (int i = 0; i < pieces.length; i++) {
         // the 176 px wide screen takes the 12 px images of /fm2
         assertNotNull(pieces[i], Phone.game.images.getImage(pieces[i]));
         assertEquals(12, Phone.game.images.getImage(pieces[i]).getWidth());
      }
      // paused and resumed, the phone calls startApp again: the same router and screen go on
      Screen menu = Phone.screen();
      MIDletAccess midlet = MIDletBridge.getMIDletAccess();
      // Pausing and resuming must keep the same router and screen.
      midlet.pauseApp();
      midlet.startApp();
      assertSame(menu, Phone.screen());
   }
}
