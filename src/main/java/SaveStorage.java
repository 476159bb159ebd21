import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** A storage for saving data.
Saves/loads from a record store */
public class SaveStorage extends GameComponent
{
	public static void deleteSaveStore()
	{
		try
		{
			// Deleting a missing store throws. Ignoring that lets callers delete whether or not a
			// store exists.
			RecordStore.deleteRecordStore("3DR.SahMat");
		}
		catch (RecordStoreException ae){}
	}

    /** Load saved game state from storage.
    Load is from a record. returns false if the store can't be read*/
    public final boolean loadSave()
	{
        try
		{
			// true creates the store when missing. An empty store reads nothing and still returns
			// true.
			RecordStore rs= RecordStore.openRecordStore("3DR.SahMat", true);

			RecordEnumeration renum = rs.enumerateRecords(null, null, false);
			// Only the first record is read. saveGame writes exactly one record into a freshly
			// deleted store.
			if (renum.hasNextElement())
			{
				ByteArrayInputStream b;
				DataInputStream in;
				byte[] saveState = renum.nextRecord();
				b = new ByteArrayInputStream(saveState);
				in = new DataInputStream(b);
				// Must read fields in the same order writeState writes them: an int, then a UTF
				// string.
				readState(in);
				try
                {
	                in.close();
    	            b.close();
				}
	            catch (IOException ie){}
			}

			rs.closeRecordStore();
			return true;
		}
		catch (RecordStoreException ae)
		{
			// the store can't be read - just delete it
			deleteSaveStore();
			return false;
		}
	}

	/** Read game state */
	public void readState(DataInputStream in)
	{
		try
        {
			int num = in.readInt();
			String str = in.readUTF();
		}
		catch (IOException ie)
        {
		}
	}

	/** Save game state */
	public void writeState(DataOutputStream out)
	{
 		try
        {
			out.writeInt(0);
			out.writeUTF("zero");
		}
		catch (IOException ie)
        {
		}
	}

    /** Save game state to storage.
    Save data to record. */
    public final boolean saveGame()
    {
		// erase old store if any before saving
		deleteSaveStore();
        try
        {
	        // store the state as a single record
        	RecordStore rs= RecordStore.openRecordStore("3DR.SahMat", true);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);

			try
            {
            	writeState(out);
                out.close();
                b.close();
			}
            catch (IOException ie)
            {
            }

			// Taken after close so the data stream has been flushed. Output from a failed
			// writeState is still stored.
			byte[] saveState = b.toByteArray();
            rs.addRecord(saveState, 0, saveState.length);
			rs.closeRecordStore();
			return true;
        }
        catch (RecordStoreException ae)
        {
			// The old save was already deleted above, so a failed save leaves no save at all.
			return false;
        }
    }
}
