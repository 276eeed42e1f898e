/*
 * Holds a copy of a JasperReports box's overall border, border color and padding plus per-side
 * values, and converts between that copy and JRBox objects. The constructor reads a box, toJRBox
 * builds a fresh JRBaseBox from the fields, and the static helpers copy, test or format a JRBox
 * directly without an instance. Per-side values use boxed types in which null means the side has
 * no value of its own, and the conversions carry that null across rather than forcing a zero.
 */
package com.elsanex.designer;

import java.awt.Color;

import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.base.JRBaseBox;

public class BoxBorderProperties
{
	/**
	 * Overall border width, applied to every side that has no border of its own; 0 until a box or
	 * setter supplies one.
	 */
	private byte border = 0;
	private Color borderColor;
	private int padding;
	/**
	 * Null here and in the other per-side fields means the side inherits the overall value, which
	 * differs from an explicit 0.
	 */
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

	public BoxBorderProperties()
	{
	}

	/**
	 * A null box leaves every field at its default: overall border and padding 0, and all colors
	 * and side values null. Side values come from the getOwn* accessors, so a side that only
	 * inherits the overall value is stored as null.
	 */
	public BoxBorderProperties(JRBox box)
	{
		if (box != null)
		{
			border = box.getBorder();
			borderColor = box.getBorderColor();
			padding = box.getPadding();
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

	/**
	 * Side widths and paddings are set only when non-null, so an unset side keeps the new box's
	 * default. Side colors are passed as they are, null included.
	 */
	public JRBox toJRBox()
	{
		JRBaseBox box = new JRBaseBox();

		box.setBorder(border);
		box.setBorderColor(borderColor);
		box.setPadding(padding);
		if (leftBorder != null)
			box.setLeftBorder(leftBorder.byteValue());
		box.setLeftBorderColor(leftBorderColor);
		if (leftPadding != null)
			box.setLeftPadding(leftPadding.intValue());
		if (topBorder != null)
			box.setTopBorder(topBorder.byteValue());
		box.setTopBorderColor(topBorderColor);
		if (topPadding != null)
			box.setTopPadding(topPadding.intValue());
		if (rightBorder != null)
			box.setRightBorder(rightBorder.byteValue());
		box.setRightBorderColor(rightBorderColor);
		if (rightPadding != null)
			box.setRightPadding(rightPadding.intValue());
		if (bottomBorder != null)
			box.setBottomBorder(bottomBorder.byteValue());
		box.setBottomBorderColor(bottomBorderColor);
		if (bottomPadding != null)
			box.setBottomPadding(bottomPadding.intValue());
		return box;
	}

	/**
	 * Null counts as zero here, and the overall border is not consulted, so a box with border 2
	 * and no side values still returns true.
	 */
	public boolean hasZeroBorderWidths()
	{
		return (leftBorder == null || leftBorder.byteValue() == 0)
				&& (rightBorder == null || rightBorder.byteValue() == 0)
				&& (topBorder == null || topBorder.byteValue() == 0)
				&& (bottomBorder == null || bottomBorder.byteValue() == 0);
	}

	/**
	 * Checks only the four side colors; the overall border color is ignored.
	 */
	public boolean hasNoBorderColors()
	{
		return leftBorderColor == null && rightBorderColor == null
				&& topBorderColor == null && bottomBorderColor == null;
	}

	/**
	 * Like hasZeroBorderWidths, null is treated as 0 and the overall padding is not looked at.
	 */
	public boolean hasZeroPaddings()
	{
		return (leftPadding == null || leftPadding.intValue() == 0)
				&& (rightPadding == null || rightPadding.intValue() == 0)
				&& (topPadding == null || topPadding.intValue() == 0)
				&& (bottomPadding == null || bottomPadding.intValue() == 0);
	}

	/**
	 * True only when all fifteen values are zero or null: overall border, color and padding, plus
	 * width, color and padding for each of the four sides. The box must not be null;
	 * toPaddingString checks that before calling.
	 */
	public static boolean isEmpty(JRBox box)
	{
		return box.getBorder() == 0 && box.getBorderColor() == null
				&& box.getPadding() == 0
				&& (box.getOwnLeftBorder() == null || box.getOwnLeftBorder()
						.byteValue() == 0)
				&& box.getOwnLeftBorderColor() == null
				&& (box.getOwnLeftPadding() == null || box.getOwnLeftPadding()
						.intValue() == 0)
				&& (box.getOwnTopBorder() == null || box.getOwnTopBorder()
						.byteValue() == 0)
				&& box.getOwnTopBorderColor() == null
				&& (box.getOwnTopPadding() == null || box.getOwnTopPadding()
						.intValue() == 0)
				&& (box.getOwnRightBorder() == null || box.getOwnRightBorder()
						.byteValue() == 0)
				&& box.getOwnRightBorderColor() == null
				&& (box.getOwnRightPadding() == null || box.getOwnRightPadding()
						.intValue() == 0)
				&& (box.getOwnBottomBorder() == null || box
						.getOwnBottomBorder().byteValue() == 0)
				&& box.getOwnBottomBorderColor() == null
				&& (box.getOwnBottomPadding() == null || box
						.getOwnBottomPadding().intValue() == 0);
	}

	/**
	 * Returns null for null input. Each side value is copied only when the source has one of its
	 * own, so in the copy, as in the source, a side without one stays unset instead of being
	 * pinned to 0.
	 */
	public static JRBox copyBox(JRBox src)
	{
		if (src == null)
			return null;
		
		JRBaseBox dest = new JRBaseBox();
		dest.setBorder(src.getBorder());
		dest.setBorderColor(src.getBorderColor());
		dest.setPadding(src.getPadding());
		if (src.getOwnLeftBorder() != null)
			dest.setLeftBorder(src.getOwnLeftBorder().byteValue());
		if (src.getOwnLeftBorderColor() != null)
			dest.setLeftBorderColor(src.getOwnLeftBorderColor());
		if (src.getOwnLeftPadding() != null)
			dest.setLeftPadding(src.getOwnLeftPadding().intValue());
		if (src.getOwnTopBorder() != null)
			dest.setTopBorder(src.getOwnTopBorder().byteValue());
		if (src.getOwnTopBorderColor() != null)
			dest.setTopBorderColor(src.getOwnTopBorderColor());
		if (src.getOwnTopPadding() != null)
			dest.setTopPadding(src.getOwnTopPadding().intValue());
		if (src.getOwnRightBorder() != null)
			dest.setRightBorder(src.getOwnRightBorder().byteValue());
		if (src.getOwnRightBorderColor() != null)
			dest.setRightBorderColor(src.getOwnRightBorderColor());
		if (src.getOwnRightPadding() != null)
			dest.setRightPadding(src.getOwnRightPadding().intValue());
		if (src.getOwnBottomBorder() != null)
			dest.setBottomBorder(src.getOwnBottomBorder().byteValue());
		if (src.getOwnBottomBorderColor() != null)
			dest.setBottomBorderColor(src.getOwnBottomBorderColor());
		if (src.getOwnBottomPadding() != null)
			dest.setBottomPadding(src.getOwnBottomPadding().intValue());
		return dest;
	}

	/**
	 * Same copy as copyBox without any border widths, overall or per side, so the result keeps the
	 * border width of a new JRBaseBox while colors and paddings follow the source.
	 */
	public static JRBox copyColorsAndPadding(JRBox src)
	{
		if (src == null)
			return null;
		
		JRBaseBox dest = new JRBaseBox();
		dest.setBorderColor(src.getBorderColor());
		dest.setPadding(src.getPadding());
		if (src.getOwnLeftBorderColor() != null)
			dest.setLeftBorderColor(src.getOwnLeftBorderColor());
		if (src.getOwnLeftPadding() != null)
			dest.setLeftPadding(src.getOwnLeftPadding().intValue());
		if (src.getOwnTopBorderColor() != null)
			dest.setTopBorderColor(src.getOwnTopBorderColor());
		if (src.getOwnTopPadding() != null)
			dest.setTopPadding(src.getOwnTopPadding().intValue());
		if (src.getOwnRightBorderColor() != null)
			dest.setRightBorderColor(src.getOwnRightBorderColor());
		if (src.getOwnRightPadding() != null)
			dest.setRightPadding(src.getOwnRightPadding().intValue());
		if (src.getOwnBottomBorderColor() != null)
			dest.setBottomBorderColor(src.getOwnBottomBorderColor());
		if (src.getOwnBottomPadding() != null)
			dest.setBottomPadding(src.getOwnBottomPadding().intValue());
		return dest;
	}

	/**
	 * Returns "" for a null or empty box rather than a tuple of zeros. Otherwise it lists the
	 * values from the non-own padding getters in the order left, right, top, bottom, for example
	 * "(4, 4, 0, 2)".
	 */
	public static String toPaddingString(JRBox box)
	{
		if (box == null || isEmpty(box))
		{
			return "";
		}
		else
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("(").append(box.getLeftPadding()).append(", ")
					.append(box.getRightPadding()).append(", ").append(
							box.getTopPadding()).append(", ").append(
							box.getBottomPadding()).append(')');
			return buffer.toString();
		}
	}

	public byte getBorder()
	{
		return border;
	}

	public Color getBorderColor()
	{
		return borderColor;
	}

	public Byte getBottomBorder()
	{
		return bottomBorder;
	}

	public Color getBottomBorderColor()
	{
		return bottomBorderColor;
	}

	public Integer getBottomPadding()
	{
		return bottomPadding;
	}

	public Byte getLeftBorder()
	{
		return leftBorder;
	}

	public Color getLeftBorderColor()
	{
		return leftBorderColor;
	}

	public Integer getLeftPadding()
	{
		return leftPadding;
	}

	public int getPadding()
	{
		return padding;
	}

	public Byte getRightBorder()
	{
		return rightBorder;
	}

	public Color getRightBorderColor()
	{
		return rightBorderColor;
	}

	public Integer getRightPadding()
	{
		return rightPadding;
	}

	public Byte getTopBorder()
	{
		return topBorder;
	}

	public Color getTopBorderColor()
	{
		return topBorderColor;
	}

	public Integer getTopPadding()
	{
		return topPadding;
	}

	public void setBorder(byte border)
	{
		this.border = border;
	}

	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}

	/**
	 * Passing null clears the side, so toJRBox leaves that side's width unset.
	 */
	public void setBottomBorder(Byte bottomBorder)
	{
		this.bottomBorder = bottomBorder;
	}

	public void setBottomBorderColor(Color bottomBorderColor)
	{
		this.bottomBorderColor = bottomBorderColor;
	}

	public void setBottomPadding(Integer bottomPadding)
	{
		this.bottomPadding = bottomPadding;
	}

	public void setLeftBorder(Byte leftBorder)
	{
		this.leftBorder = leftBorder;
	}

	public void setLeftBorderColor(Color leftBorderColor)
	{
		this.leftBorderColor = leftBorderColor;
	}

	/**
	 * Passing null clears the side's padding, so toJRBox leaves that side's padding unset.
	 */
	public void setLeftPadding(Integer leftPadding)
	{
		this.leftPadding = leftPadding;
	}

	public void setPadding(int padding)
	{
		this.padding = padding;
	}

	public void setRightBorder(Byte rightBorder)
	{
		this.rightBorder = rightBorder;
	}

	public void setRightBorderColor(Color rightBorderColor)
	{
		this.rightBorderColor = rightBorderColor;
	}

	public void setRightPadding(Integer rightPadding)
	{
		this.rightPadding = rightPadding;
	}

	public void setTopBorder(Byte topBorder)
	{
		this.topBorder = topBorder;
	}

	public void setTopBorderColor(Color topBorderColor)
	{
		this.topBorderColor = topBorderColor;
	}

	public void setTopPadding(Integer topPadding)
	{
		this.topPadding = topPadding;
	}
}
