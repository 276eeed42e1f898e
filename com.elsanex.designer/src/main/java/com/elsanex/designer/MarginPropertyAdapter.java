/*
 * Connects one of a report's four page margins, chosen by a draw2d position constant, to the
 * designer's property adapter. The constructor maps the position to a property key and registers
 * itself as a listener on the render context. After that, a change to either that margin or the
 * page settings triggers refresh, and getMarginValue reads the current margin back from the
 * context.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.PositionConstants;

public class MarginPropertyAdapter extends AbstractPropertyAdapter implements
		PropertyChangeListener
{
	private RenderContext model;
	private String propertyName;
	private int position;

	public MarginPropertyAdapter(RenderContext model, int position)
	{
		this.model = model;
		this.position = position;
		// The key is resolved before the listener is added, so an unsupported position throws here
		// and nothing is registered.
		this.propertyName = getPropertyKey(position);
		model.addPropertyChangeListener(this);
	}

	public int getMarginValue()
	{
		// Uses the same four positions as getPropertyKey; any other constant throws instead of
		// returning a default margin.
		switch (position)
		{
			case PositionConstants.LEFT :
				return model.getLeftMargin();

			case PositionConstants.RIGHT :
				return model.getRightMargin();

			case PositionConstants.TOP :
				return model.getTopMargin();

			case PositionConstants.BOTTOM :
				return model.getBottomMargin();

			default :
				throw new RuntimeException(
						(new StringBuffer("Unsupported position constant: "))
								.append(position).toString());
		}
	}

	public boolean isSelectable()
	{
		return true;
	}

	private static String getPropertyKey(int position)
	{
		switch (position)
		{
			case PositionConstants.LEFT :
				return "report.leftMargin";

			case PositionConstants.RIGHT :
				return "report.rightMargin";

			case PositionConstants.TOP :
				return "report.topMargin";

			case PositionConstants.BOTTOM :
				return "report.bottomMargin";

			default :
				throw new RuntimeException(
						(new StringBuffer("Unsupported position constant: "))
								.append(position).toString());
		}
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		String pn = event.getPropertyName();
		// Page settings changes can alter every margin at once, so they refresh this adapter as
		// well as its own margin key.
		if (pn.equals("report.pageSettings") || pn.equals(propertyName))
			refresh();
	}
}
