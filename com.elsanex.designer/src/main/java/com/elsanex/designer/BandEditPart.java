package com.elsanex.designer;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * The contents of a ruler viewer: a whole ruler ({@link BandModel}), whose children are its
 * segments laid out one after another along the ruler.
 */
public class BandEditPart extends AbstractGraphicalEditPart implements DesignListener {

	public BandEditPart(Object model, GraphicalViewer designViewer) {
		setModel(model);
	}

	public BandModel getBandModel() {
		return (BandModel) getModel();
	}

	public boolean isHorizontal() {
		return ((ReportRoot) getRoot()).isHorizontal();
	}

	public IFigure createFigure() {
		IFigure figure = new org.eclipse.draw2d.Figure();
		// The orientation is read once here; a later change does not rebuild the layout of this
		// figure.
		figure.setLayoutManager(new ProportionLayout(isHorizontal()));
		return figure;
	}

	public void createEditPolicies() {
	}

	public List getModelChildren() {
		// One child edit part per segment, in the order getActions returns them.
		return Arrays.asList(getBandModel().getActions());
	}

	public void activate() {
		super.activate();
		getBandModel().addBandListener(this);
	}

	public void deactivate() {
		// The listener goes first, so no bandChanged call reaches the part after it is
		// deactivated.
		getBandModel().removeBandListener(this);
		super.deactivate();
	}

	/**
	 * The segments of the ruler changed.
	 */
	public void bandChanged(BandModel model) {
		refreshChildren();
	}

	/**
	 * The segments show the new unit themselves.
	 */
	public void refreshBandFigure(BandModel model) {
	}
}
