/*
 * An abstract design node that finds its enclosing band by following parent links upward, and
 * exposes that band as its report model.
 */
package com.elsanex.designer;

public abstract class ChildElement extends AbstractDesignNode implements DesignNode {

	public ChildElement(ReportElementModel parent, Object copyModel)
	{
		super(parent, copyModel);
	}

	public BandArea findBand()
	{
		ReportElementModel node;
		// Starts at this node itself and follows getParent until a BandArea is reached, so the
		// node must have a BandArea among its ancestors.
		for(node = this; !(node instanceof BandArea); node = node.getParent());
		return (BandArea)node;
	}

	public BandArea getReportModel()
	{
		return findBand();
	}

	/**
	 * The report this element belongs to (the same as getBand()).
	 */
	public ReportDesigner getReportDesigner()
	{
		return getBand();
	}

	public ReportDesigner getReport()
	{
		return getBand();
	}
}
