import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

   @Test
   public void showsTheAdThenLoadsThePiecesThenTheMenu() throws Exception {
      Phone.start();
      assertEquals(Arrays.asList(AdScreen.class, SplashScreen.class), Phone.seen);
      String[] pieces = {"bp", "wp", "br", "wr", "bk", "wk", "bb", "wb", "bg", "wg", "bq", "wq"};
      for (int i = 0; i < pieces.length; i++) {
         // the 176 px wide screen takes the 12 px images of /fm2
         assertNotNull(pieces[i], Phone.game.images.getImage(pieces[i]));
         assertEquals(12, Phone.game.images.getImage(pieces[i]).getWidth());
      }
   }
}
