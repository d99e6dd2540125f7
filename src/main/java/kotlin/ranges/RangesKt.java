/*
 * Static entry points for clamping numbers and building integer ranges and progressions. Each
 * overload forwards its arguments unchanged to RangesKt___RangesKt.
 */
package kotlin.ranges;

public final class RangesKt extends RangesKt___RangesKt {
   /**
    * Returns minimum when value is smaller, otherwise value; for example, coerceAtLeast(3, 5)
    * gives 5.
    */
   public static int coerceAtLeast(int value, int minimum) {
      return RangesKt___RangesKt.coerceAtLeast(value, minimum);
   }

   public static long coerceAtLeast(long value, long minimum) {
      return RangesKt___RangesKt.coerceAtLeast(value, minimum);
   }

   /**
    * For example, coerceAtMost(9, 5) gives 5 and coerceAtMost(2, 5) gives 2.
    */
   public static int coerceAtMost(int value, int maximum) {
      return RangesKt___RangesKt.coerceAtMost(value, maximum);
   }

   public static long coerceAtMost(long value, long maximum) {
      return RangesKt___RangesKt.coerceAtMost(value, maximum);
   }

   public static double coerceIn(double value, double minimum, double maximum) {
      return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
   }

   /**
    * Clamps into the closed range; for example, coerceIn(12, 0, 10) is 10 and coerceIn(-4, 0, 10)
    * is 0, and a minimum above maximum raises an exception.
    */
   public static int coerceIn(int value, int minimum, int maximum) {
      return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
   }

   public static long coerceIn(long value, long minimum, long maximum) {
      return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
   }

   /**
    * For example, downTo(5, 1) counts 5, 4, 3, 2, 1, with both ends included.
    */
   public static IntProgression downTo(int from, int to) {
      return RangesKt___RangesKt.downTo(from, to);
   }

   /**
    * For example, step(downTo(10, 0), 3) yields 10, 7, 4, 1; the step must be positive.
    */
   public static IntProgression step(IntProgression progression, int step) {
      return RangesKt___RangesKt.step(progression, step);
   }

   /**
    * For example, until(0, 4) covers 0 to 3 and leaves out the upper bound, so until(4, 4) is
    * empty.
    */
   public static IntRange until(int from, int to) {
      return RangesKt___RangesKt.until(from, to);
   }
}
