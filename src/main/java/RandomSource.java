/*
 * Random numbers for the game: nextInRange and nextByte draw from a java.util.Random, while seed,
 * mixA and mixB are derived from the clock and free memory.
 */
import java.util.Random;

public final class RandomSource {

   public int seed = 0;
   public int mixA;
   public int mixB;
   private Random random;

   public RandomSource() {
      this.seed += (int)System.currentTimeMillis();
      this.seed = (int)((long)this.seed + Runtime.getRuntime().freeMemory());
      if(this.seed < 0) {
         this.seed = -this.seed;
      }

      this.random = new Random();
      this.reseed();
   }

   private void reseed() {
      this.seed += (int)System.currentTimeMillis();
      this.seed = (int)((long)this.seed + Runtime.getRuntime().freeMemory());
      if(this.seed < 0) {
         this.seed = -this.seed;
      }

      this.seed %= 512;
      // Example: seed 10 gives mixA 281, mixB 451, and a final seed of (2810 + 451) % 256 = 189.
      this.mixA = this.seed * 7 % 256 * 4 + 1;
      this.mixB = this.mixA * 9 % 256 * 2 + 1;
      this.seed = (this.seed * this.mixA + this.mixB) % 256;
   }

   public final int nextInRange(int min, int max) {
      // Both bounds are inclusive: nextInRange(0, 100) returns 0 to 100.
      return min + Math.abs(this.random.nextInt()) % (max - min + 1);
   }

   public final int nextByte() {
      return Math.abs(this.random.nextInt() % 256);
   }
}
