/*
 * Holds a JasperReports box style as fifteen nullable fields (a border width, a border color and a
 * padding for the whole box and for each of its four sides) and moves them to and from JRBox
 * objects. The constructor reads a box's own values into the fields, and toJRBox writes them back
 * into a fresh JRBaseBox, so a round trip keeps unset values unset. The static helpers work on
 * JRBox directly: isEmpty tests whether a box sets nothing, the copy methods build new boxes from
 * a box's own values, and describePadding formats the four paddings for display.
 */
package com.elsanex.designer;

import java.awt.Color;

import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.base.JRBaseBox;

/**
 * Utility class that encapsulates a box style.
 */
public class BoxStyleModel {
  /**
   * A null field means the value is not set; a non-null value, including zero, is set explicitly.
   */
  private Byte border;
  private Color borderColor;
  private Integer padding;
  private Byte leftBorder;
  private Color leftBorderColor;
  private Integer leftPadding;
  private Byte topBorder;
  private Color topBorderColor;
  private Integer topPadding;
  private Byte rightBorder;
  private Color rightBorderColor;
  private Integer rightPadding;
  private Byte bottomBorder;
  private Color bottomBorderColor;
  private Integer bottomPadding;

  public BoxStyleModel() {
  }

  /**
   * A null box leaves every field null, the same state as the no-argument constructor.
   */
  public BoxStyleModel(JRBox box) {
    if (box != null) {
      // Only own values are read, so anything the box would inherit from a style is not captured.
      border = box.getOwnBorder();
      borderColor = box.getOwnBorderColor();
      padding = box.getOwnPadding();
      leftBorder = box.getOwnLeftBorder();
      leftBorderColor = box.getOwnLeftBorderColor();
      leftPadding = box.getOwnLeftPadding();
      topBorder = box.getOwnTopBorder();
      topBorderColor = box.getOwnTopBorderColor();
      topPadding = box.getOwnTopPadding();
      rightBorder = box.getOwnRightBorder();
      rightBorderColor = box.getOwnRightBorderColor();
      rightPadding = box.getOwnRightPadding();
      bottomBorder = box.getOwnBottomBorder();
      bottomBorderColor = box.getOwnBottomBorderColor();
      bottomPadding = box.getOwnBottomPadding();
    }
  }
  
  public JRBox toJRBox() {
    // Every call returns a new box, and null fields pass through unchanged: a model holding only a
    // left border of 1 yields a box whose only own value is a left border of 1.
    JRBaseBox box = new JRBaseBox();
    box.setBorder(border);
    box.setBorderColor(borderColor);
    box.setPadding(padding);
    box.setLeftBorder(leftBorder);
    box.setLeftBorderColor(leftBorderColor);
    box.setLeftPadding(leftPadding);
    box.setTopBorder(topBorder);
    box.setTopBorderColor(topBorderColor);
    box.setTopPadding(topPadding);
    box.setRightBorder(rightBorder);
    box.setRightBorderColor(rightBorderColor);
    box.setRightPadding(rightPadding);
    box.setBottomBorder(bottomBorder);
    box.setBottomBorderColor(bottomBorderColor);
    box.setBottomPadding(bottomPadding);
    return box;
  }
  

  /**
   * Returns true if all the border widths are 0, in which case the
   * border color is irrelevant. 
   */
  public boolean hasNoBorderWidths() {
    // A null side width counts as zero, and the overall border field is not consulted, so a model
    // with border 1 and all four side widths null still returns true.
    return (leftBorder == null || leftBorder.byteValue() == 0) &&
           (rightBorder == null || rightBorder.byteValue() == 0) &&
           (topBorder == null || topBorder.byteValue() == 0) &&
           (bottomBorder == null || bottomBorder.byteValue() == 0);
  }
  
  /**
   * Returns true if all border colors are null.
   * TODO - Should we check the overall borderColor too
   */
  public boolean hasNoBorderColors() {
    // Only the four side colors are tested, so a model with just borderColor set returns true.
    return leftBorderColor == null &&
           rightBorderColor == null &&
           topBorderColor == null &&
           bottomBorderColor == null;
  }
  
  /**
   * Returns true if all padding values are 0.
   * TODO - Should we check overall padding too?
   */
  public boolean hasNoPaddings() {
    // Null counts as zero and the overall padding is not consulted, so left 0, right null, top 0
    // and bottom null returns true.
    return (leftPadding == null || leftPadding.intValue() == 0) &&
           (rightPadding == null || rightPadding.intValue() == 0) &&
           (topPadding == null || topPadding.intValue() == 0) &&
           (bottomPadding == null || bottomPadding.intValue() == 0);    
  }
  

	/**
	 * Check for an empty JRBox
	 */
  public static boolean isEmpty(JRBox box) {
    // Throws NullPointerException on a null box, which is why describePadding tests for null
    // first. Every condition must hold: each width and padding null or zero and each color null,
    // so a box whose only set value is a top padding of 2 is not empty.
    return (box.getOwnBorder() == null || box.getBorder() == 0) &&
           (box.getBorderColor() == null) &&
           (box.getOwnPadding() == null || box.getPadding() == 0) &&
           (box.getOwnLeftBorder() == null || box.getOwnLeftBorder().byteValue() == 0) && 
           (box.getOwnLeftBorderColor() == null) && 
           (box.getOwnLeftPadding() == null || box.getOwnLeftPadding().intValue() == 0) &&
           (box.getOwnTopBorder() == null || box.getOwnTopBorder().byteValue() == 0) &&
           (box.getOwnTopBorderColor() == null) &&
           (box.getOwnTopPadding() == null || box.getOwnTopPadding().intValue() == 0) &&
           (box.getOwnRightBorder() == null || box.getOwnRightBorder().byteValue() == 0) &&
           (box.getOwnRightBorderColor() == null) &&
           (box.getOwnRightPadding() == null || box.getOwnRightPadding().intValue() == 0) &&
           (box.getOwnBottomBorder() == null || box.getOwnBottomBorder().byteValue() == 0) &&
           (box.getOwnBottomBorderColor() == null) &&
           (box.getOwnBottomPadding() == null || box.getOwnBottomPadding().intValue() == 0);
  }
  
  /**
   * Returns a new JRBox holding the own properties of the given box.
   * 
   * @param box the box to copy
   * @return a new JRBox, or null if the given box was null
   */
  public static JRBox copyBox(JRBox box) {
    if (box == null) {
      return null;
    }

    // The copy is a new box, so later changes to it do not reach the source; the Color objects are
    // shared, which is harmless because java.awt.Color is immutable.
    JRBaseBox copy = new JRBaseBox();
    copy.setBorder(box.getOwnBorder());
    copy.setBorderColor(box.getOwnBorderColor());
    copy.setPadding(box.getOwnPadding());
    copy.setLeftBorder(box.getOwnLeftBorder());
    copy.setLeftBorderColor(box.getOwnLeftBorderColor());
    copy.setLeftPadding(box.getOwnLeftPadding());
    copy.setTopBorder(box.getOwnTopBorder());
    copy.setTopBorderColor(box.getOwnTopBorderColor());
    copy.setTopPadding(box.getOwnTopPadding());
    copy.setRightBorder(box.getOwnRightBorder());
    copy.setRightBorderColor(box.getOwnRightBorderColor());
    copy.setRightPadding(box.getOwnRightPadding());
    copy.setBottomBorder(box.getOwnBottomBorder());
    copy.setBottomBorderColor(box.getOwnBottomBorderColor());
    copy.setBottomPadding(box.getOwnBottomPadding());
    return copy;
  }

  /**
   * Copies padding and border colors.
   * 
   * @param box the box to copy
   * @return a new JRBox, or null if the given box was null 
   */
  public static JRBox copyPaddingAndColors(JRBox box) {
    if (box == null) {
      return null;
    }

    // Unlike copyBox, no border width is copied, so the result keeps the source's colors and
    // paddings but has no own border widths.
    JRBaseBox copy = new JRBaseBox();
    copy.setBorderColor(box.getOwnBorderColor());
    copy.setPadding(box.getOwnPadding());
    copy.setLeftBorderColor(box.getOwnLeftBorderColor());
    copy.setLeftPadding(box.getOwnLeftPadding());
    copy.setTopBorderColor(box.getOwnTopBorderColor());
    copy.setTopPadding(box.getOwnTopPadding());
    copy.setRightBorderColor(box.getOwnRightBorderColor());
    copy.setRightPadding(box.getOwnRightPadding());
    copy.setBottomBorderColor(box.getOwnBottomBorderColor());
    copy.setBottomPadding(box.getOwnBottomPadding());
    return copy;
  }

  /**
   * Return a description of a JRBox object for display to the user. If the box
   * is empty, an empty string is returned.
   */
  public static String describePadding(JRBox box) {
    // A null or empty box yields the empty string rather than a string of zeros.
    if (box == null || isEmpty(box)) {
      return "";
    }

    // The order is left, right, top, bottom rather than top first: paddings of 2, 4, 1 and 3 on
    // those sides give "(2, 4, 1, 3)".
    StringBuffer tempString = new StringBuffer();
    tempString.append("(");
    tempString.append(box.getLeftPadding());
    tempString.append(", ");
    tempString.append(box.getRightPadding());
    tempString.append(", ");
    tempString.append(box.getTopPadding());
    tempString.append(", ");
    tempString.append(box.getBottomPadding());
    tempString.append(')');
    return tempString.toString();
  }


  /**
   * The getters and setters below expose the fields directly with no validation; null is accepted
   * and means unset, as in toJRBox.
   */
  public Byte getBorder() {
    return this.border;
  }

  public Color getBorderColor() {
    return this.borderColor;
  }

  public Byte getBottomBorder() {
    return this.bottomBorder;
  }

  public Color getBottomBorderColor() {
    return this.bottomBorderColor;
  }

  public Integer getBottomPadding() {
    return this.bottomPadding;
  }

  public Byte getLeftBorder() {
    return this.leftBorder;
  }

  public Color getLeftBorderColor() {
    return this.leftBorderColor;
  }

  public Integer getLeftPadding() {
    return this.leftPadding;
  }

  public Integer getPadding() {
    return this.padding;
  }

  public Byte getRightBorder() {
    return this.rightBorder;
  }

  public Color getRightBorderColor() {
    return this.rightBorderColor;
  }
  
  public Integer getRightPadding() {
    return this.rightPadding;
  }

  public Byte getTopBorder() {
    return this.topBorder;
  }

  public Color getTopBorderColor() {
    return this.topBorderColor;
  }
  
  public Integer getTopPadding() {
    return this.topPadding;
  }
  
  public void setBorder(Byte border) {
    this.border = border;
  }

  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }

  public void setBottomBorder(Byte bottomBorder) {
    this.bottomBorder = bottomBorder;
  }

  public void setBottomBorderColor(Color bottomBorderColor) {
    this.bottomBorderColor = bottomBorderColor;
  }

  public void setBottomPadding(Integer bottomPadding) {
    this.bottomPadding = bottomPadding;
  }

  public void setLeftBorder(Byte leftBorder) {
    this.leftBorder = leftBorder;
  }

  public void setLeftBorderColor(Color leftBorderColor) {
    this.leftBorderColor = leftBorderColor;
  }

  public void setLeftPadding(Integer leftPadding) {
    this.leftPadding = leftPadding;
  }

  public void setPadding(Integer padding) {
    this.padding = padding;
  }

  public void setRightBorder(Byte rightBorder) {
    this.rightBorder = rightBorder;
  }

  public void setRightBorderColor(Color rightBorderColor) {
    this.rightBorderColor = rightBorderColor;
  }

  public void setRightPadding(Integer rightPadding) {
    this.rightPadding = rightPadding;
  }

  public void setTopBorder(Byte topBorder) {
    this.topBorder = topBorder;
  }

  public void setTopBorderColor(Color topBorderColor) {
    this.topBorderColor = topBorderColor;
  }

  public void setTopPadding(Integer topPadding) {
    this.topPadding = topPadding;
  }

}
