package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.export.TextRenderer;
import net.sf.jasperreports.engine.util.JRStyledText;
import net.sf.jasperreports.engine.util.JRStyledTextParser;

import org.eclipse.draw2d.geometry.Rectangle;
import org.xml.sax.SAXException;

/**
 * Draws a text element: optional fill, text rendered with JasperReports, then each border side.
 */
public class StyledTextFigure extends ElementFigure {

    private static final Stroke THIN_STROKE = new BasicStroke(1);

    private static final JRStyledTextParser TEXT_PARSER = new JRStyledTextParser();

    /**
     * This renderer draws nothing, so the first render pass only measures text height for the
     * second pass.
     */
    private static final TextRenderer MEASURING_RENDERER = new TextRenderer() {

        public void draw(TextLayout layout) {
        }
    };

    private static final TextRenderer TEXT_RENDERER = new TextRenderer();

    private JRStyledText styledText;

    private String plainText;

    private byte horizontalAlignment;

    private byte verticalAlignment;

    private byte lineSpacing;
    
    private byte rotation;

    private int topPadding = 0;

    private int leftPadding = 0;

    private int bottomPadding = 0;

    private int rightPadding = 0;

    private Stroke topBorderStroke = null;

    private Stroke leftBorderStroke = null;

    private Stroke bottomBorderStroke = null;

    private Stroke rightBorderStroke = null;

    private Color topBorderColor = null;

    private Color leftBorderColor = null;

    private Color bottomBorderColor = null;

    private Color rightBorderColor = null;

    public void paint(Graphics2D graphics) {
        // Works on a copy, because the rotation cases change the origin and swap width and height.
        Rectangle r = getBounds().getCopy();
        double angle = 0;
        // For rotated text, swap width and height and rotate around the new origin
        switch (rotation) {
        case 1: // left
            // Left rotation turns by -90 degrees around the bottom-left corner; e.g. bounds
            // (10,20,100,30) become origin (10,50) with width 30 and height 100.
            r.y += r.height;
            r.width = getBounds().height;
            r.height = getBounds().width;
            angle = -Math.PI / 2.0;
            break;
        case 2: // right
            // Right rotation turns by +90 degrees around the top-right corner with the sides
            // swapped.
            r.x += r.width;
            r.width = getBounds().height;
            r.height = getBounds().width;
            angle = Math.PI / 2.0;
            break;
        }
        if (angle != 0) {
            graphics.rotate(angle, r.x, r.y);
        }
        if (fillMode == 1) { // opaque
            Color oldForeground = graphics.getColor();
            graphics.setColor(bgColor);
            graphics.fillRect(r.x, r.y, r.width, r.height);
            graphics.setColor(oldForeground);
        }
        Stroke oldStroke = graphics.getStroke();
        if (styledText != null) {
            graphics.setStroke(THIN_STROKE);
            // The measuring pass must run first; the height it records is passed into the drawing
            // pass.
            MEASURING_RENDERER.render(graphics, r.x, r.y, r.width, r.height,
                    topPadding, leftPadding, bottomPadding, rightPadding,
                    0.0f, lineSpacing, verticalAlignment,
                    horizontalAlignment, styledText, plainText);
            TEXT_RENDERER.render(graphics, r.x, r.y, r.width, r.height,
                    topPadding, leftPadding, bottomPadding, rightPadding,
                    MEASURING_RENDERER.getTextHeight(), lineSpacing,
                    verticalAlignment, horizontalAlignment, styledText,
                    plainText);
        }
        if (angle != 0) {
            // Undoes the rotation, and borders use the unrotated bounds so they stay on the
            // element's real edges.
            graphics.rotate(-angle, r.x, r.y);
            r = getBounds();
        }
        if (topBorderStroke != null) {
            graphics.setStroke(topBorderStroke);
            graphics.setColor(topBorderColor);
            // Solid strokes run to the full width, other strokes end one pixel short; the bottom
            // and right edges sit one pixel inside the bounds.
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
        // Restores the caller's stroke; the colour set for borders is not restored.
        if (oldStroke != null) {
            graphics.setStroke(oldStroke);
        }
    }

    public void configure(RenderContext context, DesignElement element) {
        TextElementModel t = (TextElementModel) element;
        styledText = createStyledText(context, t);
        if (styledText != null) {
            plainText = styledText.getText();
        } else {
            plainText = null;
        }
        horizontalAlignment = t.getHorizontalAlignment();
        verticalAlignment = t.getVerticalAlignment();
        lineSpacing = t.getLineSpacing();
        rotation = t.getRotation();
        JRBox b = t.getBox();
        if (b != null) {
            topPadding = b.getTopPadding();
            // Left and right paddings are each capped at (width-1)/2, so for a width of 11 neither
            // can exceed 5.
            leftPadding = Math.min(b.getLeftPadding(), (element.getWidth() - 1) / 2);
            bottomPadding = b.getBottomPadding();
            rightPadding = Math.min(b.getRightPadding(), (element.getWidth() - 1) / 2);
            topBorderStroke = createStroke(b.getTopBorder());
            leftBorderStroke = createStroke(b.getLeftBorder());
            bottomBorderStroke = createStroke(b.getBottomBorder());
            rightBorderStroke = createStroke(b.getRightBorder());
            topBorderColor = b.getTopBorderColor();
            if (topBorderColor == null) {
                topBorderColor = element.getForeground();
            }
            leftBorderColor = b.getLeftBorderColor();
            if (leftBorderColor == null) {
                leftBorderColor = element.getForeground();
            }
            bottomBorderColor = b.getBottomBorderColor();
            if (bottomBorderColor == null) {
                bottomBorderColor = element.getForeground();
            }
            rightBorderColor = b.getRightBorderColor();
            if (rightBorderColor == null) {
                rightBorderColor = element.getForeground();
            }
        } else {
            // Without a box, clear any paddings, strokes and colours left from a previous
            // configure.
            topPadding = leftPadding = bottomPadding = rightPadding = 0;
            topBorderStroke = leftBorderStroke = bottomBorderStroke = rightBorderStroke = null;
            topBorderColor = leftBorderColor = bottomBorderColor = rightBorderColor = null;
        }
        // Rotate the paddings along with the text
        if (rotation == 1) {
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
        // The superclass is configured after the paddings are set.
        super.configure(context, element);
    }

    /**
     * Returns null when there is no text or it is empty, and paint then draws no text.
     */
    private JRStyledText createStyledText(RenderContext context,
            TextElementModel textElement) {
        JRStyledText styledText = null;

        // Get the text to be rendered
        String text = null;
        if (textElement instanceof MarkupTextElement) {
            text = ((MarkupTextElement) textElement).getText();
        } else if (textElement instanceof ExpressionTextElement
                && ((ExpressionTextElement) textElement).getExpression() != null) {
            text = ((ExpressionTextElement) textElement).getExpression().getText();
        }

        // If there is actually some text to render
        if (text != null && text.length() > 0) {

            // Get the font configured for the component
            JRFont font = textElement.getFont();

            // If the font is null, fall back to the context's default font
            if (font == null) {
                JRFont defaultFont = context.getDefaultFont();
                // If there is no default font either, use a plain design font
                if (defaultFont == null) {
                    defaultFont = new JRDesignFont();
                }
                font = defaultFont;
            }

            // Create a map of attributes for the new attributed string
            Map attributes = new HashMap();
            // Preload with the attributes from the font
            attributes.putAll(font.getAttributes());
            // Set other attributes
            attributes.put(TextAttribute.FOREGROUND,
                    textElement.getForeground());
            // Only opaque elements get a text background attribute.
            if (textElement.getMode() == 1) { // opaque
                attributes.put(TextAttribute.BACKGROUND,
                        textElement.getBackgroundColor());
            }

            // If it is a markup element with markup enabled
            if (textElement instanceof MarkupTextElement && ((MarkupTextElement) textElement).isMarkup()) {
                // Use the styled text parser to load the text into the
                // attributed string creating one sub string for every run
                try {
                    styledText = TEXT_PARSER.parse(attributes, text);
                } catch (SAXException e) {
                    // We ignore parsing errors. If markup text has invalid
                    // markup it will show without styles, but at least it shows.
                }
            }

            // Plain text, or markup that failed to parse, becomes one run covering the whole
            // string with the base attributes.
            if (styledText == null) {
                styledText = new JRStyledText();
                styledText.append(text);
                styledText.addRun(new JRStyledText.Run(attributes, 0,
                        text.length()));
            }
        }

        return styledText;
    }
}
