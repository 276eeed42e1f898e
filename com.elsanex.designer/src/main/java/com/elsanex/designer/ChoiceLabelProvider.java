package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label of a combo box property whose value is the index of the chosen label.
 */
public class ChoiceLabelProvider extends LabelProvider {

	private String[] labels;

	public ChoiceLabelProvider(String[] labels) {
		// The array is kept, not copied, so later changes to it show in the labels.
		this.labels = labels;
	}

	/**
	 * An index outside the labels (or a value that is no index) shows as empty.
	 */
	public String getText(Object element) {
		if (element instanceof Integer) {
			int index = ((Integer) element).intValue();
			if (index >= 0 && index < labels.length) {
				return labels[index];
			}
		}
		return "";
	}
}
