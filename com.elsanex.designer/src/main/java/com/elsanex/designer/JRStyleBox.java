/*
 * Adapts a JRStyle to the JRBox interface by forwarding each call to the wrapped style. The border
 * and padding getters that return primitives turn a null style value into 0. The color getters and
 * the getOwn getters return the style's values unchanged, null included. Setters write straight
 * into the wrapped style, so a change made through the box changes that style.
 */
package com.elsanex.designer;

import java.awt.Color;

import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRDefaultStyleProvider;
import net.sf.jasperreports.engine.JRStyle;

/**
 * Wraps a JRStyle as a JRBox; missing border and padding values read as zero.
 */

public class JRStyleBox implements JRBox
{

	/**
	 * Must be non-null; every method calls through it.
	 */
	private JRStyle style;

	public JRStyleBox(JRStyle style)
	{
		this.style = style;
	}
	
	/**
	 * Example: a style whose border is unset gives null, which becomes 0, the same as an explicit
	 * zero border, so callers of the primitive getters cannot tell the two apart.
	 */
	private byte byteOrZero(Byte obj)
	{
		return obj == null ? 0 : obj.byteValue();
	}
	
	/**
	 * Same conversion for paddings: a null padding reads as 0.
	 */
	private int intOrZero(Integer obj)
	{
		return obj == null ? 0 : obj.intValue();
	}

	/**
	 * Effective border of the style, with an unset value read as 0.
	 */
	public byte getBorder()
	{
		return byteOrZero(style.getBorder());
	}

	/**
	 * Colors have no zero default, so null is passed through to the caller.
	 */
	public Color getBorderColor()
	{
		return style.getBorderColor();
	}

	public byte getBottomBorder()
	{
		return byteOrZero(style.getBottomBorder());
	}

	public Color getBottomBorderColor()
	{
		return style.getBottomBorderColor();
	}

	public int getBottomPadding()
	{
		return intOrZero(style.getBottomPadding());
	}

	public JRDefaultStyleProvider getDefaultStyleProvider()
	{
		return style.getDefaultStyleProvider();
	}

	public byte getLeftBorder()
	{
		return byteOrZero(style.getLeftBorder());
	}

	public Color getLeftBorderColor()
	{
		return style.getLeftBorderColor();
	}

	public int getLeftPadding()
	{
		return intOrZero(style.getLeftPadding());
	}

	/**
	 * The getOwn values come back unconverted, so null here shows that the style leaves the value
	 * unset, which the primitive getters hide.
	 */
	public Byte getOwnBorder()
	{
		return style.getOwnBorder();
	}

	public Color getOwnBorderColor()
	{
		return style.getOwnBorderColor();
	}

	public Byte getOwnBottomBorder()
	{
		return style.getOwnBottomBorder();
	}

	public Color getOwnBottomBorderColor()
	{
		return style.getOwnBottomBorderColor();
	}

	public Integer getOwnBottomPadding()
	{
		return style.getOwnBottomPadding();
	}

	public Byte getOwnLeftBorder()
	{
		return style.getOwnLeftBorder();
	}

	public Color getOwnLeftBorderColor()
	{
		return style.getOwnLeftBorderColor();
	}

	public Integer getOwnLeftPadding()
	{
		return style.getOwnLeftPadding();
	}

	public Integer getOwnPadding()
	{
		return style.getOwnPadding();
	}

	public Byte getOwnRightBorder()
	{
		return style.getOwnRightBorder();
	}

	public Color getOwnRightBorderColor()
	{
		return style.getOwnRightBorderColor();
	}

	public Integer getOwnRightPadding()
	{
		return style.getOwnRightPadding();
	}

	public Byte getOwnTopBorder()
	{
		return style.getOwnTopBorder();
	}

	public Color getOwnTopBorderColor()
	{
		return style.getOwnTopBorderColor();
	}

	public Integer getOwnTopPadding()
	{
		return style.getOwnTopPadding();
	}

	/**
	 * Overall padding; the per-side paddings are read from the style separately, not derived from
	 * this value.
	 */
	public int getPadding()
	{
		return intOrZero(style.getPadding());
	}

	public byte getRightBorder()
	{
		return byteOrZero(style.getRightBorder());
	}

	public Color getRightBorderColor()
	{
		return style.getRightBorderColor();
	}

	public int getRightPadding()
	{
		return intOrZero(style.getRightPadding());
	}

	/**
	 * Returns whatever the wrapped style's getStyle gives, not the wrapped style itself.
	 */
	public JRStyle getStyle()
	{
		return style.getStyle();
	}

	public byte getTopBorder()
	{
		return byteOrZero(style.getTopBorder());
	}

	public Color getTopBorderColor()
	{
		return style.getTopBorderColor();
	}

	public int getTopPadding()
	{
		return intOrZero(style.getTopPadding());
	}

	/**
	 * Each setting has a primitive and a boxed overload; both forward to the style setter of the
	 * same name, and the boxed one passes null through.
	 */
	public void setBorder(byte border)
	{
		style.setBorder(border);
	}

	public void setBorder(Byte border)
	{
		style.setBorder(border);
	}

	public void setBorderColor(Color borderColor)
	{
		style.setBorderColor(borderColor);
	}

	public void setBottomBorder(byte bottomBorder)
	{
		style.setBottomBorder(bottomBorder);
	}

	public void setBottomBorder(Byte bottomBorder)
	{
		style.setBottomBorder(bottomBorder);
	}

	public void setBottomBorderColor(Color bottomBorderColor)
	{
		style.setBottomBorderColor(bottomBorderColor);
	}

	public void setBottomPadding(int bottomPadding)
	{
		style.setBottomPadding(bottomPadding);
	}

	public void setBottomPadding(Integer bottomPadding)
	{
		style.setBottomPadding(bottomPadding);
	}

	public void setLeftBorder(byte leftBorder)
	{
		style.setLeftBorder(leftBorder);
	}

	public void setLeftBorder(Byte leftBorder)
	{
		style.setLeftBorder(leftBorder);
	}

	public void setLeftBorderColor(Color leftBorderColor)
	{
		style.setLeftBorderColor(leftBorderColor);
	}

	public void setLeftPadding(int leftPadding)
	{
		style.setLeftPadding(leftPadding);
	}

	public void setLeftPadding(Integer leftPadding)
	{
		style.setLeftPadding(leftPadding);
	}

	/**
	 * Sets only the style's overall padding; per-side values already on the style are not changed
	 * here.
	 */
	public void setPadding(int padding)
	{
		style.setPadding(padding);
	}

	public void setPadding(Integer padding)
	{
		style.setPadding(padding);
	}

	public void setRightBorder(byte rightBorder)
	{
		style.setRightBorder(rightBorder);
	}

	public void setRightBorder(Byte rightBorder)
	{
		style.setRightBorder(rightBorder);
	}

	public void setRightBorderColor(Color rightBorderColor)
	{
		style.setRightBorderColor(rightBorderColor);
	}

	public void setRightPadding(int rightPadding)
	{
		style.setRightPadding(rightPadding);
	}

	public void setRightPadding(Integer rightPadding)
	{
		style.setRightPadding(rightPadding);
	}

	public void setTopBorder(byte topBorder)
	{
		style.setTopBorder(topBorder);
	}

	public void setTopBorder(Byte topBorder)
	{
		style.setTopBorder(topBorder);
	}

	public void setTopBorderColor(Color topBorderColor)
	{
		style.setTopBorderColor(topBorderColor);
	}

	public void setTopPadding(int topPadding)
	{
		style.setTopPadding(topPadding);
	}

	public void setTopPadding(Integer topPadding)
	{
		style.setTopPadding(topPadding);
	}

	/**
	 * Returns null on every call, so the box reports no style name reference.
	 */
	public String getStyleNameReference()
	{
		return null;
	}
}
