package com.elsanex.designer;

public class UnitConverter {
   private UnitConverter() {
   }

   public static int pixelsToPoints(int value) {
      return Math.round(value * 72.0F / 25.4F);
   }

   public static int pointsToMillimeters(int value) {
      return Math.round(value * 25.4F / 72.0F);
   }

   public static int millimetersToUnits(float value) {
      // 1 mm gives round(10 * 72 / 25.4) = round(28.35) = 28.
      return Math.round(value * 10.0F * 72.0F / 25.4F);
   }

   public static float unitsToCentimeters(int value) {
      // 100 gives round(2540 / 72) = 35, and 35 / 10 = 3.5.
      return pointsToMillimeters(value) / 10.0F;
   }

   public static int pointsFromFloat(float value) {
      return Math.round(value * 72.0F);
   }

   public static float pointsToInches(int value) {
      return value / 72.0F;
   }

   /**
    * Pixels (points) to centimeters, to one decimal.
    */
   public static float toCentimeters(int value) {
      return unitsToCentimeters(value);
   }

   /**
    * Centimeters to pixels (points).
    */
   public static int fromCentimeters(float value) {
      return millimetersToUnits(value);
   }

   public static final float POINTS_PER_INCH = 72.0F;
   public static final float MM_PER_INCH = 25.4F;
}
