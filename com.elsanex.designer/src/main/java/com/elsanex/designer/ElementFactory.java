/*
 * Builds editable JasperReports design objects from read-only report objects by copying each
 * attribute into a fresh design instance. Leaf converters handle expressions, fonts, parameters,
 * fields, variables and each element kind. Private helpers copy the shared element, graphic and
 * text attributes, so each element converter adds only its own. convertElementGroup and
 * convertBand walk the element tree recursively, and convertReport puts a whole JasperDesign
 * together from these parts. Copied elements and variables still refer to the source report's
 * groups, so convertReport ends with relinkGroups, which swaps each such reference for the
 * design's group of the same name.
 */
package com.elsanex.designer;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JREllipse;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRRectangle;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.JRSubreport;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.JRTextField;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Used to create design elements using non-design API elements as a template.
 *
 */
public class ElementFactory {

    /**
     * The constructor is private, so the class is reached only through its static methods.
     */
    private ElementFactory() {
    }

    /**
     * Only the text and the value class name are copied into a new design expression. A null
     * source gives null, so callers can pass optional expressions straight through without
     * checking.
     */
    public static JRDesignExpression convertExpression(JRExpression expr) {
        if (expr == null) return null;
        JRDesignExpression result = new JRDesignExpression();
        result.setText(expr.getText());
        result.setValueClassName(expr.getValueClassName());
        return result;
    }

    /**
     * The Own getters return only values set on this font itself, so attributes it would inherit
     * from its report font are not fixed into the copy. The report font is set from the source's
     * own reference. A null font gives null.
     */
    public static JRDesignFont convertFont(JRFont font) {
        if (font == null) return null;
        JRDesignFont result = new JRDesignFont();
        result.setReportFont(font.getReportFont());
        result.setFontName(font.getOwnFontName());
        result.setBold(font.isOwnBold());
        result.setItalic(font.isOwnItalic());
        result.setUnderline(font.isOwnUnderline());
        result.setStrikeThrough(font.isOwnStrikeThrough());
        result.setSize(font.getOwnSize());
        result.setPdfFontName(font.getOwnPdfFontName());
        result.setPdfEncoding(font.getOwnPdfEncoding());
        result.setPdfEmbedded(font.isOwnPdfEmbedded());
        return result;
    }

    /**
     * The parameter must be non-null, since no check is made before getName. Its default value
     * expression is converted, with null passed through.
     */
    public static JRDesignParameter convertParameter(JRParameter parameter) {
        JRDesignParameter result = new JRDesignParameter();
        result.setName(parameter.getName());
        result.setDescription(parameter.getDescription());
        result.setValueClassName(parameter.getValueClassName());
        result.setSystemDefined(parameter.isSystemDefined());
        result.setForPrompting(parameter.isForPrompting());
        result.setDefaultValueExpression(convertExpression(parameter.getDefaultValueExpression()));
        return result;
    }

    /**
     * Copies the attributes that every element kind shares into an existing design element. The
     * print-when expression is converted, but printWhenGroupChanges still holds the source
     * report's group object; relinkGroups later replaces it when the element is part of a
     * converted report.
     */
    private static void copyElementProperties(JRElement element, JRDesignElement result) {
        result.setKey(element.getKey());
        result.setPositionType(element.getPositionType());
        result.setStretchType(element.getStretchType());
        result.setPrintRepeatedValues(element.isPrintRepeatedValues());
        result.setMode(element.getMode());
        result.setX(element.getX());
        result.setY(element.getY());
        result.setWidth(element.getWidth());
        result.setHeight(element.getHeight());
        result.setRemoveLineWhenBlank(element.isRemoveLineWhenBlank());
        result.setPrintInFirstWholeBand(element.isPrintInFirstWholeBand());
        result.setPrintWhenDetailOverflows(element.isPrintWhenDetailOverflows());
        result.setForecolor(element.getForecolor());
        result.setBackcolor(element.getBackcolor());
        result.setPrintWhenExpression(convertExpression(element.getPrintWhenExpression()));
        result.setPrintWhenGroupChanges(element.getPrintWhenGroupChanges());
    }

    /**
     * Base element properties, stretch type included, are copied first, then pen and fill.
     */
    private static void copyGraphicElementProperties(JRGraphicElement element, JRDesignGraphicElement result) {
        copyElementProperties(element, result);
        result.setPen(element.getPen());
        result.setFill(element.getFill());
    }

    /**
     * Text counterpart of the graphic helper: the common attributes come first, then alignment,
     * line spacing, a converted font and the box object taken from the source.
     */
    private static void copyTextElementProperties(JRTextElement element, JRDesignTextElement result) {
        copyElementProperties(element, result);
        result.setTextAlignment(element.getTextAlignment());
        result.setVerticalAlignment(element.getVerticalAlignment());
        result.setLineSpacing(element.getLineSpacing());
        result.setFont(convertFont(element.getFont()));
        result.setBox(element.getBox());
    }

    /**
     * Ellipses have nothing beyond the graphic attributes.
     */
    public static JRDesignEllipse convertEllipse(JREllipse element) {
        JRDesignEllipse result = new JRDesignEllipse(null);
        copyGraphicElementProperties(element, result);
        return result;
    }

    /**
     * The field must be non-null; only name, description and value class are copied.
     */
    public static JRDesignField convertField(JRField field) {
        JRDesignField result = new JRDesignField();
        result.setName(field.getName());
        result.setDescription(field.getDescription());
        result.setValueClassName(field.getValueClassName());
        return result;
    }

    /**
     * The default flag is always cleared here, so a font converted on its own never claims to be
     * the report default. convertReport restores the flag from the source afterwards.
     */
    public static JRDesignReportFont convertReportFont(JRReportFont reportFont) {
        JRDesignReportFont result = new JRDesignReportFont();
        result.setName(reportFont.getName());
        result.setFontName(reportFont.getOwnFontName());
        result.setBold(reportFont.isOwnBold());
        result.setItalic(reportFont.isOwnItalic());
        result.setUnderline(reportFont.isOwnUnderline());
        result.setStrikeThrough(reportFont.isOwnStrikeThrough());
        result.setSize(reportFont.getOwnSize());
        result.setPdfFontName(reportFont.getOwnPdfFontName());
        result.setPdfEncoding(reportFont.getOwnPdfEncoding());
        result.setPdfEmbedded(reportFont.isOwnPdfEmbedded());
        result.setDefault(false);
        return result;
    }

    /**
     * Image-only attributes are added after the graphic ones. The evaluation group stays the
     * source's group object until relinkGroups replaces it. Each hyperlink and anchor expression
     * is converted, with null passed through.
     */
    public static JRDesignImage convertImage(JRImage element) {
        JRDesignImage result = new JRDesignImage(null);
        copyGraphicElementProperties(element, result);
        result.setScaleImage(element.getScaleImage());
        result.setHorizontalAlignment(element.getHorizontalAlignment());
        result.setVerticalAlignment(element.getVerticalAlignment());
        result.setUsingCache(element.isUsingCache());
        result.setEvaluationTime(element.getEvaluationTime());
        result.setHyperlinkType(element.getHyperlinkType());
        result.setEvaluationGroup(element.getEvaluationGroup());
        result.setExpression(convertExpression(element.getExpression()));
        result.setAnchorNameExpression(convertExpression(element.getAnchorNameExpression()));
        result.setHyperlinkReferenceExpression(convertExpression(element.getHyperlinkReferenceExpression()));
        result.setHyperlinkAnchorExpression(convertExpression(element.getHyperlinkAnchorExpression()));
        result.setHyperlinkPageExpression(convertExpression(element.getHyperlinkPageExpression()));
        return result;
    }

    /**
     * A line adds only its direction to the graphic attributes.
     */
    public static JRDesignLine convertLine(JRLine element) {
        JRDesignLine result = new JRDesignLine();
        copyGraphicElementProperties(element, result);
        result.setDirection(element.getDirection());
        return result;
    }

    /**
     * A rectangle adds only its corner radius.
     */
    public static JRDesignRectangle convertRectangle(JRRectangle element) {
        JRDesignRectangle result = new JRDesignRectangle();
        copyGraphicElementProperties(element, result);
        result.setRadius(element.getRadius());
        return result;
    }

    /**
     * Static text needs only its literal text beyond the text attributes.
     */
    public static JRDesignStaticText convertStaticText(JRStaticText element) {
        JRDesignStaticText result = new JRDesignStaticText();
        copyTextElementProperties(element, result);
        result.setText(element.getText());
        return result;
    }

    /**
     * Works like convertImage, but for text fields. Pattern, blank-when-null and stretch settings
     * are copied as they are, and the evaluation group waits for relinkGroups.
     */
    public static JRDesignTextField convertTextField(JRTextField element) {
        JRDesignTextField result = new JRDesignTextField();
        copyTextElementProperties(element, result);
        result.setStretchWithOverflow(element.isStretchWithOverflow());
        result.setEvaluationTime(element.getEvaluationTime());
        result.setPattern(element.getPattern());
        result.setBlankWhenNull(element.isBlankWhenNull());
        result.setHyperlinkType(element.getHyperlinkType());
        result.setEvaluationGroup(element.getEvaluationGroup());
        result.setExpression(convertExpression(element.getExpression()));
        result.setAnchorNameExpression(convertExpression(element.getAnchorNameExpression()));
        result.setHyperlinkReferenceExpression(convertExpression(element.getHyperlinkReferenceExpression()));
        result.setHyperlinkAnchorExpression(convertExpression(element.getHyperlinkAnchorExpression()));
        result.setHyperlinkPageExpression(convertExpression(element.getHyperlinkPageExpression()));
        return result;
    }

    /**
     * Subreports take only the base element attributes, then their four expressions, and then each
     * parameter in order. A null parameter array adds none. A JRException from the parameter calls
     * is rethrown unchecked as DesignerRuntimeException, so the method declares no checked
     * exception.
     */
    public static JRDesignSubreport convertSubreport(JRSubreport element) {
        JRDesignSubreport result = new JRDesignSubreport(null);
        copyElementProperties(element, result);
        result.setUsingCache(element.isUsingCache());
        result.setParametersMapExpression(convertExpression(element.getParametersMapExpression()));
        result.setConnectionExpression(convertExpression(element.getConnectionExpression()));
        result.setDataSourceExpression(convertExpression(element.getDataSourceExpression()));
        result.setExpression(convertExpression(element.getExpression()));
        try {
	        JRSubreportParameter[] parameters = element.getParameters();
	        for (int i = 0; parameters != null && i < parameters.length; i++) {
	            result.addParameter(convertSubreportParameter(parameters[i]));
	        }
        } catch (JRException ex) {
            throw new DesignerRuntimeException(ex);
        }
        return result;
    }

    /**
     * Copies the name and a converted expression. The parameter must be non-null.
     */
    public static JRDesignSubreportParameter convertSubreportParameter(JRSubreportParameter parameter) {
        JRDesignSubreportParameter result = new JRDesignSubreportParameter();
        result.setName(parameter.getName());
        result.setExpression(convertExpression(parameter.getExpression()));
        return result;
    }

    /**
     * The variable must be non-null. Its reset group is the source's group object until
     * relinkGroups swaps it for the design's group of the same name.
     */
    public static JRDesignVariable convertVariable(JRVariable element) {
        JRDesignVariable result = new JRDesignVariable();
        result.setName(element.getName());
        result.setValueClassName(element.getValueClassName());
        result.setResetType(element.getResetType());
        result.setCalculation(element.getCalculation());
        result.setSystemDefined(element.isSystemDefined());
        result.setExpression(convertExpression(element.getExpression()));
        result.setInitialValueExpression(convertExpression(element.getInitialValueExpression()));
        result.setResetGroup(element.getResetGroup());
        return result;
    }

	/**
	 * Walks the children in order and recurses into nested groups, so the tree keeps its shape.
	 * The group test comes first; each element kind then goes to its own converter. A child
	 * matching none of these types is skipped, so the copy can hold fewer children than the
	 * source.
	 */
	public static JRDesignElementGroup convertElementGroup(JRElementGroup element) {
        JRDesignElementGroup result = new JRDesignElementGroup();
        List children = element.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof JRElementGroup) {
                result.addElementGroup(convertElementGroup((JRElementGroup)child));
            } else if (child instanceof JREllipse) {
                result.addElement(convertEllipse((JREllipse)child));
            } else if (child instanceof JRImage) {
                result.addElement(convertImage((JRImage)child));
            } else if (child instanceof JRLine) {
                result.addElement(convertLine((JRLine)child));
            } else if (child instanceof JRRectangle) {
                result.addElement(convertRectangle((JRRectangle)child));
            } else if (child instanceof JRStaticText) {
                result.addElement(convertStaticText((JRStaticText)child));
            } else if (child instanceof JRTextField) {
                result.addElement(convertTextField((JRTextField)child));
            } else if (child instanceof JRSubreport) {
                result.addElement(convertSubreport((JRSubreport)child));
            }
        }
        return result;
    }


    /**
     * Copies a band with its print-when expression and its elements.
     */
    public static JRDesignBand convertBand(JRBand band) {
        // A missing section gives null, so convertReport and convertGroup can pass every band
        // through unchecked.
        if (band == null) return null;
        JRDesignBand result = new JRDesignBand();
        result.setHeight(band.getHeight());
        result.setSplitAllowed(band.isSplitAllowed());
        result.setPrintWhenExpression(convertExpression(band.getPrintWhenExpression()));
        // A band is itself an element group. Its children are converted through
        // convertElementGroup into a temporary group and then moved into the band, which keeps
        // nested groups as groups.
        List children = convertElementGroup(band).getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            // convertElementGroup adds only design groups and design elements, so the cast in the
            // else branch always holds.
            if (child instanceof JRDesignElementGroup) {
                result.addElementGroup((JRDesignElementGroup) child);
            } else {
                result.addElement((JRDesignElement) child);
            }
        }
        return result;
    }

    /**
     * Copies a group with its expression and its header and footer bands; the count variable is
     * created when the group is added to a design.
     */
    public static JRDesignGroup convertGroup(JRGroup group) {
        // The group must be non-null. Either band may be null, and convertBand then leaves that
        // header or footer null.
        JRDesignGroup result = new JRDesignGroup();
        result.setName(group.getName());
        result.setExpression(convertExpression(group.getExpression()));
        result.setStartNewColumn(group.isStartNewColumn());
        result.setStartNewPage(group.isStartNewPage());
        result.setResetPageNumber(group.isResetPageNumber());
        result.setReprintHeaderOnEachPage(group.isReprintHeaderOnEachPage());
        result.setMinHeightToStartNewPage(group.getMinHeightToStartNewPage());
        result.setGroupHeader(convertBand(group.getGroupHeader()));
        result.setGroupFooter(convertBand(group.getGroupFooter()));
        return result;
    }

    /**
     * Makes a design of a report that is not one (a compiled report): every part the designer
     * knows is copied, then the group references of the elements and variables are pointed at
     * the groups of the new design.
     */
    public static JasperDesign convertReport(JRReport report) {
        JasperDesign result = new JasperDesign();
        // The add calls below declare JRException. Any such failure is rethrown unchecked as
        // DesignerRuntimeException, so a partly built design is never returned.
        try {
            result.setName(report.getName());
            result.setLanguage(report.getLanguage());
            result.setColumnCount(report.getColumnCount());
            result.setPrintOrder(report.getPrintOrder());
            result.setPageWidth(report.getPageWidth());
            result.setPageHeight(report.getPageHeight());
            result.setOrientation(report.getOrientation());
            result.setWhenNoDataType(report.getWhenNoDataType());
            result.setColumnWidth(report.getColumnWidth());
            result.setColumnSpacing(report.getColumnSpacing());
            result.setLeftMargin(report.getLeftMargin());
            result.setRightMargin(report.getRightMargin());
            result.setTopMargin(report.getTopMargin());
            result.setBottomMargin(report.getBottomMargin());
            result.setTitleNewPage(report.isTitleNewPage());
            result.setSummaryNewPage(report.isSummaryNewPage());
            result.setFloatColumnFooter(report.isFloatColumnFooter());
            result.setScriptletClass(report.getScriptletClass());
            result.setResourceBundle(report.getResourceBundle());
            // Report properties are copied name by name; a null name array adds none.
            String[] names = report.getPropertyNames();
            for (int i = 0; names != null && i < names.length; i++) {
                result.setProperty(names[i], report.getProperty(names[i]));
            }
            String[] imports = report.getImports();
            for (int i = 0; imports != null && i < imports.length; i++) {
                result.addImport(imports[i]);
            }
            // Each font is converted with its default flag cleared, and then the source flag is
            // put back. Every font flagged as default is passed to setDefaultFont in turn, so if
            // fonts A and B are both flagged, B is set last.
            JRReportFont[] fonts = report.getFonts();
            for (int i = 0; fonts != null && i < fonts.length; i++) {
                JRDesignReportFont font = convertReportFont(fonts[i]);
                font.setDefault(fonts[i].isDefault());
                result.addFont(font);
                if (font.isDefault()) result.setDefaultFont(font);
            }
            // System-defined parameters are skipped; only parameters the report declares itself
            // are copied.
            JRParameter[] parameters = report.getParameters();
            for (int i = 0; parameters != null && i < parameters.length; i++) {
                if (!parameters[i].isSystemDefined()) result.addParameter(convertParameter(parameters[i]));
            }
            // The query keeps only its text and language.
            if (report.getQuery() != null) {
                JRDesignQuery query = new JRDesignQuery();
                query.setText(report.getQuery().getText());
                query.setLanguage(report.getQuery().getLanguage());
                result.setQuery(query);
            }
            JRField[] fields = report.getFields();
            for (int i = 0; fields != null && i < fields.length; i++) {
                result.addField(convertField(fields[i]));
            }
            // Groups must be in the design before relinkGroups runs, because it looks them up by
            // name in the design's group map.
            JRGroup[] groups = report.getGroups();
            for (int i = 0; groups != null && i < groups.length; i++) {
                result.addGroup(convertGroup(groups[i]));
            }
            // As with parameters, system-defined variables are left out.
            JRVariable[] variables = report.getVariables();
            for (int i = 0; variables != null && i < variables.length; i++) {
                if (!variables[i].isSystemDefined()) result.addVariable(convertVariable(variables[i]));
            }
        } catch (JRException ex) {
            throw new DesignerRuntimeException(ex);
        }
        // The bands are converted outside the try because convertBand throws no checked exception.
        // Each missing section stays null.
        result.setBackground(convertBand(report.getBackground()));
        result.setTitle(convertBand(report.getTitle()));
        result.setPageHeader(convertBand(report.getPageHeader()));
        result.setColumnHeader(convertBand(report.getColumnHeader()));
        result.setDetail(convertBand(report.getDetail()));
        result.setColumnFooter(convertBand(report.getColumnFooter()));
        result.setPageFooter(convertBand(report.getPageFooter()));
        result.setLastPageFooter(convertBand(report.getLastPageFooter()));
        result.setSummary(convertBand(report.getSummary()));
        // This must run last. Only at this point are all groups, variables and bands in the
        // design, and every group reference they hold still points at a group of the source
        // report.
        relinkGroups(result);
        return result;
    }

    /**
     * Points the group references of the design's elements and variables at its own groups,
     * found by name.
     */
    private static void relinkGroups(JasperDesign design) {
        Map groups = design.getGroupsMap();
        List variables = design.getVariablesList();
        for (int i = 0; i < variables.size(); i++) {
            JRDesignVariable variable = (JRDesignVariable) variables.get(i);
            // A null reset group stays null, and a name with no match in the design also becomes
            // null.
            variable.setResetGroup(findGroup(groups, variable.getResetGroup()));
        }
        // The nine page-level sections are gathered so one loop can relink them all. Absent
        // sections are null and are skipped.
        JRBand[] bands = { design.getBackground(), design.getTitle(), design.getPageHeader(),
                design.getColumnHeader(), design.getDetail(), design.getColumnFooter(), design.getPageFooter(),
                design.getLastPageFooter(), design.getSummary() };
        for (int i = 0; i < bands.length; i++) {
            if (bands[i] != null) relinkGroups(groups, bands[i]);
        }
        // Group headers and footers hold elements too, so they are walked as well.
        List groupList = design.getGroupsList();
        for (int i = 0; i < groupList.size(); i++) {
            JRGroup group = (JRGroup) groupList.get(i);
            if (group.getGroupHeader() != null) relinkGroups(groups, group.getGroupHeader());
            if (group.getGroupFooter() != null) relinkGroups(groups, group.getGroupFooter());
        }
    }

    /**
     * Recurses through nested groups. Every non-group child is a design element here, because the
     * bands were built by convertBand.
     */
    private static void relinkGroups(Map groups, JRElementGroup elementGroup) {
        List children = elementGroup.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof JRElementGroup) {
                relinkGroups(groups, (JRElementGroup) child);
                continue;
            }
            JRDesignElement element = (JRDesignElement) child;
            // Each element's print-when group is swapped. Text fields and images also carry an
            // evaluation group, which is swapped the same way.
            element.setPrintWhenGroupChanges(findGroup(groups, element.getPrintWhenGroupChanges()));
            if (element instanceof JRDesignTextField) {
                JRDesignTextField textField = (JRDesignTextField) element;
                textField.setEvaluationGroup(findGroup(groups, textField.getEvaluationGroup()));
            } else if (element instanceof JRDesignImage) {
                JRDesignImage image = (JRDesignImage) element;
                image.setEvaluationGroup(findGroup(groups, image.getEvaluationGroup()));
            }
        }
    }

    /**
     * Maps a source group to the design group of the same name. Null input gives null, and so does
     * a name missing from the map.
     */
    private static JRGroup findGroup(Map groups, JRGroup group) {
        return group == null ? null : (JRGroup) groups.get(group.getName());
    }
}
