/*
 * Draws a report text element on a Graphics2D. refresh copies the element's text, line spacing,
 * alignments, rotation, paddings and border pens into fields, and paint lays out and draws from
 * those fields, so refresh must run before paint. createStyledText turns static text or a text
 * field's expression into attributed text, parsing markup for styled static text and otherwise
 * building one plain run. paint rotates the graphics for rotated text, measures in a first pass
 * how many wrapped lines fit, offsets them for vertical alignment and draws them in a second pass,
 * then undoes the rotation and draws the borders on the unrotated bounds.
 */
package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.util.JRFontUtil;
import net.sf.jasperreports.engine.util.JRStringUtil;
import net.sf.jasperreports.engine.util.JRStyledText;
import net.sf.jasperreports.engine.util.JRStyledTextParser;

import org.eclipse.draw2d.geometry.Rectangle;
import org.xml.sax.SAXException;

public class StyledTextFigure extends StyledElement {

	/**
	 * Stroke used while drawing the text; the same instance also serves as SOLID_STROKE, which
	 * paintBorders recognises by identity.
	 */
	private static final Stroke THIN_STROKE = new BasicStroke(1);

	/**
	 * The stroke of the 1 point border; the other pens as the graphic elements draw them.
	 */
	private static final Stroke SOLID_STROKE = THIN_STROKE;
	
	/**
	 * One parser shared by every figure, used only for styled static text.
	 */
	private static final JRStyledTextParser STYLED_TEXT_PARSER = new JRStyledTextParser();
	
	/**
	 * Null when the element has no non-empty text, in which case paint draws only the borders.
	 */
	private JRStyledText styledText;
	private String text;
	private float lineSpacingFactor;
	private byte verticalAlignment;
	private byte horizontalAlignment;
	private byte rotation;

    /**
     * Paddings as refresh leaves them, already swapped into the rotated text frame.
     */
    private int topPadding = 0;

    private int leftPadding = 0;

    private int bottomPadding = 0;

    private int rightPadding = 0;

    /**
     * A null stroke leaves that side undrawn.
     */
    private Stroke topBorderStroke = null;

    private Stroke leftBorderStroke = null;

    private Stroke bottomBorderStroke = null;

    private Stroke rightBorderStroke = null;

    private Color topBorderColor = null;

    private Color leftBorderColor = null;

    private Color bottomBorderColor = null;

    private Color rightBorderColor = null;

	public void paint(Graphics2D g) {

		// Without text (refresh found none or an empty string) only the box borders are drawn.
		if (styledText == null) {
			paintBorders(g);
			return;
		}
		
		// Works on a copy so the figure's own bounds stay untouched. For rotation 1 the origin
		// moves to the bottom-left corner and width and height swap: bounds (10, 20, 100, 30) give
		// b = (10, 50, 30, 100), and the -90 degree turn makes lines run upward, 30 long. Rotation
		// 2 puts the origin at the top-right corner, giving (110, 20, 30, 100), with lines running
		// downward.
		Rectangle b = getBounds().getCopy();
		double theta = 0;
		
		switch (rotation) {
			case 1 :
				b.y += b.height;
				b.width = getBounds().height;
				b.height = getBounds().width;
				theta = -Math.PI/2;
				break;
			case 2 :
				b.x += b.width;
				b.width = getBounds().height;
				b.height = getBounds().width;
				theta = Math.PI/2;
				break;
			default :
			// No rotation
		}

		if (theta != 0) {
			// Rotating about b's origin makes (b.x, b.y) the top-left of the text frame, which
			// every later offset relies on.
			g.rotate(theta, b.x, b.y);
		}

		// Fills before the paddings shrink b, so the whole box is painted.
		if (mode == 1) {
			Color c = g.getColor();
			g.setColor(bgColor);
			g.fillRect(b.x, b.y, b.width, b.height);
			g.setColor(c);
		}

		Stroke oldStroke = g.getStroke();
		g.setStroke(THIN_STROKE);
		// the text lies inside the box's paddings
		b.x += leftPadding;
		b.y += topPadding;
		// Wrapping width stays at least 1 even when the paddings exceed the box; height is not
		// clamped, and a negative h lets no line fit, so nothing is drawn.
		b.width = Math.max(1, b.width - leftPadding - rightPadding);
		b.height -= topPadding + bottomPadding;
		
		float y = 0;
		float wrappingWidth = b.width;
		int h = b.height;
		FontRenderContext frc = g.getFontRenderContext();
		int start = 0;
		int end = 0;
		float h1 = 0;
		float h2 = 0;
		boolean rendered = false;
		AttributedCharacterIterator iterator = styledText.getAttributedString()
				.getIterator();
		// First pass only measures. Each newline is kept as its own token so start and end follow
		// character offsets into the attributed iterator; consecutive newlines yield no empty
		// token, so a blank line adds no height.
		StringTokenizer tok = new StringTokenizer(text, "\n", true);
		while (tok.hasMoreTokens() && !rendered) {
			String token = tok.nextToken();
			start = end;
			end = start + token.length();
			if ("\n".equals(token)) {
				continue;
			}
			AttributedString paragraph = new AttributedString(iterator, start, end);
			LineBreakMeasurer measurer = new LineBreakMeasurer(paragraph.getIterator(), frc);
			// Each line adds leading plus lineSpacingFactor times ascent, then its descent. With
			// ascent 10, descent 3, leading 0, factor 1.5 and h 40: line one ends at 18, line two
			// at 36, line three's bottom would be 54, so h1 stays 36 and both loops stop.
			while (measurer.getPosition() < token.length() && !rendered) {
				TextLayout layout = measurer.nextLayout(wrappingWidth);
				h2 = h1 + (layout.getLeading() + (lineSpacingFactor * layout.getAscent()));
				if (h2 + layout.getDescent() <= h) {
					h1 = h2 + layout.getDescent();
				} else {
					rendered = true;
					h1 = h2 - (layout.getLeading() + (lineSpacingFactor * layout.getAscent()));
				}
			}
		}

		h1 += 1; // One extra pixel on the measured text height
		
		// Spare height decides y: with b.height 40 and h1 37, case 2 gives 1.5 and case 3 gives 3,
		// while case 1 and any other value give 0.
		switch (verticalAlignment) {
			case 1 :
				y = 0;
				break;
			case 2 :
				y = (b.height - h1) / 2;
				break;
			case 3 :
				y = b.height - h1;
				break;
			default :
				y = 0;
		}
		// Second pass repeats the same wrapping with fresh measurers and draws each line that fits
		// at baseline h2, shifted by y and by b's origin; text from the first line that does not
		// fit onward is left out.
		start = 0;
		end = 0;
		h1 = 0;
		rendered = false;
		tok = new StringTokenizer(text, "\n", true);
		while (tok.hasMoreTokens() && !rendered) {
			String token = tok.nextToken();
			start = end;
			end = start + token.length();
			if ("\n".equals(token)) {
				continue;
			}
			AttributedString paragraph = new AttributedString(iterator, start, end);
			LineBreakMeasurer measurer = new LineBreakMeasurer(paragraph.getIterator(), frc);
			while (measurer.getPosition() < token.length() && !rendered) {
				float dx = 0;
				float dy = 0;
				TextLayout layout = measurer.nextLayout(wrappingWidth);
				h2 = h1 + (layout.getLeading() + (lineSpacingFactor * layout.getAscent()));
				if (h2 + layout.getDescent() <= h) {
					// dx places the line inside the wrapping width; for right-to-left layouts case
					// 1, case 4 and the default push it to the far edge. Case 2 centres it: width
					// 100 and advance 60 give dx 20.
					switch (horizontalAlignment) {
						case 1 :
							dx = layout.isLeftToRight() ? 0 : wrappingWidth - layout.getAdvance();
							break;
						case 2 :
							dx = (wrappingWidth - layout.getAdvance()) / 2;
							break;
						case 3 :
							dx = layout.isLeftToRight() ? wrappingWidth - layout.getAdvance() : wrappingWidth;
							break;
						case 4 :
							dx = layout.isLeftToRight() ? 0 : wrappingWidth - layout.getAdvance();
							// The last line of a paragraph is not justified.
							if(measurer.getPosition() < token.length()) {
								layout = layout.getJustifiedLayout(wrappingWidth);
							}
							break;
						default :
							dx = layout.isLeftToRight() ? 0 : wrappingWidth - layout.getAdvance();
					}
					dy = h2;
					layout.draw(g, dx + b.x, dy + b.y + y);
					// h1 moves to this line's bottom, which is where the next line starts.
					h1 = dy + layout.getDescent();
				} else {
					rendered = true;
					h1 = h2 - (layout.getLeading() + (lineSpacingFactor * layout.getAscent()));
				}
			}
		}

		if (theta != 0) {
			// Turns back about the point used before the paddings moved b, so the borders are
			// drawn in the unrotated frame.
			g.rotate(-theta, b.x - leftPadding, b.y - topPadding);
		}

		if (oldStroke != null) {
			g.setStroke(oldStroke);
		}
		paintBorders(g);
	}

	/**
	 * Draws each side of the box border that has a pen, on the element's unrotated bounds.
	 */
	private void paintBorders(Graphics2D graphics) {
		// Uses the live bounds, not paint's rotated copy, so borders match the element box at any
		// rotation.
		Rectangle r = getBounds();
		Stroke oldStroke = graphics.getStroke();
		Color oldColor = graphics.getColor();
        if (topBorderStroke != null) {
            graphics.setStroke(topBorderStroke);
            graphics.setColor(topBorderColor);
            // Only the shared SOLID_STROKE instance counts as solid here; its lines run one pixel
            // further, to r.x + r.width, than lines of other pens.
            if (topBorderStroke == SOLID_STROKE) {
                graphics.drawLine(r.x, r.y, r.x + r.width, r.y);
            } else {
                graphics.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
            }
        }
        if (leftBorderStroke != null) {
            graphics.setStroke(leftBorderStroke);
            graphics.setColor(leftBorderColor);
            if (leftBorderStroke == SOLID_STROKE) {
                graphics.drawLine(r.x, r.y, r.x, r.y + r.height);
            } else {
                graphics.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
            }
        }
        if (bottomBorderStroke != null) {
            graphics.setStroke(bottomBorderStroke);
            graphics.setColor(bottomBorderColor);
            if (bottomBorderStroke == SOLID_STROKE) {
                // Bottom and right lines sit on the last pixel row and column inside the bounds.
                graphics.drawLine(r.x, r.y + r.height - 1, r.x + r.width, r.y
                        + r.height - 1);
            } else {
                graphics.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1,
                        r.y + r.height - 1);
            }
        }
        if (rightBorderStroke != null) {
            graphics.setStroke(rightBorderStroke);
            graphics.setColor(rightBorderColor);
            if (rightBorderStroke == SOLID_STROKE) {
                graphics.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y
                        + r.height);
            } else {
                graphics.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y
                        + r.height - 1);
            }
        }
		graphics.setStroke(oldStroke);
		graphics.setColor(oldColor);
	}

	/**
	 * The stroke of a border pen (the JRGraphicElement pen codes), or null for none.
	 */
	private static Stroke createStroke(byte pen) {
		// Pen 1 returns the shared SOLID_STROKE so paintBorders' identity test sees it; each other
		// pen gets a new stroke, pen 4 a dashed one using AwtGraphics.DASH_PATTERN, and any code
		// outside 0 to 4 a 0.5 wide line.
		switch (pen) {
			case 0 :
				return null;
			case 1 :
				return SOLID_STROKE;
			case 2 :
				return new BasicStroke(2);
			case 3 :
				return new BasicStroke(4);
			case 4 :
				return new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, AwtGraphics.DASH_PATTERN, 0);
			default :
				return new BasicStroke(0.5f);
		}
	}

	public void refresh(ReportDesigner report, ReportElementModel2 model) {
		ElementModel elementModel = (ElementModel) model; 
		styledText = createStyledText(report, elementModel);
		if (styledText != null) {
			// Taken from the result rather than the source, because parsed markup can make the two
			// differ and paint's offsets must match the attributed string.
			text = styledText.getText();
			// The factor scales only each line's ascent in paint; codes other than 1 and 2 give 1.
			switch (elementModel.getLineSpacing()) {
				case 0 :
					lineSpacingFactor = 1;
					break;
				case 1 :
					lineSpacingFactor = 1.5F;
					break;
				case 2 :
					lineSpacingFactor = 2;
					break;
				default :
					lineSpacingFactor = 1;
			}
			verticalAlignment = elementModel.getVerticalAlignment();
			horizontalAlignment = elementModel.getHorizontalAlignment();
			rotation = elementModel.getRotation();
		}
		JRTextElement t = (JRTextElement) elementModel.getValue();
		JRBox b = t.getBox();
        if (b != null) {
            topPadding = b.getTopPadding();
            // Left and right paddings are each capped at (width - 1) / 2 so the text keeps at
            // least one column: width 21 caps both at 10, leaving 1. Top and bottom paddings are
            // not capped.
            leftPadding = Math.min(b.getLeftPadding(), (t.getWidth() - 1) / 2);
            bottomPadding = b.getBottomPadding();
            rightPadding = Math.min(b.getRightPadding(), (t.getWidth() - 1) / 2);
            topBorderStroke = createStroke(b.getTopBorder());
            leftBorderStroke = createStroke(b.getLeftBorder());
            bottomBorderStroke = createStroke(b.getBottomBorder());
            rightBorderStroke = createStroke(b.getRightBorder());
            // Each side without its own border color uses the element's forecolor.
            topBorderColor = b.getTopBorderColor();
            if (topBorderColor == null) {
                topBorderColor = t.getForecolor();
            }
            leftBorderColor = b.getLeftBorderColor();
            if (leftBorderColor == null) {
                leftBorderColor = t.getForecolor();
            }
            bottomBorderColor = b.getBottomBorderColor();
            if (bottomBorderColor == null) {
                bottomBorderColor = t.getForecolor();
            }
            rightBorderColor = b.getRightBorderColor();
            if (rightBorderColor == null) {
                rightBorderColor = t.getForecolor();
            }
        }
        // Rotate the paddings along with the text
        if (rotation == 1) {
            // Maps box sides onto the rotated text frame: under rotation 1 the text's top edge
            // lies on the box's left side and its left edge on the bottom; under rotation 2 its
            // top lies on the right side and its left on the top.
            int temp = topPadding;
            topPadding = leftPadding;
            leftPadding = bottomPadding;
            bottomPadding = rightPadding;
            rightPadding = temp;
        } else if (rotation == 2) {
            int temp = topPadding;
            topPadding = rightPadding;
            rightPadding = bottomPadding;
            bottomPadding = leftPadding;
            leftPadding = temp;
        }

		super.refresh(report, model);
	}

	private JRStyledText createStyledText(ReportDesigner report, ElementModel element) {
		
		JRStyledText result = null;
		
		String text = null;
		
		// Only static text and text fields yield text; for a text field the expression's source
		// text is what gets shown. Null or empty text returns null.
		if(element instanceof StaticTextElement)
		{
			text = ((StaticTextElement)element).getText2();
		}
		else if(element instanceof TextFieldElement)
		{
			if (((TextFieldElement)element).getTextExpression() != null) {
				text = ((TextFieldElement)element).getTextExpression().getText();
			}
		}
		
		if (text != null && text.length() > 0) {
			// Carriage returns become line feeds so paint's newline split finds every break.
			text = JRStringUtil.replaceCRwithLF(text);
			
			JRFont font = element.getFont();
			if (font == null) {
				// Fall back to the report's default font
				font = report.getDefaultFont2();
				if (font == null) {
					font = new JRDesignFont();
				}
			}
			// Root attributes are the font's attributes and the foreground, plus a background only
			// in mode 1.
			Map rootAttributes = new HashMap();
			rootAttributes.putAll(JRFontUtil.getAttributes(font));
			rootAttributes.put(TextAttribute.FOREGROUND, element.getForecolor());
			if (element.getMode() == 1) {
				rootAttributes.put(TextAttribute.BACKGROUND, element.getBackcolor());
			}
			
			// Only styled static text is parsed as markup, with the root attributes as defaults; a
			// SAXException leaves result null so the plain path below runs.
			if (element instanceof StaticTextElement && ((StaticTextElement)element).isStyledText()) {
				try {
					result = STYLED_TEXT_PARSER.parse(rootAttributes, text);
				} catch (SAXException e) {
					// Fall back to plain text below
				}
			}
			if (result == null) {
				result = new JRStyledText();
				result.append(text);
				// One run covering the whole text carries the root attributes.
				result.addRun(new JRStyledText.Run(rootAttributes, 0, text.length()));
			}
		}
		
		return result;
	}

}
