/*
 * Saves and loads the difficulty and the packed entries of game.storage as ints: a marker 10, then
 * the difficulty, then a count, then that many ints.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameStateIo extends SaveStorage {

   public GameStateIo() {
   }

   public final void readState(DataInputStream stream) {
      try {
         int version;
         // A stream that does not start with 10 is ignored, and the current state is left
         // untouched.
         if((version = stream.readInt()) == 10) {
            this.game.difficulty = stream.readInt();
            this.game.storage.clear();
            int count = stream.readInt();

            for(int i = 0; i < count; ++i) {
               this.game.storage.addPacked(stream.readInt());
            }
         }
      } catch (IOException e) {
         // An I/O error part-way through keeps the entries added so far.
         ;
      }

   }

   public final void writeState(DataOutputStream stream) {
      try {
         stream.writeInt(10);
         stream.writeInt(this.game.difficulty);
         int size = this.game.storage.size();
         stream.writeInt(this.game.storage.size());

         for(int i = 0; i < size; ++i) {
            stream.writeInt(this.game.storage.packedAt(i));
         }
      } catch (IOException e) {
         ;
      }

   }
}
