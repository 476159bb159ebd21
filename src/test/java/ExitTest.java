/*
 * Checks that the exit command ends the MIDlet and writes a save record first. The current MIDlet
 * must change, and the first record of the "3DR.SahMat" store must begin with the ints 10, 2 and
 * 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

   @Test
   public void theExitCommandSavesAndEndsTheMidlet() throws Exception {
      Phone.start();
      Phone.game.difficulty = 2;
      Phone.command("Вихід");
      assertNotSame(Phone.game.midlet, MIDletBridge.getCurrentMIDlet());
      RecordStore store = RecordStore.openRecordStore("3DR.SahMat", false);
      DataInputStream saved = new DataInputStream(new ByteArrayInputStream(store.enumerateRecords(null, null, false).nextRecord()));
      assertEquals(10, saved.readInt());
      // 2 is the difficulty set before the exit.
      assertEquals(2, saved.readInt());
      assertEquals(0, saved.readInt());
   }
}
