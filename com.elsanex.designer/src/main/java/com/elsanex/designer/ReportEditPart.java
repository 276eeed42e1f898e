package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.DeselectAllTracker;
import org.eclipse.gef.tools.MarqueeDragTracker;

/**
 * The EditPart corresponding to a report.
 */
public class ReportEditPart extends BaseEditPart
{
	/**
	 * The content figure (contains all bands).
	 */
	private BandFigure contentFigure;

	/**
	 * The PageFigure (contains the contentFigure).
	 */
	private PageFigure pageFigure;

	/**
	 * The figure whose only role is to paint the guidelines
	 */
	private AncestorTrackingFigure guidelineFigure;

	/**
	 * Returns a new {@link Figure} instance.
	 * 
	 * @return a new figure instance
	 */
	public IFigure createFigure()
	{
		// Create a figure that constrains the page position and the margins position
		Figure figure = new Figure();
		figure.setOpaque(false);
		figure.setLayoutManager(new FlowLayout());
		// Leaves 10 pixels below the page content.
		figure.setBorder(new MarginBorder(0, 0, 10, 0));

		contentFigure = new BandFigure();
		figure.add(contentFigure);

		// The page and guideline figures live on their own layers but follow contentFigure, so
		// they are created only after it exists.
		addPageFigure(contentFigure);
		addGuidelineFigure(contentFigure);

		return figure;
	}

	/**
	 * Adds a page figure that surrounds the contentFigure.
	 * 
	 * @param areaFigure the figure to surround
	 */
	private void addPageFigure(BandFigure areaFigure)
	{
		pageFigure = new PageFigure(areaFigure);
		pageFigure.setOpaque(true);
		pageFigure.setBackgroundColor(ColorConstants.white);
		getLayer("Designer Page Layer").add(pageFigure);
	}

	/**
	 * Adds a figure whose only function is to draw the guidelines.
	 * 
	 * @param contentFigure2 the area figure that embeds the guidelines
	 */
	private void addGuidelineFigure(BandFigure contentFigure2)
	{
		guidelineFigure = new AncestorTrackingFigure(contentFigure2);
		getLayer("Designer Guideline Layer").add(guidelineFigure);
	}

	/**
	 * Returns the contentFigure
	 * 
	 * @return the content figure
	 */
	public IFigure getContentPane()
	{
		return contentFigure;
	}

	/**
	 * Returns the figure in charge of painting the guidelines
	 * 
	 * @return the guideline figure
	 */
	public IFigure getGuidelineFigure()
	{
		return guidelineFigure;
	}

	/**
	 * Returns the dragTracker used to handle drawing a marque
	 * 
	 * @return The marque tool for drawing a marque
	 */
	public DragTracker getDragTracker(Request req)
	{
		// A press with mouse button 3 clears the selection instead of starting a marquee.
		if (req instanceof SelectionRequest
				&& ((SelectionRequest) req).getLastButtonPressed() == 3)
		{
			return new DeselectAllTracker(this);
		}
		return new MarqueeDragTracker();
	}

	/**
	 * This creates the non-default edit policies for this EditPart.
	 */
	public void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerPolicy());
	}

	/**
	 * Returns the bands of the report, in the order they are displayed.
	 * 
	 * @return the list of children (the ordered bands)
	 */
	public List getModelChildren()
	{
		// Child edit parts follow this order, so bands appear on screen in the order of
		// getOrderedBands.
		return ((ReportDesigner) getModel()).getOrderedBands();
	}

	/**
	 * This is called when the property of the associated report changes.
	 */
	public void refreshVisuals()
	{
		// Copies the page settings of the report into the figures.
		ReportDesigner report = (ReportDesigner) getModel();
		// Copies the report's page settings into the content figure.
		contentFigure.setPageWidth(report.getPageWidth2());
		contentFigure.setPageHeight(report.getPageHeight2());
		contentFigure.setLeftInset(report.getLeftMargin2());
		contentFigure.setRightInset(report.getRightMargin2());
		contentFigure.setTopInset(report.getTopMargin2());
		contentFigure.setBottomMargin(report.getBottomMargin2());
		contentFigure.setColumnCount(report.getColumnCount2());
		contentFigure.setColumnSpacing(report.getColumnSpacing2());
		contentFigure.setColumnWidth(report.getColumnWidth2());
		// The page and guideline figures sit on other layers, outside contentFigure's hierarchy.
		// They are revalidated and repainted explicitly rather than through contentFigure.
		pageFigure.setDirty(true);
		contentFigure.revalidate();
		pageFigure.revalidate();
		pageFigure.repaint();
		guidelineFigure.revalidate();
		guidelineFigure.repaint();
	}

	/**
	 * Refreshes the visuals of StaticTextEditParts and ChartEditPart2s in the passed part
	 * and its children.
	 */
	private void refreshChildren(EditPart part)
	{
		// Recursion stops at StaticTextEditPart and ChartEditPart2; their own children are not
		// visited.
		List list = part.getChildren();
		for (int i = 0; i < list.size(); i++)
		{
			EditPart child = (EditPart) list.get(i);
			if (child instanceof StaticTextEditPart)
			{
				((StaticTextEditPart) child).refreshVisuals();
			}
			else if (child instanceof ChartEditPart2)
			{
				((ChartEditPart2) child).refreshVisuals();
			}
			else
			{
				refreshChildren(child);
			}
		}
	}

	/**
	 * Called when a property of the report or the viewer has changed.
	 * 
	 * @param event the property change event
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		// Viewer events arrive through the listener added in register().
		if (event.getSource() == getViewer())
		{
			if (name.equals("SnapToGrid.isVisible")
					|| name.equals("SnapToGrid.GridSpacing"))
			{
				refreshGridSnap();
			}
			else if (name.equals("com.elsanex.designer.marginsVisible"))
			{
				refreshMargins();
			}
		}
		else if (event.getPropertyName() == "children")
		{
			if (event.getSource() == ((ReportDesigner) getModel()).getGroups())
			{
				// add/remove group listener when groups are added or removed from the report
				removeListeners();
				// Removing before re-adding keeps groups that remain from being registered twice.
				addListeners();
			}
			super.propertyChange(event);
		}
		if (event.getPropertyName() == "report.defaultFont"
				|| event.getPropertyName() == "report.font")
		{
			// A report font change refreshes every static text and chart part in the edit part
			// tree.
			refreshChildren(this);
		}
		else
		{
			super.propertyChange(event);
		}
	}

	/**
	 * This is called when this controller is registered with this viewer.
	 */
	public void register()
	{
		super.register();
		// Listening on the viewer lets grid and margin property changes reach propertyChange. The
		// two refresh calls apply the current values at once.
		getViewer().addPropertyChangeListener(this);
		refreshGridSnap();
		refreshMargins();
	}

	/**
	 * This is called when this controller is about to be removed from its viewer.
	 */
	public void unregister()
	{
		// Mirrors register(): the listener is removed before the superclass unregisters this part.
		getViewer().removePropertyChangeListener(this);
		super.unregister();
	}

	/**
	 * This is called when this controller is about to be activated. The Controller
	 * will do observer work at this point.
	 */
	public void activate()
	{
		// After activation, this part listens to the group container so that added or removed
		// groups re-register listeners, and to every existing group.
		super.activate();
		((ReportDesigner) getModel()).getGroups().addPropertyChangeListener(this);
		addListeners();
	}

	/**
	 * This is called when this controller is about to be deactivated. The
	 * Controller will remove its observers at this point.
	 */
	public void deactivate()
	{
		// Reverses activate(): group listeners first, then the container listener.
		removeListeners();
		((ReportDesigner) getModel()).getGroups().removePropertyChangeListener(this);
		super.deactivate();
	}

	/**
	 * Adds property change listener to all group models.
	 */
	private void addListeners()
	{
		List groups = ((ReportDesigner) getModel()).getGroups().getElements();
		for (int i = 0; i < groups.size(); i++)
		{
			GroupModel group = (GroupModel) groups.get(i);
			group.addPropertyChangeListener(this);
		}
	}

	/**
	 * Removes property change listener from all group models.
	 */
	private void removeListeners()
	{
		List groups = ((ReportDesigner) getModel()).getGroups().getElements();
		for (int i = 0; i < groups.size(); i++)
		{
			GroupModel group = (GroupModel) groups.get(i);
			group.removePropertyChangeListener(this);
		}
	}

	/**
	 * Refreshes the SnapToGrid properties.
	 */
	private void refreshGridSnap()
	{
		Boolean v = (Boolean) getViewer().getProperty("SnapToGrid.isVisible");
		// A missing visibility property hides the grid.
		boolean visible = false;
		if (v != null)
			visible = v.booleanValue();
		Dimension d = (Dimension) getViewer().getProperty(
				"SnapToGrid.GridSpacing");
		pageFigure.setGrid(visible, d.width, d.height);
	}

	/**
	 * Refreshes the margin visibility.
	 */
	private void refreshMargins()
	{
		Boolean v = (Boolean) getViewer().getProperty(
				"com.elsanex.designer.marginsVisible");
		// Margins count as visible when the property is absent.
		boolean visible = true;
		if (v != null)
			visible = v.booleanValue();
		contentFigure.setMarginsVisible(visible);
	}

	/**
	 * The ruler model of the report: the page margins and the report's column guides.
	 */
	private ReportUnitsGroup rulerGroup;

	/**
	 * Returns the ruler model of the report, which holds the report's column guides.
	 */
	public ReportUnitsGroup getRulerGroup()
	{
		if (rulerGroup == null)
		{
			rulerGroup = new ReportUnitsGroup((ReportDesigner) getModel());
		}
		return rulerGroup;
	}

	/**
	 * Returns the report's column guides, which elements of every band snap to.
	 */
	public SelectionModel getLayoutModel()
	{
		return getRulerGroup().getRulerAction();
	}

	/**
	 * Lets the given part, a column band, follow the report's properties (such as the column
	 * width) as well as those of its own band.
	 */
	public void register(EditPart part)
	{
		((ReportDesigner) getModel()).addListener((PropertyChangeListener) part);
	}

	/**
	 * Stops the given part from following the report's properties.
	 */
	public void unregister(EditPart part)
	{
		((ReportDesigner) getModel()).removeListener((PropertyChangeListener) part);
	}
}
