package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * A factory creating edit parts for band models, the selection model and
 * notifier models.
 * 
 * @see AbstractGraphicalEditPart
 */
public class DesignEditPartFactory implements EditPartFactory {
		
	/**
	 * The viewer this factory is bound to; it is passed to band edit parts.
	 */
	public GraphicalViewer viewer;
	
	/**
	 * The viewer is kept so that each new band edit part can be given it.
	 */
	public DesignEditPartFactory(GraphicalViewer viewer) {
		this.viewer = viewer;
	}
	
	/** 
	 * Creates an appropriate GraphicalEditPart for this model element.
	 * @see EditPartFactory#createEditPart(EditPart, Object)
	 */	
	public EditPart createEditPart(EditPart context, Object modelElement) {
		// Get EditPart for model element
		AbstractGraphicalEditPart part = null;
		// A null model gets no edit part.
		if (modelElement == null) {
			part = null;
		} else if (modelElement instanceof BandModel) {
			// Band models are the only parts that receive the viewer.
			part = new BandEditPart(modelElement, viewer);
		} else if (modelElement instanceof SelectionModel) {
			part = new ZoomAwareEditPart(modelElement);
		} else if (modelElement instanceof Notifier) {
			part = new ZoomAwareEditPart2((Notifier) modelElement);
		}
		// A model of any type not listed here yields null.
		return part;
	}
	
}
