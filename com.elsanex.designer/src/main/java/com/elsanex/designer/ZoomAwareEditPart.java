/*
 * GEF edit part for a ruler-like element whose model is a SelectionModel. It draws a RulerFigure
 * and positions it in its parent at the model's count times the current zoom. While active it
 * listens to the zoom manager, the model and the parent band, refreshing visuals on zoom or
 * additions and refreshing children on additions or removals. setParent fills the viewer field
 * from the parent viewer's properties, and zoom and report lookups go through it, so a parent must
 * be set before activate.
 */
package com.elsanex.designer;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.SelectionRequest;

@SuppressWarnings("rawtypes")
public class ZoomAwareEditPart extends AbstractGraphicalEditPart implements ElementChangeListener, ZoomListener, DesignListener {

	/**
	 * Taken once from a viewer property; it serves the zoom manager, guideline and report lookups.
	 */
	public GraphicalViewer viewer;
	// Cached class objects used as viewer property keys
	public static Class zoomManagerClass;
	public static Class graphicalViewerClass;

	public ZoomAwareEditPart(Object element)
	{
		setModel(element);
	}

	public void createEditPolicies()
	{
	}

	public IFigure createFigure()
	{
		// Orientation comes from the root, units from the band and the empty flag from the model,
		// all read at creation; later unit changes arrive through refreshBandFigure.
		return new RulerFigure(isRootEnabled(), getBandModel().getUnits(), getElementModel().isEmpty());
	}

	public boolean isRootEnabled()
	{
		// The root edit part must be a ReportRoot for this cast.
		ReportRoot root = (ReportRoot)getRoot();
		return root.isHorizontal();
	}

	public void activate()
	{
		getZoomManager().addZoomListener(this);
		getElementModel().addListener(this);
		getBandModel().addBandListener(this);
		super.activate();
	}

	public void deactivate()
	{
		// Deregisters from the same three sources that activate registered with, after the
		// superclass has deactivated the children.
		super.deactivate();
		getZoomManager().removeZoomListener(this);
		getElementModel().removeListener(this);
		getBandModel().removeBandListener(this);
	}

	public RulerFigure getElementFigure()
	{
		return (RulerFigure)getFigure();
	}

	public ZoomManager getZoomManager()
	{
		// The property key is the class's toString, which includes the "class " or "interface "
		// prefix before the qualified name.
		return (ZoomManager)viewer.getProperty((zoomManagerClass != null ? zoomManagerClass : (zoomManagerClass = loadClass("org.eclipse.gef.editparts.ZoomManager"))).toString());
	}

	public void setParent(EditPart parent)
	{
		super.setParent(parent);
		// Only the first non-null parent fills the viewer, and later re-parenting keeps it.
		if(getParent() != null && viewer == null)
			viewer = (GraphicalViewer)getViewer().getProperty((graphicalViewerClass != null ? graphicalViewerClass : (graphicalViewerClass = loadClass("org.eclipse.gef.GraphicalViewer"))).toString());
	}

	public void refreshVisuals()
	{
		double zoom = getZoomManager().getZoom();
		getElementFigure().setZoom(zoom);
		((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(), new Double(getElementModel().getCount() * zoom));
	}

	public void elementAdded(SelectionModel model)
	{
		refreshVisuals();
		// Visuals are updated first, then the child edit parts are rebuilt from getModelChildren.
		refreshChildren();
	}

	public void zoomChanged(double zoom)
	{
		refreshVisuals();
	}

	public BandEditPart getBandEditPart()
	{
		return (BandEditPart)getParent();
	}

	public BandModel getBandModel()
	{
		return getBandEditPart().getBandModel();
	}

	public void bandChanged(BandModel model)
	{
	}

	public void refreshBandFigure(BandModel model)
	{
		// Reads the units from the parent band, not from the model argument.
		getElementFigure().setModel(getBandModel().getUnits());
	}

	public void elementRemoved(SelectionModel model)
	{
		refreshChildren();
	}

	public IFigure getContentFigure()
	{
		// The viewer's contents must be a ReportEditPart; its guideline figure holds this part's
		// children.
		ReportEditPart rep = (ReportEditPart)viewer.getRootEditPart().getContents();
		return rep.getGuidelineFigure();
	}

	public List getModelChildren()
	{
		// An empty model falls back to the inherited model children; otherwise the result is a
		// fixed-size list over the elements array.
		if(getElementModel().isEmpty())
			return super.getModelChildren();
		else
			return Arrays.asList(getElementModel().getElements());
	}

	/**
	 * The report the rulers belong to.
	 */
	public ReportDesigner getReportContainer()
	{
		ReportEditPart rep = (ReportEditPart)viewer.getRootEditPart().getContents();
		return rep.getReportDesigner();
	}

	public SelectionModel getElementModel()
	{
		return (SelectionModel)getModel();
	}

	public DragTracker getDragTracker(Request request)
	{
		// An empty model gives no drag. For selection requests only button 1 starts a drag, while
		// other request types always get an ElementDragTracker.
		if(getElementModel().isEmpty())
			return null;
		if(request.getType().equals("selection"))
		{
			int button = ((SelectionRequest)request).getLastButtonPressed();
			if(button != 1)
				return null;
		}
		return new ElementDragTracker(this);
	}

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError for the cached class lookups.
	 */
	public static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
