import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameStateIo extends SaveStorage {

   public GameStateIo() {
   }

   public final void readState(DataInputStream stream) {
      try {
         int version;
         if((version = stream.readInt()) == 10) {
            this.game.aiLevel = stream.readInt();
            this.game.history.clear();
            int count = stream.readInt();

            for(int i = 0; i < count; ++i) {
               this.game.history.add(stream.readInt());
            }
         }
      } catch (IOException e) {
         ;
      }

   }

   public final void writeState(DataOutputStream stream) {
      try {
         stream.writeInt(10);
         stream.writeInt(this.game.aiLevel);
         int size = this.game.history.size();
         stream.writeInt(this.game.history.size());

         for(int i = 0; i < size; ++i) {
            stream.writeInt(this.game.history.get(i));
         }
      } catch (IOException e) {
         ;
      }

   }
}
