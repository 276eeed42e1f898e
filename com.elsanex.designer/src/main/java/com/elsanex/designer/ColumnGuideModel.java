/*
 * Keeps a list of guide lines in step with the report's horizontal guide indices, over a range as
 * wide as the page minus both margins. The constructor listens to the report and loads each stored
 * index that lies in range. Every add, remove or insert, and every change of page width or either
 * margin, writes the selected indices back to the report.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColumnGuideModel extends ElementContainer implements PropertyChangeListener {

	private ReportDesigner report;
	
	public ColumnGuideModel(ReportDesigner report) {
		super();
		this.report = report;
		report.addListener(this);
		
		int[] indices = report.getHorizontalGuides();
		int maxIndex = getCount();
		for (int index = 0; index < indices.length; index++) {
			if (indices[index] >= 0 && indices[index] < maxIndex) {
				addElement(new GuideLine(indices[index]));
			}
		}
	}

	/**
	 * Page width 600 with margins 20 and 30 gives 550, so only stored indices 0 to 549 are loaded.
	 */
	public int getCount() {
		return report.getPageWidth2() - report.getLeftMargin2() - report.getRightMargin2();  
	}
	
	public boolean isEmpty() {
		return false;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("report.pageWidth")
			|| evt.getPropertyName().equals("report.leftMargin")
			|| evt.getPropertyName().equals("report.rightMargin")) {
			fireWillChange();
			updateGuides();
		}
	}
	
	public void addElement(Notifier notifier) {
		super.addElement(notifier);
		updateGuides();
	}
	
	public void removeElement(Notifier notifier) {
		super.removeElement(notifier);
		updateGuides();
	}

	public void insertElement(Notifier notifier, int index) {
		super.insertElement(notifier, index);
		updateGuides();
	}

	private void updateGuides() {
		report.setHorizontalGuides(getSelectedIndices());		
	}
	
}
