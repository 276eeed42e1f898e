package com.elsanex.designer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JRQueryChunk;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Root of the design tree, wrapping a JasperDesign. Its children are the parameters, fields,
 * variables, report fonts and groups sections, followed by the report bands (group header and
 * footer bands hang under their group). Design-time settings (grid, guides, data source) are kept
 * as properties of the design, so they are saved with the report.
 */
public class ReportDesigner extends AbstractDesignNode implements RenderContext {

	public static final String CATEGORY = "Report";

	public static final String NAME_PROPERTY = "report.name";
	public static final String PAGE_WIDTH_PROPERTY = "report.pageWidth";
	public static final String PAGE_HEIGHT_PROPERTY = "report.pageHeight";
	public static final String ORIENTATION_PROPERTY = "report.orientation";
	public static final String LEFT_MARGIN_PROPERTY = "report.leftMargin";
	public static final String RIGHT_MARGIN_PROPERTY = "report.rightMargin";
	public static final String TOP_MARGIN_PROPERTY = "report.topMargin";
	public static final String BOTTOM_MARGIN_PROPERTY = "report.bottomMargin";
	public static final String COLUMN_COUNT_PROPERTY = "report.columnCount";
	public static final String COLUMN_WIDTH_PROPERTY = "report.columnWidth";
	public static final String COLUMN_SPACING_PROPERTY = "report.columnSpacing";
	public static final String PRINT_ORDER_PROPERTY = "report.printOrder";
	public static final String WHEN_NO_DATA_PROPERTY = "report.whenNoDataType";
	public static final String TITLE_NEW_PAGE_PROPERTY = "report.titleNewPage";
	public static final String SUMMARY_NEW_PAGE_PROPERTY = "report.summaryNewPage";
	public static final String FLOAT_COLUMN_FOOTER_PROPERTY = "report.floatColumnFooter";
	public static final String SCRIPTLET_CLASS_PROPERTY = "report.scriptletClass";
	public static final String RESOURCE_BUNDLE_PROPERTY = "report.resourceBundle";
	public static final String QUERY_PROPERTY = "report.query";
	public static final String FONT_EVENT = "report.font";
	public static final String UNITS_EVENT = "report.units";

	/**
	 * Combo index i is the orientation byte i + 1 (JRReport.ORIENTATION_PORTRAIT is 1).
	 */
	public static final String[] ORIENTATION_NAMES = { "Portrait", "Landscape" };
	/**
	 * Combo index i is the print order byte i + 1 (JRReport.PRINT_ORDER_VERTICAL is 1).
	 */
	public static final String[] PRINT_ORDER_NAMES = { "Vertical", "Horizontal" };
	/**
	 * Combo index i is the "when no data" byte i + 1 (JRReport.WHEN_NO_DATA_TYPE_NO_PAGES is 1).
	 */
	public static final String[] WHEN_NO_DATA_NAMES = { "No Pages", "Blank Page", "All Sections No Detail" };

	/**
	 * Keys of the design-time settings in the design's properties.
	 */
	public static final String DATA_SOURCE_KEY = "com.elsanex.designer.DataSource";
	public static final String SHOW_GRID_KEY = "com.elsanex.designer.ShowGrid";
	public static final String SNAP_TO_GRID_KEY = "com.elsanex.designer.SnapToGrid";
	public static final String GRID_WIDTH_KEY = "com.elsanex.designer.GridWidth";
	public static final String GRID_HEIGHT_KEY = "com.elsanex.designer.GridHeight";
	public static final String SHOW_MARGINS_KEY = "com.elsanex.designer.ShowMargins";
	public static final String SHOW_RULERS_KEY = "com.elsanex.designer.ShowRulers";
	public static final String SNAP_TO_GUIDES_KEY = "com.elsanex.designer.SnapToGuides";
	public static final String HORIZONTAL_GUIDES_KEY = "com.elsanex.designer.HGuides";

	/**
	 * Band types in the order the bands are laid out on the page; the group headers come before
	 * the detail band and the group footers after it.
	 */
	private static final int[] PAGE_ORDER_BEFORE_DETAIL = { BandArea.BACKGROUND_BAND, BandArea.TITLE_BAND,
			BandArea.PAGE_HEADER_BAND, BandArea.COLUMN_HEADER_BAND };
	private static final int[] PAGE_ORDER_AFTER_DETAIL = { BandArea.COLUMN_FOOTER_BAND, BandArea.PAGE_FOOTER_BAND,
			BandArea.LAST_PAGE_FOOTER_BAND, BandArea.SUMMARY_BAND };

	private ParameterSection parameters;
	private FieldSection fields;
	private VariableContainerNode variables;
	private FontList fonts;
	private GroupsNode groups;

	/**
	 * The report bands by band type; group bands and unused types stay null.
	 */
	private BandArea[] bands = new BandArea[BandArea.BAND_NAMES.length];

	/**
	 * Directory of the report file, as the report source sets it.
	 */
	private File directory;

	private UniqueNameGenerator ellipseNamer = new UniqueNameGenerator("Ellipse_");
	private UniqueNameGenerator rectangleNamer = new UniqueNameGenerator("Rectangle_");
	private UniqueNameGenerator lineNamer = new UniqueNameGenerator("Line_");
	private UniqueNameGenerator subreportNamer = new UniqueNameGenerator("Subreport_");
	private UniqueNameGenerator elementGroupNamer = new UniqueNameGenerator("ElementGroup_");
	private ExpressionNamer imageNamer = new ExpressionNamer("Image_", "java.lang.String");
	private ExpressionNamer textFieldNamer = new ExpressionNamer("TextField_", "java.lang.String");
	private UniqueNameGenerator staticTextNamer = new UniqueNameGenerator("StaticText_");

	private static org.eclipse.ui.views.properties.IPropertyDescriptor[] propertyDescriptors;

	/**
	 * Creates the root over the given report; a compiled report is first converted into a
	 * design. The tree is built by initialize().
	 */
	public ReportDesigner(JRReport report) {
		// The node value is always a JasperDesign, which the cast in getDesign relies on.
		super(null, report instanceof JasperDesign ? (JasperDesign) report : ElementFactory.convertReport(report));
	}

	/**
	 * Builds the tree from the design and names the loaded elements and element groups from the
	 * namers, as added ones are named; text fields and images are named by their expressions.
	 */
	public void initialize() {
		// This has to run first: it creates the groups section and the band nodes that
		// getOrderedBands reads.
		refreshChildren();
		List bands = getOrderedBands();
		for (int i = 0; i < bands.size(); i++) {
			nameElements((ReportElementModel) bands.get(i));
		}
		// Nodes are numbered after naming, so the numbering covers the final tree.
		assignIndices();
	}

	/**
	 * Only elements with no description are renamed. Text fields and images are skipped because
	 * their names come from their expressions. Only element groups are descended into, so elements
	 * nested at any depth are reached.
	 */
	private static void nameElements(ReportElementModel container) {
		List children = container.getChildren2();
		for (int i = 0; i < children.size(); i++) {
			ReportElementModel child = (ReportElementModel) children.get(i);
			if (child.getDescription2() == null && !(child instanceof TextFieldElement || child instanceof ImageElement))
				((DesignNode) child).resetName();
			if (child instanceof ElementGroupNode)
				nameElements(child);
		}
	}

	public JasperDesign getDesign() {
		return (JasperDesign) getValue();
	}

	/**
	 * The report the tree is built on.
	 */
	public JasperDesign getReport() {
		return getDesign();
	}

	public JasperDesign getReportSource() {
		return getDesign();
	}

	public void setFile(File directory) {
		this.directory = directory;
	}

	/**
	 * The resource bundle the report's texts are read from, or null.
	 */
	public String getBundleName() {
		return getDesign().getResourceBundle();
	}

	/**
	 * The locale the report is filled in: the default locale, as JasperReports uses when no
	 * locale is passed.
	 */
	public Locale getLocale() {
		return Locale.getDefault();
	}

	public String getDescription2() {
		return getDesign().getName();
	}

	public String getLabel() {
		return "Report";
	}

	public String getTypeName() {
		return "REPORT";
	}

	public int getTypeId() {
		return 0;
	}

	/**
	 * The report is no item to copy (it has no copy()).
	 */
	public boolean isVisible() {
		return false;
	}

	public boolean isSelectable() {
		return true;
	}

	/**
	 * Every call builds new section and band nodes and drops the old ones. Slot i holds the band
	 * of type i. Types that getDesignBand does not map, such as group bands, stay null.
	 */
	public List createChildren() {
		parameters = new ParameterSection(this);
		fields = new FieldSection(this);
		variables = new VariableContainerNode(this);
		fonts = new FontList(this);
		groups = new GroupsNode(this);
		JasperDesign design = getDesign();
		for (int type = 0; type < bands.length; type++) {
			JRBand band = getDesignBand(design, type);
			bands[type] = band == null ? null : new BandArea(this, band, type);
		}
		return orderChildren();
	}

	/**
	 * The sections, then the report bands in page order.
	 */
	private List orderChildren() {
		// In this list the fonts section comes first, ahead of parameters, fields, variables and
		// groups.
		List children = new ArrayList();
		children.add(fonts);
		children.add(parameters);
		children.add(fields);
		children.add(variables);
		children.add(groups);
		addBands(children, PAGE_ORDER_BEFORE_DETAIL);
		if (bands[BandArea.DETAIL_BAND] != null)
			children.add(bands[BandArea.DETAIL_BAND]);
		addBands(children, PAGE_ORDER_AFTER_DETAIL);
		return children;
	}

	private void addBands(List list, int[] types) {
		for (int i = 0; i < types.length; i++) {
			if (bands[types[i]] != null)
				list.add(bands[types[i]]);
		}
	}

	/**
	 * Band types that are not report bands give null, so their slots in bands stay empty.
	 */
	private static JRBand getDesignBand(JasperDesign design, int type) {
		switch (type) {
			case BandArea.BACKGROUND_BAND: return design.getBackground();
			case BandArea.TITLE_BAND: return design.getTitle();
			case BandArea.PAGE_HEADER_BAND: return design.getPageHeader();
			case BandArea.COLUMN_HEADER_BAND: return design.getColumnHeader();
			case BandArea.DETAIL_BAND: return design.getDetail();
			case BandArea.COLUMN_FOOTER_BAND: return design.getColumnFooter();
			case BandArea.PAGE_FOOTER_BAND: return design.getPageFooter();
			case BandArea.LAST_PAGE_FOOTER_BAND: return design.getLastPageFooter();
			case BandArea.SUMMARY_BAND: return design.getSummary();
			default: return null;
		}
	}

	/**
	 * Unlike getDesignBand, an unknown type throws, so only report bands can be written into the
	 * design.
	 */
	private static void setDesignBand(JasperDesign design, int type, JRBand band) {
		switch (type) {
			case BandArea.BACKGROUND_BAND: design.setBackground(band); break;
			case BandArea.TITLE_BAND: design.setTitle(band); break;
			case BandArea.PAGE_HEADER_BAND: design.setPageHeader(band); break;
			case BandArea.COLUMN_HEADER_BAND: design.setColumnHeader(band); break;
			case BandArea.DETAIL_BAND: design.setDetail(band); break;
			case BandArea.COLUMN_FOOTER_BAND: design.setColumnFooter(band); break;
			case BandArea.PAGE_FOOTER_BAND: design.setPageFooter(band); break;
			case BandArea.LAST_PAGE_FOOTER_BAND: design.setLastPageFooter(band); break;
			case BandArea.SUMMARY_BAND: design.setSummary(band); break;
			default: throw new IllegalArgumentException("Not a report band: " + type);
		}
	}

	// Sections

	public ParameterSection getParameters() {
		return parameters;
	}

	public FieldSection getFields() {
		return fields;
	}

	public VariableContainerNode getVariables() {
		return variables;
	}

	/**
	 * The report fonts section.
	 */
	public FontList getStyles() {
		return fonts;
	}

	public GroupsNode getGroups() {
		return groups;
	}

	public JRReportFont getDefaultFont2() {
		return getDesign().getDefaultFont();
	}

	// Bands

	/**
	 * All the bands of the report, group bands included, in the order they are laid out on the
	 * page: group headers before the detail band, group footers after it in reverse group order.
	 */
	public List getOrderedBands() {
		List result = new ArrayList();
		addBands(result, PAGE_ORDER_BEFORE_DETAIL);
		// groups is null until createChildren has run.
		List groupList = groups.getElements();
		for (int i = 0; i < groupList.size(); i++) {
			BandArea header = ((GroupModel) groupList.get(i)).getGroupBand(BandArea.HEADER_BAND);
			if (header != null)
				result.add(header);
		}
		if (bands[BandArea.DETAIL_BAND] != null)
			result.add(bands[BandArea.DETAIL_BAND]);
		// Footers are added in reverse so that groups nest. With groups A then B the order is:
		// header A, header B, detail, footer B, footer A.
		for (int i = groupList.size() - 1; i >= 0; i--) {
			BandArea footer = ((GroupModel) groupList.get(i)).getGroupBand(BandArea.FOOTER_BAND);
			if (footer != null)
				result.add(footer);
		}
		addBands(result, PAGE_ORDER_AFTER_DETAIL);
		return result;
	}

	/**
	 * Tells whether the report already has a band of the given type.
	 */
	public boolean hasBandType(int bandType) {
		// Any int is accepted; a type outside the array gives false instead of an exception.
		return bandType >= 0 && bandType < bands.length && bands[bandType] != null;
	}

	/**
	 * A report band of a type the report does not have yet may be added.
	 */
	public boolean containsChild(ReportElementModel child) {
		if (!(child instanceof BandArea))
			return false;
		BandArea band = (BandArea) child;
		// Group headers and footers belong under their group, and a second band of a type already
		// present is refused.
		return !band.isHeaderOrFooter() && !hasBandType(band.getBandType());
	}

	/**
	 * Puts the band into the design; its place follows from its type, so the index is not used.
	 */
	public void insertChild(int index, ReportElementModel child) {
		addChild(child);
	}

	/**
	 * Like the other containers of the tree, this appends the child: the band is put into the
	 * design at the place its type gives.
	 */
	public void addChild(ReportElementModel child) {
		BandArea band = (BandArea) child;
		int type = band.getBandType();
		// The parent is changed only when it differs, so re-adding a band the report already owns
		// does not reparent it.
		if (band.getParent() != this)
			band.setParent(this);
		// The design slot and the array slot are overwritten, so any band of the same type is
		// replaced.
		setDesignBand(getDesign(), type, (JRBand) band.getValue());
		bands[type] = band;
		// The child list is rebuilt from bands, so the new band takes its page-order place instead
		// of being appended.
		setChildren(orderChildren());
		fireChildrenChanged();
	}

	/**
	 * Like the other containers of the tree, this detaches the child: the band is taken out of
	 * the design.
	 */
	public void removeChild(ReportElementModel child) {
		BandArea band = (BandArea) child;
		int type = band.getBandType();
		// The slot is cleared only if it holds this exact node, so removing a node that was
		// already replaced keeps its replacement in the design.
		if (bands[type] == band) {
			setDesignBand(getDesign(), type, null);
			bands[type] = null;
		}
		band.setParent(null);
		// This removes the band directly; the list is not rebuilt from bands.
		getChildren2().remove(band);
		fireChildrenChanged();
	}

	public int indexOf2(ReportElementModel child) {
		return getChildren2().indexOf(child);
	}

	/**
	 * Finds the node whose index (as numbered by assignIndices) is the given one.
	 */
	public ReportElementModel findModel(int index) {
		return getChild(index);
	}

	// Visitors

	/**
	 * Hands the visitor to every element of every band, group bands included.
	 */
	public void applyVisitor(ElementVisitor visitor) {
		// Group bands are included because the list comes from getOrderedBands.
		List list = getOrderedBands();
		for (int i = 0; i < list.size(); i++) {
			((BandArea) list.get(i)).applyToChildren(visitor);
		}
	}

	public void accept(ReportVisitor visitor) {
		// When the visitor returns false, the children are not visited.
		if (visitor.visit(this)) {
			List children = getChildren2();
			for (int i = 0; i < children.size(); i++) {
				((ReportElementModel) children.get(i)).accept(visitor);
			}
		}
	}

	// Names

	public UniqueNameGenerator getEllipseNamer() {
		return ellipseNamer;
	}

	public UniqueNameGenerator getRectangleNamer() {
		return rectangleNamer;
	}

	public UniqueNameGenerator getLineNamer() {
		return lineNamer;
	}

	public UniqueNameGenerator getSubreportNamer() {
		return subreportNamer;
	}

	public UniqueNameGenerator getElementGroupNamer() {
		return elementGroupNamer;
	}

	public ExpressionNamer getImageNamer() {
		return imageNamer;
	}

	public ExpressionNamer getTextFieldNamer() {
		return textFieldNamer;
	}

	public UniqueNameGenerator getStaticTextNamer() {
		return staticTextNamer;
	}

	/**
	 * A field name may be used when no other field has it.
	 */
	public boolean validateField(FieldModel field, String name) {
		return fields.isNameFree(field, name);
	}

	/**
	 * A parameter name may be used when no other parameter has it.
	 */
	public boolean isNameUnique(ParameterNode parameter, String name) {
		return parameters.isNameFree(parameter, name);
	}

	public boolean validateVariable(VariableElement variable, String name) {
		return variables.isNameFree(variable, name);
	}

	public boolean validateGroup(GroupModel group, String name) {
		return groups.isNameFree(group, name);
	}

	public boolean validateStyle(FontEditorKeys font, String name) {
		return fonts.isNameFree(font, name);
	}

	// Validation

	/**
	 * Verifies the whole tree into the given collector, after numbering the nodes so that the
	 * problems can be traced back to them.
	 */
	public ProblemCollector validate(ProblemCollector collector) {
		// Nodes are numbered before collecting, so the recorded problems point to current indices.
		assignIndices();
		setHelper(collector);
		return collector;
	}

	public void verifySelf(ProblemCollector collector) {
		// A name that is null, empty or only whitespace counts as missing.
		if (getDesign().getName() == null || getDesign().getName().trim().length() == 0)
			collector.addError(this, "Report name missing.");
		validateQuery(getDesign().getQuery(), collector);
	}

	/**
	 * Records a problem for each parameter the query names that the report does not declare.
	 */
	public void validateQuery(JRQuery query, ProblemCollector collector) {
		// A report with no query, or a query without chunks, has nothing to check.
		if (query == null || query.getChunks() == null)
			return;
		Map parameterMap = getDesign().getParametersMap();
		JRQueryChunk[] chunks = query.getChunks();
		for (int i = 0; i < chunks.length; i++) {
			// Only $P{} and $P!{} chunks name parameters; text and field chunks are ignored.
			byte type = chunks[i].getType();
			if ((type == JRQueryChunk.TYPE_PARAMETER || type == JRQueryChunk.TYPE_PARAMETER_CLAUSE)
					&& !parameterMap.containsKey(chunks[i].getText())) {
				collector.addError(this, "Query: Parameter '" + chunks[i].getText() + "' not found.");
			}
		}
	}

	// Report fonts

	/**
	 * Tells the listeners that the report fonts changed, so text elements are redrawn.
	 */
	public void fireFontChanged() {
		// With a null old value the event always fires; PropertyChangeSupport suppresses an event
		// only when old and new are equal and non-null.
		propertyChangeSupport.firePropertyChange(FONT_EVENT, null, fonts);
	}

	/**
	 * Called when a report font was edited.
	 */
	public void refresh() {
		fireFontChanged();
	}

	// Units

	/**
	 * Tells the listeners that the measurement units changed.
	 */
	public void fireUnitsChanged() {
		// A null old value forces the event, as in fireFontChanged.
		propertyChangeSupport.firePropertyChange(UNITS_EVENT, null, getUnits());
	}

	public MeasurementUnit getUnits() {
		return DesignerPlugin.getDefault().getUnitsRegistry().getCurrentUnits();
	}

	/**
	 * Formats a length in pixels in the current units.
	 */
	public String formatMeasure(int pixels) {
		return getUnits().formatValue(pixels);
	}

	/**
	 * Parses a length in the current units into pixels; the text must have passed the units'
	 * validator.
	 */
	public int parseMeasure(String text) {
		try {
			return getUnits().parseValue(text);
		} catch (InvalidUnitException e) {
			// Rethrown unchecked, so text that has not passed the validator fails here at run
			// time.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public UnitFormatter getUnitFormatter() {
		return new UnitFormatter(this);
	}

	public String formatUnits(int pixels) {
		return formatMeasure(pixels);
	}

	public int parseUnits(String text) {
		return parseMeasure(text);
	}

	// Design-time settings kept in the design's properties

	public String getProperty2(String key) {
		return getDesign().getProperty(key);
	}

	/**
	 * A null value removes the property.
	 */
	public void setProperty2(String key, String value) {
		// Passing null removes the key instead of storing a null value.
		if (value == null)
			getDesign().removeProperty(key);
		else
			getDesign().setProperty(key, value);
	}

	public void removeProperty2(String key) {
		getDesign().removeProperty(key);
	}

	private Boolean getFlag(String key) {
		String value = getProperty2(key);
		// A missing key gives null (not set). Any other text gives true only if it reads "true" in
		// any case; "yes" gives false.
		return value == null ? null : Boolean.valueOf(value);
	}

	private void setFlag(String key, Boolean value) {
		setProperty2(key, value == null ? null : value.toString());
	}

	/**
	 * A missing or wrong number gives -1 (not set).
	 */
	private int getNumber(String key) {
		// A missing key and text that is not a number both give -1. Surrounding blanks are
		// trimmed, so " 10 " gives 10.
		String value = getProperty2(key);
		if (value == null)
			return -1;
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void setNumber(String key, int value) {
		// A negative value removes the key, so storing -1 and reading it back gives -1 ("not
		// set").
		setProperty2(key, value < 0 ? null : Integer.toString(value));
	}

	public Boolean getShowGrid() {
		return getFlag(SHOW_GRID_KEY);
	}

	public void setShowGrid(Boolean value) {
		setFlag(SHOW_GRID_KEY, value);
	}

	public Boolean getSnapToGrid() {
		return getFlag(SNAP_TO_GRID_KEY);
	}

	public void setSnapToGrid(Boolean value) {
		setFlag(SNAP_TO_GRID_KEY, value);
	}

	public int getGridWidth() {
		return getNumber(GRID_WIDTH_KEY);
	}

	public void setGridWidth(int value) {
		setNumber(GRID_WIDTH_KEY, value);
	}

	public int getGridHeight() {
		return getNumber(GRID_HEIGHT_KEY);
	}

	public void setGridHeight(int value) {
		setNumber(GRID_HEIGHT_KEY, value);
	}

	public Boolean getShowMargins() {
		return getFlag(SHOW_MARGINS_KEY);
	}

	public void setShowMargins(Boolean value) {
		setFlag(SHOW_MARGINS_KEY, value);
	}

	public Boolean getShowRulers() {
		return getFlag(SHOW_RULERS_KEY);
	}

	public void setShowRulers(Boolean value) {
		setFlag(SHOW_RULERS_KEY, value);
	}

	public Boolean getSnapToGuides() {
		return getFlag(SNAP_TO_GUIDES_KEY);
	}

	public void setSnapToGuides(Boolean value) {
		setFlag(SNAP_TO_GUIDES_KEY, value);
	}

	public int[] getHorizontalGuides() {
		return GuideFormat.parseIntArray(getProperty2(HORIZONTAL_GUIDES_KEY));
	}

	/**
	 * A null or empty array removes the guides.
	 */
	public void setHorizontalGuides(int[] positions) {
		// An empty array removes the key rather than storing an empty list.
		setProperty2(HORIZONTAL_GUIDES_KEY,
				positions == null || positions.length == 0 ? null : GuideFormat.intArrayToString(positions));
	}

	/**
	 * Name of the data source the report is filled from.
	 */
	public String getDataSource() {
		return getProperty2(DATA_SOURCE_KEY);
	}

	public void setDataSource(String name) {
		setProperty2(DATA_SOURCE_KEY, name);
	}

	public String getDefaultDataSource() {
		return getDataSource();
	}

	public JRQuery getQuery2() {
		return getDesign().getQuery();
	}

	public void setQuery2(JRQuery query) {
		JRQuery old = getQuery2();
		// A design query is stored as it is. Any other query is copied into a new JRDesignQuery
		// with its text and language only. A null query clears it.
		JRDesignQuery designQuery = null;
		if (query instanceof JRDesignQuery) {
			designQuery = (JRDesignQuery) query;
		} else if (query != null) {
			designQuery = new JRDesignQuery();
			designQuery.setText(query.getText());
			designQuery.setLanguage(query.getLanguage());
		}
		getDesign().setQuery(designQuery);
		// The event carries the query that was actually stored, which may be a copy and not the
		// argument.
		propertyChangeSupport.firePropertyChange(QUERY_PROPERTY, old, designQuery);
	}

	// Page

	public int getPageWidth2() {
		return getDesign().getPageWidth();
	}

	public void setPageWidth2(int value) {
		// The old value is read before the change. The int form of firePropertyChange sends
		// nothing when old and new are equal.
		int old = getPageWidth2();
		getDesign().setPageWidth(value);
		propertyChangeSupport.firePropertyChange(PAGE_WIDTH_PROPERTY, old, value);
	}

	public int getPageHeight2() {
		return getDesign().getPageHeight();
	}

	public void setPageHeight2(int value) {
		int old = getPageHeight2();
		getDesign().setPageHeight(value);
		propertyChangeSupport.firePropertyChange(PAGE_HEIGHT_PROPERTY, old, value);
	}

	public int getLeftMargin2() {
		return getDesign().getLeftMargin();
	}

	public void setLeftMargin2(int value) {
		int old = getLeftMargin2();
		getDesign().setLeftMargin(value);
		propertyChangeSupport.firePropertyChange(LEFT_MARGIN_PROPERTY, old, value);
	}

	public int getRightMargin2() {
		return getDesign().getRightMargin();
	}

	public void setRightMargin2(int value) {
		int old = getRightMargin2();
		getDesign().setRightMargin(value);
		propertyChangeSupport.firePropertyChange(RIGHT_MARGIN_PROPERTY, old, value);
	}

	public int getTopMargin2() {
		return getDesign().getTopMargin();
	}

	public void setTopMargin2(int value) {
		int old = getTopMargin2();
		getDesign().setTopMargin(value);
		propertyChangeSupport.firePropertyChange(TOP_MARGIN_PROPERTY, old, value);
	}

	public int getBottomMargin2() {
		return getDesign().getBottomMargin();
	}

	public void setBottomMargin2(int value) {
		int old = getBottomMargin2();
		getDesign().setBottomMargin(value);
		propertyChangeSupport.firePropertyChange(BOTTOM_MARGIN_PROPERTY, old, value);
	}

	public int getColumnCount2() {
		return getDesign().getColumnCount();
	}

	public void setColumnCount2(int value) {
		int old = getColumnCount2();
		getDesign().setColumnCount(value);
		propertyChangeSupport.firePropertyChange(COLUMN_COUNT_PROPERTY, old, value);
	}

	public int getColumnWidth2() {
		return getDesign().getColumnWidth();
	}

	public void setColumnWidth2(int value) {
		int old = getColumnWidth2();
		getDesign().setColumnWidth(value);
		propertyChangeSupport.firePropertyChange(COLUMN_WIDTH_PROPERTY, old, value);
	}

	public int getColumnSpacing2() {
		return getDesign().getColumnSpacing();
	}

	public void setColumnSpacing2(int value) {
		int old = getColumnSpacing2();
		getDesign().setColumnSpacing(value);
		propertyChangeSupport.firePropertyChange(COLUMN_SPACING_PROPERTY, old, value);
	}

	/**
	 * The name is stored as given; an empty string is not turned into null.
	 */
	public void setName2(String name) {
		String old = getDesign().getName();
		getDesign().setName(name);
		propertyChangeSupport.firePropertyChange(NAME_PROPERTY, old, name);
	}

	// Property sheet

	public org.eclipse.ui.views.properties.IPropertyDescriptor[] getPropertyDescriptors() {
		// The descriptors are held in a static field, so they are built once and shared by every
		// report.
		if (propertyDescriptors == null)
			propertyDescriptors = createPropertyDescriptors();
		return propertyDescriptors;
	}

	public void populatePropertyDescriptors(List list) {
		PropertyDescriptor descriptor = new TextPropertyDescriptor(NAME_PROPERTY, "Name");
		descriptor.setDescription("Name of the report");
		add(list, descriptor);
		add(list, new MeasurementPropertyDescriptor(PAGE_WIDTH_PROPERTY, "Page Width", 1));
		add(list, new MeasurementPropertyDescriptor(PAGE_HEIGHT_PROPERTY, "Page Height", 1));
		descriptor = new ComboBoxPropertyDescriptor(ORIENTATION_PROPERTY, "Orientation", ORIENTATION_NAMES);
		descriptor.setLabelProvider(new ChoiceLabelProvider(ORIENTATION_NAMES));
		add(list, descriptor);
		add(list, new MeasurementPropertyDescriptor(LEFT_MARGIN_PROPERTY, "Left Margin", 0));
		add(list, new MeasurementPropertyDescriptor(RIGHT_MARGIN_PROPERTY, "Right Margin", 0));
		add(list, new MeasurementPropertyDescriptor(TOP_MARGIN_PROPERTY, "Top Margin", 0));
		add(list, new MeasurementPropertyDescriptor(BOTTOM_MARGIN_PROPERTY, "Bottom Margin", 0));
		descriptor = new TextPropertyDescriptor(COLUMN_COUNT_PROPERTY, "Column Count");
		descriptor.setValidator(new IntegerValidator(false));
		add(list, descriptor);
		add(list, new MeasurementPropertyDescriptor(COLUMN_WIDTH_PROPERTY, "Column Width", 1));
		add(list, new MeasurementPropertyDescriptor(COLUMN_SPACING_PROPERTY, "Column Spacing", 0));
		descriptor = new ComboBoxPropertyDescriptor(PRINT_ORDER_PROPERTY, "Print Order", PRINT_ORDER_NAMES);
		descriptor.setLabelProvider(new ChoiceLabelProvider(PRINT_ORDER_NAMES));
		add(list, descriptor);
		descriptor = new ComboBoxPropertyDescriptor(WHEN_NO_DATA_PROPERTY, "When No Data", WHEN_NO_DATA_NAMES);
		descriptor.setLabelProvider(new ChoiceLabelProvider(WHEN_NO_DATA_NAMES));
		add(list, descriptor);
		add(list, new BooleanChoiceDescriptor2(TITLE_NEW_PAGE_PROPERTY, "Title On New Page"));
		add(list, new BooleanChoiceDescriptor2(SUMMARY_NEW_PAGE_PROPERTY, "Summary On New Page"));
		add(list, new BooleanChoiceDescriptor2(FLOAT_COLUMN_FOOTER_PROPERTY, "Float Column Footer"));
		add(list, new TextPropertyDescriptor(SCRIPTLET_CLASS_PROPERTY, "Scriptlet Class"));
		add(list, new TextPropertyDescriptor(RESOURCE_BUNDLE_PROPERTY, "Resource Bundle"));
	}

	private static void add(List list, PropertyDescriptor descriptor) {
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);
	}

	public Object getPropertyValue(Object id) {
		JasperDesign design = getDesign();
		if (NAME_PROPERTY.equals(id))
			return ValueConverter.nullToEmpty(design.getName());
		if (PAGE_WIDTH_PROPERTY.equals(id))
			return formatMeasure(design.getPageWidth());
		if (PAGE_HEIGHT_PROPERTY.equals(id))
			return formatMeasure(design.getPageHeight());
		if (ORIENTATION_PROPERTY.equals(id))
			return new Integer(design.getOrientation() - 1);
		if (LEFT_MARGIN_PROPERTY.equals(id))
			return formatMeasure(design.getLeftMargin());
		if (RIGHT_MARGIN_PROPERTY.equals(id))
			return formatMeasure(design.getRightMargin());
		if (TOP_MARGIN_PROPERTY.equals(id))
			return formatMeasure(design.getTopMargin());
		if (BOTTOM_MARGIN_PROPERTY.equals(id))
			return formatMeasure(design.getBottomMargin());
		if (COLUMN_COUNT_PROPERTY.equals(id))
			return ValueConverter.intToString(design.getColumnCount());
		if (COLUMN_WIDTH_PROPERTY.equals(id))
			return formatMeasure(design.getColumnWidth());
		if (COLUMN_SPACING_PROPERTY.equals(id))
			return formatMeasure(design.getColumnSpacing());
		if (PRINT_ORDER_PROPERTY.equals(id))
			return new Integer(design.getPrintOrder() - 1);
		if (WHEN_NO_DATA_PROPERTY.equals(id))
			return new Integer(design.getWhenNoDataType() - 1);
		if (TITLE_NEW_PAGE_PROPERTY.equals(id))
			return ValueConverter.toIntegerFlag(design.isTitleNewPage());
		if (SUMMARY_NEW_PAGE_PROPERTY.equals(id))
			return ValueConverter.toIntegerFlag(design.isSummaryNewPage());
		if (FLOAT_COLUMN_FOOTER_PROPERTY.equals(id))
			return ValueConverter.toIntegerFlag(design.isFloatColumnFooter());
		if (SCRIPTLET_CLASS_PROPERTY.equals(id))
			return ValueConverter.nullToEmpty(design.getScriptletClass());
		if (RESOURCE_BUNDLE_PROPERTY.equals(id))
			return ValueConverter.nullToEmpty(design.getResourceBundle());
		// Ids not handled here go to the superclass.
		return super.getPropertyValue(id);
	}

	public void setPropertyValue(Object id, Object value) {
		JasperDesign design = getDesign();
		// Each setter called in this chain fires its own event; the properties in the else branch
		// fire below.
		if (NAME_PROPERTY.equals(id))
			setName2((String) value);
		else if (PAGE_WIDTH_PROPERTY.equals(id))
			setPageWidth2(parseMeasure((String) value));
		else if (PAGE_HEIGHT_PROPERTY.equals(id))
			setPageHeight2(parseMeasure((String) value));
		else if (LEFT_MARGIN_PROPERTY.equals(id))
			setLeftMargin2(parseMeasure((String) value));
		else if (RIGHT_MARGIN_PROPERTY.equals(id))
			setRightMargin2(parseMeasure((String) value));
		else if (TOP_MARGIN_PROPERTY.equals(id))
			setTopMargin2(parseMeasure((String) value));
		else if (BOTTOM_MARGIN_PROPERTY.equals(id))
			setBottomMargin2(parseMeasure((String) value));
		else if (COLUMN_COUNT_PROPERTY.equals(id))
			setColumnCount2(ValueConverter.stringToInt((String) value));
		else if (COLUMN_WIDTH_PROPERTY.equals(id))
			setColumnWidth2(parseMeasure((String) value));
		else if (COLUMN_SPACING_PROPERTY.equals(id))
			setColumnSpacing2(parseMeasure((String) value));
		else {
			// The old value is read through getPropertyValue, so the event uses the same display
			// forms as the sheet: combo index, Integer flag, or empty string.
			Object old = getPropertyValue(id);
			if (ORIENTATION_PROPERTY.equals(id))
				design.setOrientation((byte) (((Integer) value).intValue() + 1));
			else if (PRINT_ORDER_PROPERTY.equals(id))
				design.setPrintOrder((byte) (((Integer) value).intValue() + 1));
			else if (WHEN_NO_DATA_PROPERTY.equals(id))
				design.setWhenNoDataType((byte) (((Integer) value).intValue() + 1));
			else if (TITLE_NEW_PAGE_PROPERTY.equals(id))
				design.setTitleNewPage(ValueConverter.toBoolean((Integer) value));
			else if (SUMMARY_NEW_PAGE_PROPERTY.equals(id))
				design.setSummaryNewPage(ValueConverter.toBoolean((Integer) value));
			else if (FLOAT_COLUMN_FOOTER_PROPERTY.equals(id))
				design.setFloatColumnFooter(ValueConverter.toBoolean((Integer) value));
			else if (SCRIPTLET_CLASS_PROPERTY.equals(id))
				design.setScriptletClass(ValueConverter.emptyToNull((String) value));
			else if (RESOURCE_BUNDLE_PROPERTY.equals(id))
				design.setResourceBundle(ValueConverter.emptyToNull((String) value));
			else {
				// The early return skips the event below; the superclass fires its own.
				super.setPropertyValue(id, value);
				return;
			}
			// The new value is sent as the sheet passed it. A cleared scriptlet class is sent as
			// an empty string even though the design now holds null.
			propertyChangeSupport.firePropertyChange((String) id, old, value);
		}
	}
}
