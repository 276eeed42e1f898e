package com.elsanex.designer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRAnchor;
import net.sf.jasperreports.engine.JRBox;
import net.sf.jasperreports.engine.JRChart;
import net.sf.jasperreports.engine.JRDefaultFontProvider;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignFont;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Base of the graphic elements with a box, an anchor and a hyperlink, such as charts: a band
 * element whose child nodes are built from its model by getChildren, whose model can be replaced,
 * and whose checks run through reportProblems.
 */
public abstract class CrosstabCellElement extends BaseDesignElement implements BoxedElement {

	/**
	 * One name generator per kind of element (display name), for the names of new elements.
	 */
	private static Map namers = new HashMap();

	public CrosstabCellElement(DesignContext parent, JRElement element) {
		super(parent, element);
	}

	/**
	 * The name of this kind of element, for example "Chart".
	 */
	public abstract String getDisplayName();

	public String getLabel() {
		return getDisplayName();
	}

	/**
	 * The generators are static and keyed by display name, so every element with the same display
	 * name, in any report, draws from one sequence.
	 */
	public void resetName() {
		UniqueNameGenerator namer = (UniqueNameGenerator) namers.get(getDisplayName());
		if (namer == null) {
			namer = new UniqueNameGenerator(getDisplayName());
			namers.put(getDisplayName(), namer);
		}
		setLabel(namer.nextName());
	}

	// Model and children

	/**
	 * Replaces the design object this node wraps; in the element group that holds the old one the
	 * new one takes its place.
	 */
	public void setModel(Object model) {
		// The current value must be a JRElement; when the old element is not in a group, or not
		// among the group's children, only the value is replaced.
		JRElement old = (JRElement) getValue();
		JRElementGroup group = old.getElementGroup();
		if (group != null) {
			List children = group.getChildren();
			int index = children.indexOf(old);
			if (index >= 0) {
				// Replacing at the same index keeps the order of the group's children.
				children.set(index, model);
				((JRDesignElement) model).setElementGroup(group);
			}
		}
		setValue(model);
	}

	/**
	 * The child nodes built from the model; none here.
	 */
	public List getChildren() {
		// A new list on every call, so changing it changes nothing here.
		return new ArrayList();
	}

	public List createChildren() {
		return getChildren();
	}

	/**
	 * Builds the child nodes anew from the model.
	 */
	public void rebuildChildren() {
		refreshChildren();
	}

	public List getChildList() {
		return getChildren2();
	}

	// Properties

	public IPropertyDescriptor[] createCommonDescriptors() {
		return createPropertyDescriptors();
	}

	/**
	 * Whether the element has a property of that id.
	 */
	public boolean hasProperty(String id) {
		// The id must not be null; it is compared with equals against each descriptor id.
		IPropertyDescriptor[] descriptors = getPropertyDescriptors();
		for (int i = 0; i < descriptors.length; i++) {
			if (id.equals(descriptors[i].getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives the chart's title, subtitle and legend fonts the report-level defaults they inherit
	 * from.
	 */
	public void applyDefaults(JRDefaultFontProvider defaults) {
		// Values that are not charts are left as they are; fonts that are null or not JRDesignFont
		// are skipped.
		if (getValue() instanceof JRChart) {
			JRChart chart = (JRChart) getValue();
			JRFont[] fonts = { chart.getTitleFont(), chart.getSubtitleFont(), chart.getLegendFont() };
			for (int i = 0; i < fonts.length; i++) {
				if (fonts[i] instanceof JRDesignFont) {
					((JRDesignFont) fonts[i]).setDefaultFontProvider(defaults);
				}
			}
		}
	}

	// References

	public void cleanReportFont(RenderContext context) {
		super.cleanReportFont(context);
		validateReferences(context);
	}

	// Checks

	public void addFigures(FigureBuilder builder) {
		// Overriding reportProblems changes what is recorded here.
		reportProblems(builder);
	}

	/**
	 * Records the problems of this element: those of every band element first.
	 */
	public void reportProblems(FigureBuilder builder) {
		// Calls the superclass addFigures, not this one, since this class's addFigures calls back
		// into reportProblems.
		super.addFigures(builder);
	}

	/**
	 * Records the parameters, fields and variables the expression names that the report does not
	 * define; a null expression is not checked.
	 */
	public void checkExpression(FigureBuilder builder, JRExpression expression, String description) {
		// The builder must be a ProblemCollector, or the cast fails.
		verifyExpression((ProblemCollector) builder, expression, description);
	}

	public void checkBox(FigureBuilder builder, JRBox box) {
		addBoxFigure(builder, box);
	}

	/**
	 * Checks the anchor name expression, which must give a String.
	 */
	public void checkAnchor(FigureBuilder builder, JRAnchor anchor) {
		// The anchor must not be null; a null anchor name expression is not checked.
		checkExpression(builder, anchor.getAnchorNameExpression(), "Anchor Name Expression", String.class);
	}

	/**
	 * Checks the hyperlink expressions: the page expression must give an Integer, the others a
	 * String.
	 */
	public void checkHyperlink(FigureBuilder builder, JRHyperlink hyperlink) {
		checkExpression(builder, hyperlink.getHyperlinkReferenceExpression(), "Hyperlink Reference Expression",
				String.class);
		checkExpression(builder, hyperlink.getHyperlinkAnchorExpression(), "Hyperlink Anchor Expression",
				String.class);
		checkExpression(builder, hyperlink.getHyperlinkPageExpression(), "Hyperlink Page Expression",
				Integer.class);
		checkExpression(builder, hyperlink.getHyperlinkTooltipExpression(), "Hyperlink Tooltip Expression",
				String.class);
	}

	/**
	 * For example, an Integer anchor name expression records "Class class java.lang.Integer not
	 * supported for anchor name expression. Use java.lang.String instead.", since Class.toString
	 * adds the "class " prefix.
	 */
	private void checkExpression(FigureBuilder builder, JRExpression expression, String description,
			Class valueClass) {
		if (expression == null) {
			return;
		}
		// The name check runs before the type check, so one expression can record problems from
		// both.
		checkExpression(builder, expression, description);
		Class expressionClass = expression.getValueClass();
		if (expressionClass == null) {
			builder.addProblem(this, "Class not set for " + description.toLowerCase() + ".");
		} else if (!valueClass.isAssignableFrom(expressionClass)) {
			builder.addProblem(this, "Class " + expressionClass + " not supported for "
					+ description.toLowerCase() + ". Use " + valueClass.getName() + " instead.");
		}
	}
}
