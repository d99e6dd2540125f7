/*
 * Static entry points for map helpers. Each one forwards its arguments unchanged to
 * MapsKt__MapsKt, MapsKt__MapsJVMKt or MapsKt___MapsKt, so callers need only this one class name.
 */
package kotlin.collections;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public final class MapsKt extends MapsKt___MapsKt {
   public static Map emptyMap() {
      return MapsKt__MapsKt.emptyMap();
   }

   /**
    * Gives a hash map initial capacity large enough to hold expectedSize entries without
    * rehashing.
    */
   public static int mapCapacity(int expectedSize) {
      return MapsKt__MapsJVMKt.mapCapacity(expectedSize);
   }

   public static List toList(Map map) {
      return MapsKt___MapsKt.toList(map);
   }

   public static Map toMap(Iterable pairs) {
      return MapsKt__MapsKt.toMap(pairs);
   }

   public static Map toMap(Map map) {
      return MapsKt__MapsKt.toMap(map);
   }

   public static Map toMutableMap(Map map) {
      return MapsKt__MapsKt.toMutableMap(map);
   }

   public static SortedMap toSortedMap(Map map) {
      return MapsKt__MapsJVMKt.toSortedMap(map);
   }
}
