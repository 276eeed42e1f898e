package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.util.Arrays;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRDefaultFontProvider;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * The report root under the names the chart, text and style parts use: ReportDesigner is the
 * one. It is the scope of the report's main dataset, the registry of its report fonts and its
 * sub-datasets, and it holds the report-level defaults and the page margins.
 */
public interface RenderContext extends DesignContext, ReportScope, ReportEditorModel {

	// Members of ReportDesigner the names below stand on

	JasperDesign getDesign();

	/**
	 * Backs getFontRegistry and findReportFont.
	 */
	FontList getStyles();

	GroupsNode getGroups();

	int getLeftMargin2();

	int getRightMargin2();

	int getTopMargin2();

	int getBottomMargin2();

	void refresh();

	void setPageWidth2(int value);

	void setPageHeight2(int value);

	void setLeftMargin2(int value);

	void setRightMargin2(int value);

	void setTopMargin2(int value);

	void setBottomMargin2(int value);

	void setColumnCount2(int value);

	void setColumnWidth2(int value);

	void setColumnSpacing2(int value);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	// Page margins; a change fires "report.leftMargin" ... "report.bottomMargin"

	default int getLeftMargin() {
		return getLeftMargin2();
	}

	default int getRightMargin() {
		return getRightMargin2();
	}

	default int getTopMargin() {
		return getTopMargin2();
	}

	default int getBottomMargin() {
		return getBottomMargin2();
	}

	/**
	 * The current page settings of the report.
	 */
	default PageSettings getPageSettings() {
		// A new PageSettings is built from the design on every call. Edits to it reach the report
		// only through setPageSettings.
		return new PageSettings(getDesign());
	}

	/**
	 * Gives the report the page settings.
	 */
	default void setPageSettings(PageSettings settings) {
		// The settings write themselves through this context, using the setters declared above.
		settings.applyTo(this);
	}

	default JasperDesign getJasperDesign() {
		return getDesign();
	}

	/**
	 * The report fonts: findFont(JRFont) gives the node of a report font, or null.
	 */
	default FontList getFontRegistry() {
		return getStyles();
	}

	/**
	 * The report node holds the report settings (its fonts, datasets and defaults) itself.
	 */
	default RenderContext getReportSettings() {
		return this;
	}

	/**
	 * The node of the given report font, or null when the report no longer defines it.
	 */
	default FontEditorKeys findReportFont(JRFont font) {
		return getStyles().findFont(font);
	}

	default RenderContext getDatasetRegistry() {
		return this;
	}

	/**
	 * The scope of the report's sub-dataset of that name, or null when the report has none.
	 */
	default ReportScope findDataset(String name) {
		// A name missing from the dataset map gives null, and so does a map value that is not a
		// JRDataset.
		final JRDataset dataset = (JRDataset) getDesign().getDatasetMap().get(name);
		if (dataset == null) {
			return null;
		}
		// A new scope is built on every call. It keeps the dataset found now, so later changes to
		// that dataset's groups are seen.
		return new ReportScope() {
			public GroupRegistry getGroupRegistry() {
				return new GroupRegistry() {
					public Object findGroup(JRGroup group) {
						JRGroup[] groups = dataset.getGroups();
						// Returns the group itself when the dataset holds an equal group, else
						// null. A dataset with no groups finds nothing.
						return groups != null && Arrays.asList(groups).contains(group) ? group : null;
					}
				};
			}
		};
	}

	/**
	 * The groups of the main dataset are the report's group nodes.
	 */
	default GroupRegistry getGroupRegistry() {
		// The groups node is read once, when the registry is created.
		final GroupsNode groups = getGroups();
		return new GroupRegistry() {
			public Object findGroup(JRGroup group) {
				return groups.findGroup(group);
			}
		};
	}

	/**
	 * The report node holds the report-level defaults itself.
	 */
	default RenderContext getDefaultsNode() {
		return this;
	}

	/**
	 * The report-level defaults: the design gives the default font of the elements' fonts.
	 */
	default JRDefaultFontProvider getDefaults() {
		return getDesign();
	}

	/**
	 * A length in pixels as text in the report's units.
	 */
	default String toUnitString(int pixels) {
		// Same conversion as formatMeasure, under the name the chart and text parts use.
		return formatMeasure(pixels);
	}

	/**
	 * A length text in the report's units as pixels.
	 */
	default int fromUnitString(String text) {
		return parseMeasure(text);
	}

	/**
	 * Tells the listeners that the design changed, so the elements are redrawn.
	 */
	default void fireModelChanged() {
		// Only a refresh is done; no property change event is fired.
		refresh();
	}
}
