package com.elsanex.designer;

import java.awt.Color;
import java.beans.PropertyChangeSupport;
import java.util.List;

import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Base of the band elements written on the design-context layer (text parts, charts): a
 * ReportElementModel2 whose checks run through addFigures and whose references to report fonts
 * and groups are cleared through cleanReportFont when it is placed in a report.
 */
public abstract class BaseDesignElement extends ReportElementModel2 {

	public static final String[] MODE_NAMES = MODE_CHOICES;

	public static final String[] ROTATION_NAMES = ElementModel.ROTATION_LABELS;

	public static final String[] LINE_SPACING_NAMES = ElementModel.LINE_SPACING_LABELS;

	/**
	 * The node's property change support, under the name these parts use.
	 */
	protected PropertyChangeSupport changeSupport = propertyChangeSupport;

	public BaseDesignElement(DesignContext context, JRElement element) {
		super(context, element);
	}

	public DesignContext getParent() {
		return (DesignContext) super.getParent();
	}

	/**
	 * The report this element belongs to.
	 */
	public RenderContext getReportNode() {
		// The band serves as both the report node and the design node.
		return getBand();
	}

	public RenderContext getDesignNode() {
		return getBand();
	}

	public Color getForegroundColor() {
		return getForecolor2();
	}

	public int getWidth() {
		return getWidth2();
	}

	// Property descriptors: the common element ones, then those the part appends

	public void populatePropertyDescriptors(List list) {
		// Goes through addPropertyDescriptors, so a part that overrides it appends its own
		// descriptors after the common ones.
		addPropertyDescriptors(list);
	}

	public void addPropertyDescriptors(List list) {
		super.populatePropertyDescriptors(list);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return createPropertyDescriptors();
	}

	// Checks

	public void verifySelf(ProblemCollector collector) {
		// Checks go through addFigures, so parts can add theirs there.
		addFigures(collector);
	}

	/**
	 * Records the problems of this element: those of every band element first.
	 */
	public void addFigures(FigureBuilder builder) {
		// The builder must be a ProblemCollector, or the cast fails. This calls super.verifySelf,
		// not verifySelf, which would call back into addFigures without end.
		super.verifySelf((ProblemCollector) builder);
	}

	/**
	 * Records a problem when the font names a report font the report does not define.
	 */
	public void addTextFigure(FigureBuilder builder, JRFont font, String description) {
		// A null font, or a font without a report font, records nothing.
		JRReportFont reportFont = font == null ? null : font.getReportFont();
		if (reportFont != null && reportFont.getName() != null
				&& !((JasperDesign) builder.getReportContext().getModel()).getFontsMap().containsKey(reportFont.getName())) {
			// With a description the message reads "<description>: Report font not found :
			// <name>".
			builder.addProblem(this, (description == null ? "" : description + ": ") + "Report font not found : "
					+ reportFont.getName());
		}
	}

	/**
	 * Records a problem when the paddings of the box leave no room for the element's contents.
	 */
	public void addBoxFigure(FigureBuilder builder, JRBox box) {
		// A padding pair equal to the size already counts: left 5 and right 5 on a width of 10 is
		// reported. A null box records nothing.
		if (box != null && (box.getLeftPadding() + box.getRightPadding() >= getWidth2()
				|| box.getTopPadding() + box.getBottomPadding() >= getHeight2())) {
			builder.addProblem(this, "Box padding leaves no room for the element contents.");
		}
	}

	// References

	/**
	 * Clears the print-when group and the report font references the given report does not
	 * define.
	 */
	public void clearInvalidPrintWhenGroup(ReportDesigner report) {
		super.clearInvalidPrintWhenGroup(report);
		// Runs after the print-when group is cleared. The base version clears nothing.
		cleanReportFont(report);
	}

	/**
	 * Clears the element's references that the report no longer defines; subclasses clear those
	 * they hold.
	 */
	public void cleanReportFont(RenderContext context) {
	}

	/**
	 * The band-element visitor has no type for these parts; they are not visited.
	 */
	public void acceptVisitor(ElementVisitor visitor) {
	}

	/**
	 * The outline visitor has no type for these parts; they are not visited.
	 */
	public void accept(ReportVisitor visitor) {
	}
}
