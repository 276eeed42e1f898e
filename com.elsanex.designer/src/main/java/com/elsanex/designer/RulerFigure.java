/*
 * Paints a ruler for the designer: major ticks labelled with unit counts, mid ticks and minor
 * ticks, spaced from a measurement unit's size multiplied by the zoom. All drawing is done in one
 * orientation, with ticks advancing along y. A transposer swaps x and y when the vertical flag is
 * set, so one paint routine serves both orientations. The unit size is cached and reset whenever
 * the zoom, the model or the layout changes.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Transposer;
import org.eclipse.swt.graphics.Image;

/**
 * Rulers.
 */
public class RulerFigure extends Figure
{
	/**
	 * Tick lengths, label offset and minimum label spacing are in pixels; rulerLength is the pixel
	 * distance the ruler aims to cover between labels.
	 */
	public int minorTickLength = 1;
	public int midTickLength = 3;
	public int labelOffset = 3;
	public int minLabelSpacing = 7;
	public int rulerLength = 47;
	public Transposer transposer = new Transposer();
	private boolean vertical;
	private int tickMultiple;
	private int fixedUnit;
	private double zoom = 1.0D;
	private MeasurementUnit model;
	/**
	 * A value of 0 or less marks the cache as stale, and getUnitSize recomputes it.
	 */
	private double cachedUnitSize = -1.0D;
	private boolean selected = false;

	public RulerFigure(boolean vertical, MeasurementUnit model, boolean selected)
	{
		setVertical(vertical);
		setModel(model);
		this.selected = selected;
		setBackgroundColor(selected ? ColorConstants.buttonDarker 
					: ColorConstants.listBackground);
		setForegroundColor(ColorConstants.listForeground);
		setOpaque(true);
		setLayoutManager(new BandLayout());
	}

	/**
	 * Reads the unit size for the ruler's orientation and scales it by the zoom; for example, 20
	 * px per unit at zoom 1.5 caches 30.
	 */
	public double getUnitSize()
	{
		if (cachedUnitSize <= 0.0D)
		{
			cachedUnitSize = isVertical() ? model.getVerticalUnitSize() : model.getHorizontalUnitSize();
			cachedUnitSize *= zoom;
		}
		return cachedUnitSize;
	}

	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * Sets only the ruler's thickness, two label offsets plus the font ascent; the length along
	 * the ticks is left at 0 for the layout to decide.
	 */
	public Dimension getPreferredSize(int wHint, int hHint)
	{
		Dimension size = new Dimension();
		if (isVertical())
			size.height = labelOffset * 2
					+ FigureUtilities.getFontMetrics(getFont()).getAscent();
		else
			size.width = labelOffset * 2
					+ FigureUtilities.getFontMetrics(getFont()).getAscent();
		return size;
	}

	public MeasurementUnit getModel()
	{
		return model;
	}

	public void setZoom(double zoom)
	{
		this.zoom = zoom;
		cachedUnitSize = -1.0D;
		repaint();
		layout();
	}

	public void invalidate()
	{
		super.invalidate();
		cachedUnitSize = -1.0D;
	}

	public boolean isVertical()
	{
		return vertical;
	}

	/**
	 * True when the ruler runs horizontally: the flag given to the constructor, which turns the
	 * ticks (painted along y) by the transposer and makes the ruler's thickness its height.
	 */
	public boolean isHorizontal()
	{
		return vertical;
	}

	public void paintFigure(Graphics g)
	{
		double unitSize = getUnitSize();
		Rectangle clip = transposer.t(g.getClip(Rectangle.SINGLETON));
		Rectangle client = transposer.t(getClientArea());
		Rectangle clipBounds = clip;
		clipBounds.x = client.x;
		clipBounds.width = client.width;
		if (isOpaque())
			g.fillRectangle(transposer.t(clipBounds));
		// With a unit size of 10, tickCount is 6 and, for 8 divisions, majorUnit is 8 and
		// labelStep is 4. Each step is then 7.5 px, a label appears every 8 steps (60 px) reading
		// 6, 12 and so on, and a mid tick falls halfway between labels.
		int tickCount = computeTickCount(unitSize);
		int majorUnit = computeMajorUnit(unitSize, tickCount);
		int labelStep = getLabelStep(majorUnit);
		double stepSize = unitSize * tickCount / majorUnit;
		// Snaps the first tick down to a major tick so that label positions do not depend on where
		// the clip starts.
		int startTick = (int) (((clipBounds.y - client.y) / (unitSize * tickCount)))
				* majorUnit;
		if (clipBounds.y < 0)
			startTick -= majorUnit;
		int endTick = (int) (((clipBounds.y + clipBounds.height)) / stepSize) + 1;
		int gap = FigureUtilities.getFontMetrics(getFont()).getLeading();

		// area of the last label drawn; ticks starting inside it are skipped
		Rectangle bounds = new Rectangle();

		for (int i = startTick; i <= endTick; i++)
		{
			int tick = client.y + (int) (i * stepSize);
			// Labels are skipped at distance 0 so the ruler origin stays blank.
			if (i % majorUnit == 0)
			{
				int tickDistance = i / majorUnit * tickCount;
				if (tickDistance > 0)
				{
					String s = Integer.toString(tickDistance);
					if (isVertical())
					{
						Dimension textSize = FigureUtilities.getStringExtents(
								s, getFont());
						// An odd width makes width/2 split evenly, so the text sits centered on
						// the tick pixel.
						if (textSize.width % 2 == 0)
							textSize.width--;
						Point point = new Point(tick - textSize.width / 2,
								clipBounds.x + labelOffset - gap);
						bounds.setLocation(point);
						bounds.setSize(textSize);
						// The padded label area is filled with the background first, and bounds
						// keeps that area so later ticks starting inside it are not drawn over the
						// text.
						bounds.expand(1, 1);
						g.fillRectangle(bounds);
						g.drawText(s, point);
					}
					else
					{
						// A rotated image is created for each label and disposed right after
						// drawing, because SWT images hold native resources.
						Image image = ImageUtilities
								.createRotatedImageOfString(s, getFont(),
										getForegroundColor(),
										getBackgroundColor());
						Point point = new Point(clipBounds.x + labelOffset,
								tick - image.getBounds().height / 2);
						bounds.setLocation(point);
						bounds.setSize(image.getBounds().width, image
								.getBounds().height);
						bounds
								.expand(1, 1 + (image.getBounds().height % 2 == 0 ? 1
										: 0));
						g.fillRectangle(bounds);
						g.drawImage(image, point);
						image.dispose();
					}
				}
			}
			else if (i % majorUnit % labelStep == 0)
			{
				Point start = transposer
						.t(
								new Point((clip.getRight().x - midTickLength) / 2,
										tick));
				Point end = transposer.t(new Point((clip.getRight().x - midTickLength)
						/ 2 + midTickLength, tick));
				if (!bounds.contains(start))
					g.drawLine(start, end);
			}
			else
			{
				Point start = transposer.t(new Point((clip.getRight().x - minorTickLength)
						/ 2, tick));
				Point end = transposer.t(new Point((clip.getRight().x - minorTickLength) / 2
						+ minorTickLength, tick));
				if (!bounds.contains(start))
					g.drawLine(start, end);
			}
		}

		// Draws the edge line along the client area's top side in transposed space.
		g.setForegroundColor(ColorConstants.buttonDarker);
		g.drawLine(transposer.t(client.getTopLeft()), 
				transposer.t(client.getTopRight().translate(-1, 0)));
	}

	/**
	 * Returns how many steps apart mid ticks are for a given major unit, for example 4 for 16 or 5
	 * for 10; units not listed, such as 3, get 1.
	 */
	private int getLabelStep(int majorUnit)
	{
		int j = 1;
		switch (majorUnit)
		{
			case 2 :
				j = 1;
				break;

			case 4 :
				j = 2;
				break;

			case 5 :
			case 10 :
			case 20 :
				j = 5;
				break;

			case 8 :
			case 16 :
				j = 4;
				break;

			default :
				break;
		}
		return j;
	}

	/**
	 * A fixed unit is used only when it keeps labels at least minLabelSpacing apart. Otherwise the
	 * model's division count is halved until the spacing fits, for example 8 divisions over 40 px
	 * gives 5 px, too tight, so 4 divisions give 10 px. Reaching 0 falls back to 1.
	 */
	private int computeMajorUnit(double unitSize, int tickCount)
	{
		int majorUnit;
		if (fixedUnit <= 0 || !(unitSize * tickCount / fixedUnit >= minLabelSpacing))
		{
			majorUnit = model.getDivisions();
			do
			{
				if (unitSize * tickCount / majorUnit >= minLabelSpacing)
					break;
				majorUnit /= 2;
			}
			while (majorUnit != 0);
			if (majorUnit == 0)
				majorUnit = 1;
		}
		else
		{
			majorUnit = fixedUnit;
		}
		return majorUnit;
	}

	/**
	 * Counts the units needed to cover rulerLength, rounding up: with a 10 px unit, 47 px gives 4
	 * plus a remainder, so 5. That is raised to 6, since the count is made even unless it is 1.
	 * With a tick multiple set, it becomes the smallest multiple of that value that is at least
	 * the count.
	 */
	private int computeTickCount(double unitSize)
	{
		int tickCount = (int) (rulerLength / unitSize);
		if (rulerLength % unitSize != 0.0D)
			tickCount++;
		if (tickMultiple > 0)
		{
			int i;
			for (i = tickMultiple; i < tickCount; i += tickMultiple)
			{
			}
			tickCount = i;
		}
		else if (tickCount != 1 && tickCount % 2 != 0)
		{
			tickCount++;
		}
		return tickCount;
	}

	public void setSelected(boolean selected)
	{
		if (this.selected != selected)
		{
			this.selected = selected;
			setBackgroundColor(selected ? ColorConstants.buttonDarker 
						: ColorConstants.listBackground);
			repaint();
		}
	}

	public void setVertical(boolean flag)
	{
		vertical = flag;
		// Enabling the transposer when the flag is set swaps x and y in all paint calculations.
		transposer.setEnabled(flag);
	}

	public void setModel(MeasurementUnit model)
	{
		// A new model resets the cached unit size; setting the same model again does nothing.
		if (this.model != model)
		{
			this.model = model;
			cachedUnitSize = -1.0D;
			repaint();
		}
	}


}
