package com.elsanex.designer;

/**
 * A design-tree node as the create policy sees it: one that listeners observe and that is named
 * by its label.
 */
public interface ObservableModel extends ReportElementModel {

	/**
	 * The create policy names the node by its label unless an implementation overrides this.
	 */
	default String getDisplayName() {
		return getLabel();
	}
}
