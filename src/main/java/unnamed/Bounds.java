/*
 * Holds two corner coordinates and a count as public mutable fields.
 */
package unnamed;

final class Bounds {
   public int minX;
   public int minY;
   public int maxX;
   public int maxY;
   public int count;
}
