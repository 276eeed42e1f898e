/*
 * Implements the Draw2d Graphics calls on an AWT Graphics2D, so figures can paint with AWT. The
 * Graphics2D holds the transform and clip directly. Colours, font, line settings, XOR mode, alpha
 * and antialiasing are kept in a State object. Line and colour settings reach the Graphics2D only
 * in prepareDraw, prepareFill and prepareText, just before each shape or text is drawn; alpha and
 * antialiasing are applied as soon as they are set. pushState snapshots the State together with
 * the current transform and clip onto a stack, and restoreState and popState bring them back. SWT
 * fonts and images are turned into AWT ones once and cached in weak maps keyed by the SWT object.
 */
package com.elsanex.designer;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * A Draw2d {@link Graphics} that paints on an AWT {@link Graphics2D}. Report elements reach the
 * Graphics2D through {@link #getGraphics2D()} and paint with AWT, as JasperReports does.
 */
public class AwtGraphics extends Graphics {

	/**
	 * Dash pattern of dashed lines, in pixels: 5 drawn, 3 left out.
	 */
	public static final float[] DASH_PATTERN = new float[] {5f, 3f};

	/**
	 * Each dash pattern is in units of the line width; createStroke multiplies it by the width.
	 * drawFocus uses the dot pattern at width 1.
	 */
	private static final float[] DOT_PATTERN = new float[] {1f, 2f};

	private static final float[] DASHDOT_PATTERN = new float[] {5f, 3f, 1f, 3f};

	private static final float[] DASHDOTDOT_PATTERN = new float[] {5f, 3f, 1f, 3f, 1f, 3f};

	/**
	 * AWT copies of SWT images and fonts, kept as long as the SWT object is.
	 */
	private static final Map IMAGES = new WeakHashMap();

	/**
	 * Holds the AWT font made from each SWT font. The size comes from the display DPI at the time
	 * of the first conversion.
	 */
	private static final Map FONTS = new WeakHashMap();

	private Graphics2D g;

	/**
	 * The current attributes. Changes to them are mostly recorded here and applied only when
	 * something is drawn.
	 */
	private State state = new State();

	/**
	 * Saved states, with the most recent one at the end of the list.
	 */
	private ArrayList stack = new ArrayList();

	/**
	 * The settings that pushState saves and popState and restoreState bring back.
	 */
	private static class State {
		/**
		 * Only the copies that pushState saves fill in transform and clip. The live transform and
		 * clip are always read from the Graphics2D.
		 */
		AffineTransform transform;
		Shape clip;
		Color foreground;
		Color background;
		Font font;
		int lineStyle = SWT.LINE_SOLID;
		int lineWidth = 1;
		int[] lineDash;
		int lineCap = SWT.CAP_FLAT;
		int lineJoin = SWT.JOIN_MITER;
		boolean xorMode;
		int alpha = 255;
		int antialias = SWT.DEFAULT;
		int textAntialias = SWT.DEFAULT;

		/**
		 * A shallow copy: the Color, Font, transform and dash array objects are shared with the
		 * original.
		 */
		State copy() {
			State s = new State();
			s.transform = transform;
			s.clip = clip;
			s.foreground = foreground;
			s.background = background;
			s.font = font;
			s.lineStyle = lineStyle;
			s.lineWidth = lineWidth;
			s.lineDash = lineDash;
			s.lineCap = lineCap;
			s.lineJoin = lineJoin;
			s.xorMode = xorMode;
			s.alpha = alpha;
			s.antialias = antialias;
			s.textAntialias = textAntialias;
			return s;
		}
	}

	public AwtGraphics(Graphics2D graphics) {
		this.g = graphics;
	}

	/**
	 * Returns the Graphics2D this graphics paints on.
	 */
	public Graphics2D getGraphics2D() {
		return g;
	}

	// ---- state

	public void pushState() {
		// The transform and clip change through the Graphics2D, not through state, so they are
		// read from it here.
		State saved = state.copy();
		saved.transform = g.getTransform();
		saved.clip = g.getClip();
		stack.add(saved);
	}

	public void popState() {
		// restoreState reads the top entry, so it must run before that entry is removed.
		restoreState();
		stack.remove(stack.size() - 1);
	}

	public void restoreState() {
		// With an empty stack, get(-1) throws IndexOutOfBoundsException.
		State saved = (State) stack.get(stack.size() - 1);
		g.setTransform(saved.transform);
		g.setClip(saved.clip);
		// Copying keeps the saved entry unchanged by later setters, so it can be restored again.
		state = saved.copy();
		// The font is reapplied here because setFont also sets it on the Graphics2D. Colours and
		// line settings are applied at each draw, so only the state needs them.
		if (state.font != null) {
			g.setFont(toAwtFont(state.font));
		}
		applyComposite();
		applyAntialias();
	}

	public void dispose() {
		// The Graphics2D belongs to the graphics source, which disposes it.
		stack.clear();
	}

	public void translate(int dx, int dy) {
		g.translate(dx, dy);
	}

	public void translate(float dx, float dy) {
		g.translate(dx, dy);
	}

	public void scale(double amount) {
		g.scale(amount, amount);
	}

	public void scale(float horizontal, float vertical) {
		g.scale(horizontal, vertical);
	}

	public void rotate(float degrees) {
		g.rotate(Math.toRadians(degrees));
	}

	public double getAbsoluteScale() {
		// Returns the first matrix entry of the transform, which equals the zoom only while no
		// rotation or shear is applied.
		return g.getTransform().getScaleX();
	}

	// ---- clip

	public void clipRect(Rectangle r) {
		// Intersects the rectangle with the current clip, whereas setClip replaces the clip.
		g.clipRect(r.x, r.y, r.width, r.height);
	}

	public void setClip(Rectangle r) {
		g.setClip(r.x, r.y, r.width, r.height);
	}

	public Rectangle getClip(Rectangle rect) {
		java.awt.Rectangle clip = g.getClipBounds();
		if (clip == null) {
			// No clip: everything that can be painted is visible.
			rect.setLocation(-Integer.MAX_VALUE / 2, -Integer.MAX_VALUE / 2);
			// x runs from -1073741823 to 1073741824, so the area is centred on the origin and its
			// right edge does not overflow int.
			rect.setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		} else {
			// getClipBounds gives the clip in user space, under the current transform.
			rect.setLocation(clip.x, clip.y);
			rect.setSize(clip.width, clip.height);
		}
		return rect;
	}

	// ---- attributes

	public Color getBackgroundColor() {
		return state.background;
	}

	public void setBackgroundColor(Color color) {
		state.background = color;
	}

	public Color getForegroundColor() {
		return state.foreground;
	}

	public void setForegroundColor(Color color) {
		state.foreground = color;
	}

	public Font getFont() {
		if (state.font == null) {
			// When called off the UI thread, the current display is null and the system font of
			// the default display is used.
			state.font = Display.getCurrent() != null ? Display.getCurrent().getSystemFont()
					: Display.getDefault().getSystemFont();
		}
		return state.font;
	}

	public void setFont(Font font) {
		// A null font is only recorded; the Graphics2D keeps its old AWT font, and getFont falls
		// back to the system font.
		state.font = font;
		if (font != null) {
			g.setFont(toAwtFont(font));
		}
	}

	public FontMetrics getFontMetrics() {
		// SWT measures the SWT font here, while text is drawn with the AWT font that toAwtFont
		// produces.
		return FigureUtilities.getFontMetrics(getFont());
	}

	public int getLineStyle() {
		return state.lineStyle;
	}

	public void setLineStyle(int style) {
		state.lineStyle = style;
	}

	public int getLineWidth() {
		return state.lineWidth;
	}

	public void setLineWidth(int width) {
		state.lineWidth = width;
	}

	public void setLineDash(int[] dash) {
		// Switching to LINE_CUSTOM makes createStroke use this array.
		state.lineDash = dash;
		state.lineStyle = SWT.LINE_CUSTOM;
	}

	public int getLineCap() {
		return state.lineCap;
	}

	public void setLineCap(int cap) {
		state.lineCap = cap;
	}

	public int getLineJoin() {
		return state.lineJoin;
	}

	public void setLineJoin(int join) {
		state.lineJoin = join;
	}

	public boolean getXORMode() {
		return state.xorMode;
	}

	public void setXORMode(boolean xorMode) {
		// Only recorded here; applyMode applies it at the next draw.
		state.xorMode = xorMode;
	}

	public int getAlpha() {
		return state.alpha;
	}

	public void setAlpha(int alpha) {
		state.alpha = alpha;
		// The composite is set at once because it affects every later paint, images included.
		applyComposite();
	}

	public int getAntialias() {
		return state.antialias;
	}

	public void setAntialias(int value) {
		state.antialias = value;
		applyAntialias();
	}

	public int getTextAntialias() {
		return state.textAntialias;
	}

	public void setTextAntialias(int value) {
		state.textAntialias = value;
		applyAntialias();
	}

	// ---- drawing

	public void drawArc(int x, int y, int w, int h, int offset, int length) {
		prepareDraw();
		g.drawArc(x, y, w, h, offset, length);
	}

	public void fillArc(int x, int y, int w, int h, int offset, int length) {
		prepareFill();
		g.fillArc(x, y, w, h, offset, length);
	}

	public void drawFocus(int x, int y, int w, int h) {
		Stroke old = g.getStroke();
		// The focus rectangle is always drawn in paint mode with a 1-pixel dotted stroke, whatever
		// the line settings. The stroke is restored afterwards, but the colour and mode are not.
		g.setColor(toAwtColor(state.foreground));
		g.setPaintMode();
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
				DOT_PATTERN, 0));
		g.drawRect(x, y, w, h);
		g.setStroke(old);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		prepareDraw();
		g.drawLine(x1, y1, x2, y2);
	}

	public void drawPoint(int x, int y) {
		prepareDraw();
		// A line from a point to itself paints the one pixel under the stroke.
		g.drawLine(x, y, x, y);
	}

	public void drawOval(int x, int y, int w, int h) {
		prepareDraw();
		g.drawOval(x, y, w, h);
	}

	public void fillOval(int x, int y, int w, int h) {
		prepareFill();
		g.fillOval(x, y, w, h);
	}

	public void drawPolygon(PointList points) {
		drawPolygon(points.toIntArray());
	}

	public void drawPolygon(int[] points) {
		prepareDraw();
		// The point count is half the array length, so an odd last value is ignored.
		g.drawPolygon(xs(points), ys(points), points.length / 2);
	}

	public void fillPolygon(PointList points) {
		fillPolygon(points.toIntArray());
	}

	public void fillPolygon(int[] points) {
		prepareFill();
		g.fillPolygon(xs(points), ys(points), points.length / 2);
	}

	public void drawPolyline(PointList points) {
		drawPolyline(points.toIntArray());
	}

	public void drawPolyline(int[] points) {
		prepareDraw();
		g.drawPolyline(xs(points), ys(points), points.length / 2);
	}

	public void drawRectangle(int x, int y, int w, int h) {
		prepareDraw();
		g.drawRect(x, y, w, h);
	}

	public void fillRectangle(int x, int y, int w, int h) {
		prepareFill();
		g.fillRect(x, y, w, h);
	}

	public void drawRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		prepareDraw();
		g.drawRoundRect(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
	}

	public void fillRoundRectangle(Rectangle r, int arcWidth, int arcHeight) {
		prepareFill();
		g.fillRoundRect(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
	}

	/**
	 * Fills the area with a gradient from the foreground to the background colour, top to bottom
	 * when vertical, else left to right.
	 */
	public void fillGradient(int x, int y, int w, int h, boolean vertical) {
		prepareFill();
		java.awt.Paint old = g.getPaint();
		// The gradient runs from the foreground at (x, y) to the background at the far edge. For
		// example, x=10, y=20, w=100, h=50 ends at (10, 70) when vertical and at (110, 20)
		// otherwise.
		g.setPaint(new GradientPaint(x, y, toAwtColor(state.foreground),
				vertical ? x : x + w, vertical ? y + h : y, toAwtColor(state.background)));
		g.fillRect(x, y, w, h);
		g.setPaint(old);
	}

	public void drawString(String s, int x, int y) {
		prepareText();
		// Draw2d gives the top of the text, and AWT expects the baseline. For example, y=10 with
		// an ascent of 12 draws at baseline 22.
		g.drawString(s, x, y + g.getFontMetrics().getAscent());
	}

	public void fillString(String s, int x, int y) {
		prepareText();
		java.awt.FontMetrics metrics = g.getFontMetrics();
		// The metrics are taken after prepareText sets the text font. prepareFill then switches to
		// the background colour for the box, and drawString switches back to the foreground.
		prepareFill();
		g.fillRect(x, y, metrics.stringWidth(s), metrics.getHeight());
		drawString(s, x, y);
	}

	/**
	 * Draws the text line by line, with tabs expanded; the top left corner of the first line is
	 * at x, y.
	 */
	public void drawText(String s, int x, int y) {
		prepareText();
		java.awt.FontMetrics metrics = g.getFontMetrics();
		// With returnDelims true, each newline is its own token. For example, "a\n\nb" draws a at
		// y and b at y plus two line heights.
		StringTokenizer lines = new StringTokenizer(s, "\n", true);
		int lineY = y;
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken();
			if ("\n".equals(line)) {
				lineY += metrics.getHeight();
			} else {
				g.drawString(expandTabs(line), x, lineY + metrics.getAscent());
			}
		}
	}

	public void fillText(String s, int x, int y) {
		prepareText();
		java.awt.FontMetrics metrics = g.getFontMetrics();
		StringTokenizer lines = new StringTokenizer(s, "\n", true);
		int width = 0;
		// The height starts at one line and each newline adds one more, so "a\nb" is two lines
		// high.
		int height = metrics.getHeight();
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken();
			if ("\n".equals(line)) {
				height += metrics.getHeight();
			} else {
				width = Math.max(width, metrics.stringWidth(expandTabs(line)));
			}
		}
		prepareFill();
		g.fillRect(x, y, width, height);
		drawText(s, x, y);
	}

	public void drawImage(Image image, int x, int y) {
		prepareImage();
		// A BufferedImage is fully loaded, so no image observer is needed.
		g.drawImage(toAwtImage(image), x, y, null);
	}

	public void drawImage(Image image, int sx, int sy, int sw, int sh, int tx, int ty, int tw,
			int th) {
		prepareImage();
		// AWT takes corner coordinates, while Draw2d gives a position and a size, so each size is
		// added to its corner.
		g.drawImage(toAwtImage(image), tx, ty, tx + tw, ty + th, sx, sy, sx + sw, sy + sh, null);
	}

	// ---- helpers

	private void prepareDraw() {
		g.setColor(toAwtColor(state.foreground));
		applyMode();
		// A new stroke is built for each draw from the current line settings.
		g.setStroke(createStroke());
	}

	private void prepareFill() {
		g.setColor(toAwtColor(state.background));
		applyMode();
	}

	private void prepareText() {
		g.setColor(toAwtColor(state.foreground));
		applyMode();
		g.setFont(toAwtFont(getFont()));
	}

	private void prepareImage() {
		// Images ignore XOR mode, but the alpha composite still applies to them.
		g.setPaintMode();
	}

	private void applyMode() {
		if (state.xorMode) {
			// In AWT XOR mode, pixels of the paint colour and white swap, so drawing the same
			// shape twice restores the pixels.
			g.setXORMode(java.awt.Color.white);
		} else {
			g.setPaintMode();
		}
	}

	private void applyComposite() {
		// For example, alpha 128 gives an extra alpha of about 0.502. A negative alpha makes
		// getInstance throw IllegalArgumentException.
		Composite composite = state.alpha >= 255 ? AlphaComposite.SrcOver
				: AlphaComposite.getInstance(AlphaComposite.SRC_OVER, state.alpha / 255f);
		g.setComposite(composite);
	}

	private void applyAntialias() {
		// SWT.DEFAULT and any value other than ON or OFF map to the AWT default hint.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				state.antialias == SWT.ON ? RenderingHints.VALUE_ANTIALIAS_ON
						: state.antialias == SWT.OFF ? RenderingHints.VALUE_ANTIALIAS_OFF
								: RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				state.textAntialias == SWT.ON ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
						: state.textAntialias == SWT.OFF ? RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
								: RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
	}

	/**
	 * The stroke for the current line width, style, cap and join.
	 */
	private Stroke createStroke() {
		// Width 0 and negative widths are drawn 1 pixel wide.
		float width = Math.max(1, state.lineWidth);
		int cap = state.lineCap == SWT.CAP_ROUND ? BasicStroke.CAP_ROUND
				: state.lineCap == SWT.CAP_SQUARE ? BasicStroke.CAP_SQUARE : BasicStroke.CAP_BUTT;
		int join = state.lineJoin == SWT.JOIN_ROUND ? BasicStroke.JOIN_ROUND
				: state.lineJoin == SWT.JOIN_BEVEL ? BasicStroke.JOIN_BEVEL : BasicStroke.JOIN_MITER;
		float[] dash = null;
		switch (state.lineStyle) {
		case SWT.LINE_DASH:
			dash = DASH_PATTERN;
			break;
		case SWT.LINE_DOT:
			dash = DOT_PATTERN;
			break;
		case SWT.LINE_DASHDOT:
			dash = DASHDOT_PATTERN;
			break;
		case SWT.LINE_DASHDOTDOT:
			dash = DASHDOTDOT_PATTERN;
			break;
		case SWT.LINE_CUSTOM:
			if (state.lineDash != null && state.lineDash.length > 0) {
				dash = new float[state.lineDash.length];
				for (int i = 0; i < dash.length; i++) {
					// Entries below 1 are raised to 1, since BasicStroke throws on negative dash
					// lengths or an all-zero array.
					dash[i] = Math.max(1, state.lineDash[i]);
				}
			}
			break;
		default:
			break;
		}
		if (dash == null) {
			return new BasicStroke(width, cap, join);
		}
		float[] scaled = new float[dash.length];
		for (int i = 0; i < dash.length; i++) {
			// For example, a width of 3 turns the dash pattern into 15 drawn and 9 left out.
			scaled[i] = dash[i] * width;
		}
		// A miter limit of 10 and a dash phase of 0.
		return new BasicStroke(width, cap, join, 10f, scaled, 0);
	}

	private static String expandTabs(String line) {
		// Each tab becomes eight spaces rather than moving to a tab stop, so "a\tb" becomes a,
		// then eight spaces, then b.
		return line.indexOf('\t') < 0 ? line : line.replaceAll("\t", "        ");
	}

	private static int[] xs(int[] points) {
		// The points array alternates x and y values; xs takes the even indices and ys the odd
		// ones.
		int[] result = new int[points.length / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = points[2 * i];
		}
		return result;
	}

	private static int[] ys(int[] points) {
		int[] result = new int[points.length / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = points[2 * i + 1];
		}
		return result;
	}

	/**
	 * The AWT colour of an SWT colour; black for none.
	 */
	public static java.awt.Color toAwtColor(Color color) {
		if (color == null || color.isDisposed()) {
			// A disposed colour cannot be read, so it is drawn black, the same as null.
			return java.awt.Color.black;
		}
		// Colours are opaque here; transparency comes only from the composite that setAlpha sets.
		return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * The AWT font of an SWT font, sized in pixels of the screen.
	 */
	public static java.awt.Font toAwtFont(Font font) {
		java.awt.Font awtFont = (java.awt.Font) FONTS.get(font);
		if (awtFont == null) {
			// Only the first FontData of the font is used.
			FontData data = font.getFontData()[0];
			int style = java.awt.Font.PLAIN;
			if ((data.getStyle() & SWT.BOLD) != 0) {
				style |= java.awt.Font.BOLD;
			}
			if ((data.getStyle() & SWT.ITALIC) != 0) {
				style |= java.awt.Font.ITALIC;
			}
			Display display = Display.getCurrent() != null ? Display.getCurrent()
					: Display.getDefault();
			// SWT font heights are in points. For example, 10 points at 96 DPI gives 10 × 96 / 72
			// ≈ 13.33 pixels.
			float size = data.getHeight() * display.getDPI().y / 72f;
			// The font is created at size 1 and then derived with a float size, because the Font
			// constructor takes only a whole-number size.
			awtFont = new java.awt.Font(data.getName(), style, 1).deriveFont(size);
			FONTS.put(font, awtFont);
		}
		return awtFont;
	}

	/**
	 * The AWT copy of an SWT image, with its transparency.
	 */
	public static BufferedImage toAwtImage(Image image) {
		BufferedImage result = (BufferedImage) IMAGES.get(image);
		if (result == null) {
			ImageData data = image.getImageData();
			ImageData mask = null;
			if (data.getTransparencyType() == SWT.TRANSPARENCY_MASK
					|| data.getTransparencyType() == SWT.TRANSPARENCY_PIXEL) {
				// In the mask, a pixel value of 0 means transparent and any other value means
				// opaque.
				mask = data.getTransparencyMask();
			}
			PaletteData palette = data.palette;
			result = new BufferedImage(data.width, data.height, BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < data.height; y++) {
				for (int x = 0; x < data.width; x++) {
					// PaletteData.getRGB handles both direct and indexed palettes.
					RGB rgb = palette.getRGB(data.getPixel(x, y));
					int alpha;
					// Alpha is taken in this order: the transparency mask, then the per-pixel
					// alpha, then the single image alpha, and otherwise fully opaque.
					if (mask != null) {
						alpha = mask.getPixel(x, y) == 0 ? 0 : 255;
					} else if (data.alphaData != null) {
						alpha = data.getAlpha(x, y);
					} else if (data.alpha != -1) {
						alpha = data.alpha;
					} else {
						alpha = 255;
					}
					// The pixel is packed as ARGB. For example, opaque red, alpha 255 and (255, 0,
					// 0), gives 0xFFFF0000.
					result.setRGB(x, y, (alpha << 24) | (rgb.red << 16) | (rgb.green << 8)
							| rgb.blue);
				}
			}
			// The copy is cached per SWT Image, so later changes to that image's pixels are not
			// picked up.
			IMAGES.put(image, result);
		}
		return result;
	}
}
