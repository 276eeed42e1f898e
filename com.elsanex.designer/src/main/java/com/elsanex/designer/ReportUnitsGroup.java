/*
 * Groups the report designer's measurement widgets: a north ruler, a column guide model and a
 * south ruler, all built on the same designer. It listens for the designer's report.units property
 * and calls refreshRulers on any such change, so the rulers follow the current units.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.PositionConstants;

public class ReportUnitsGroup extends AbstractRulerGroup implements PropertyChangeListener{

	private ReportDesigner designer;

	/**
	 * Ruler on the north side
	 */
	private UnitsRuler firstRuler;

	/**
	 * The column guide model
	 */
	private ColumnGuideModel guideModel;

	/**
	 * Ruler on the south side
	 */
	private UnitsRuler secondRuler;

	public ReportUnitsGroup(ReportDesigner designer) {
		super();		
		this.designer = designer;
		firstRuler = new UnitsRuler(designer, PositionConstants.NORTH);
		guideModel = new ColumnGuideModel(designer);
		secondRuler = new UnitsRuler(designer, PositionConstants.SOUTH);
		designer.addPropertyChangeListener("report.units", this);
	}

	public SelectionModel[] getActions() {
		// The order is north ruler, guide model, south ruler.
		return new SelectionModel[]{ firstRuler, guideModel, secondRuler };
	}

	public MeasurementUnit getDesignerModel() {
		return designer.getUnits();
	}

	public void propertyChange(PropertyChangeEvent event) {
		refreshRulers();
	}

	public SelectionModel getRulerAction() {
		return this.guideModel;
	}
}
