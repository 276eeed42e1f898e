package com.elsanex.designer;

public abstract class ChildElement extends AbstractDesignNode implements DesignNode {

	public ChildElement(ReportElementNode parent, Object copyModel)
	{
		super(parent, copyModel);
	}

	/**
	 * Walks up through parents until it reaches a band. A node without a band ancestor ends in a
	 * null pointer error.
	 */
	public BandNode findBand()
	{
		ReportElementNode node;
		for(node = this; !(node instanceof BandNode); node = node.getParent());
		return (BandNode)node;
	}
}
