/*
 * Static conversions between points, at 72 per inch, and millimeters, centimeters and inches,
 * using 25.4 mm per inch. Integer results are rounded to the nearest whole value.
 */
package com.elsanex.designer;

public class UnitConverter {
   private UnitConverter() {
   }

   public static int millimetersToPoints(int value) {
      // Example: 10 mm gives round(28.35) = 28 points.
      return Math.round(value * 72.0F / 25.4F);
   }

   public static int pointsToMillimeters(int value) {
      // Example: 28 points gives round(9.88) = 10 mm.
      return Math.round(value * 25.4F / 72.0F);
   }

   public static int centimetersToPoints(float value) {
      // 1 cm gives round(10 * 72 / 25.4) = round(28.35) = 28.
      return Math.round(value * 10.0F * 72.0F / 25.4F);
   }

   public static float pointsToCentimeters(int value) {
      // Rounds to whole millimeters first, so the result has at most one decimal: 28 points gives
      // 10 mm, then 1.0 cm.
      return pointsToMillimeters(value) / 10.0F;
   }

   public static int inchesToPoints(float value) {
      return Math.round(value * 72.0F);
   }

   public static float pointsToInches(int value) {
      // The result is not rounded: 36 points gives 0.5.
      return value / 72.0F;
   }

   /**
    * Pixels (points) to centimeters, to one decimal.
    */
   public static float toCentimeters(int value) {
      return pointsToCentimeters(value);
   }

   /**
    * Centimeters to pixels (points).
    */
   public static int fromCentimeters(float value) {
      return centimetersToPoints(value);
   }

   public static final float POINTS_PER_INCH = 72.0F;
   public static final float MM_PER_INCH = 25.4F;
}
