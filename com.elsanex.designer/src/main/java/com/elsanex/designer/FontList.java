package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;

/**
 * The report fonts section of the design tree; its children are the report fonts
 * (FontEditorKeys) in the order of the design's font list.
 */
public class FontList extends NamedSectionNode {

	public FontList(ReportDesigner designer) {
		super(designer, "Font_");
	}

	public String getDescription2() {
		return "Fonts";
	}

	public String getTypeName() {
		return "FONTS";
	}

	public int getTypeId() {
		return 1;
	}

	public List createChildren() {
		JRReportFont[] fonts = getDesign().getFonts();
		List list = new ArrayList();
		// A design with a null font array gives an empty child list rather than failing.
		for (int i = 0; fonts != null && i < fonts.length; i++) {
			list.add(new FontEditorKeys(this, fonts[i]));
		}
		return list;
	}

	/**
	 * The report font nodes.
	 */
	public List getFonts() {
		return getChildren2();
	}

	/**
	 * The node of the given report font (the very instance), or null.
	 */
	public FontEditorKeys findFont(JRFont font) {
		return (FontEditorKeys) findByValue(font);
	}

	/**
	 * Puts the font into the design and the children at the given index, without notification.
	 */
	public void insertFont(int index, FontEditorKeys font) {
		JRReportFont reportFont = (JRReportFont) font.getValue();
		getDesign().getFontsList().add(index, reportFont);
		// The font goes into both the list and the name map so lookups by name find it; an
		// existing entry with the same name is replaced in the map.
		getDesign().getFontsMap().put(reportFont.getName(), reportFont);
		// A default font inserted here becomes the design's default, replacing any earlier one.
		if (reportFont.isDefault()) {
			getDesign().setDefaultFont(reportFont);
		}
		// The node goes in at the same index as in the design's list, which keeps the children in
		// the design's font order.
		getChildren2().add(index, font);
	}

	/**
	 * Takes the font out of the design and the children, without notification.
	 */
	public void removeFont(FontEditorKeys font) {
		removeFromDesign(font);
		getChildren2().remove(font);
	}

	public boolean containsChild(ReportElementModel child) {
		return child instanceof FontEditorKeys;
	}

	protected Map getNamesMap() {
		return getDesign().getFontsMap();
	}

	protected String getChildName(ReportElementModel child) {
		return ((JRDesignReportFont) child.getValue()).getName();
	}

	protected void setChildName(ReportElementModel child, String name) {
		((JRDesignReportFont) child.getValue()).setName(name);
	}

	/**
	 * Fonts keep their place in the design's font list, so they are put in at the index.
	 */
	protected void insertIntoDesign(int index, ReportElementModel child) {
		insertFont(index, (FontEditorKeys) child);
	}

	/**
	 * Unlike insertIntoDesign, this goes through the design's own addFont, which may throw
	 * JRException.
	 */
	protected void addToDesign(ReportElementModel child) throws JRException {
		getDesign().addFont((JRReportFont) child.getValue());
	}

	protected void removeFromDesign(ReportElementModel child) {
		JRReportFont reportFont = (JRReportFont) child.getValue();
		getDesign().removeFont(reportFont);
		// The default is cleared only when it is this very font, so the design never keeps a
		// removed font as its default.
		if (getDesign().getDefaultFont() == reportFont) {
			getDesign().setDefaultFont(null);
		}
	}

	public void accept(ReportVisitor visitor) {
		// Children are visited only when the visitor returns true for the section itself.
		if (visitor.visit(this)) {
			acceptChildren(visitor);
		}
	}
}
