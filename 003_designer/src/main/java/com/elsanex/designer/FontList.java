package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * The report fonts section of the design tree; its children are the report fonts
 * (FontEditorKeys) in the order of the design's font list.
 */
public class FontList extends AbstractDesignNode implements NameFilter {

	/**
	 * Names for fonts added without one; checked against accept, so they never clash.
	 */
	private UniqueNameGenerator nameGenerator = new UniqueNameGenerator("Font_", this);

	public FontList(ReportDesigner designer) {
		super(designer, designer.getReport());
		refreshChildren();
	}

	private JasperDesign getDesign() {
		return (JasperDesign) getValue();
	}

	public String getDescription2() {
		return "Fonts";
	}

	public String getLabel() {
		return getDescription2();
	}

	public String getTypeName() {
		return "FONTS";
	}

	public int getTypeId() {
		return 1;
	}

	public boolean isSelectable() {
		return true;
	}

	public void populatePropertyDescriptors(List descriptors) {
	}

	public List createChildren() {
		JRReportFont[] fonts = getDesign().getFonts();
		List list = new ArrayList();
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
		List fonts = getChildren2();
		for (int i = 0; i < fonts.size(); i++) {
			FontEditorKeys node = (FontEditorKeys) fonts.get(i);
			if (node.getValue() == font) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Puts the font into the design and the children at the given index, without notification.
	 */
	public void insertFont(int index, FontEditorKeys font) {
		JRReportFont reportFont = (JRReportFont) font.getValue();
		getDesign().getFontsList().add(index, reportFont);
		getDesign().getFontsMap().put(reportFont.getName(), reportFont);
		if (reportFont.isDefault()) {
			getDesign().setDefaultFont(reportFont);
		}
		getChildren2().add(index, font);
	}

	/**
	 * Takes the font out of the design and the children, without notification.
	 */
	public void removeFont(FontEditorKeys font) {
		JRReportFont reportFont = (JRReportFont) font.getValue();
		getDesign().removeFont(reportFont);
		if (getDesign().getDefaultFont() == reportFont) {
			getDesign().setDefaultFont(null);
		}
		getChildren2().remove(font);
	}

	public boolean containsChild(ReportElementModel child) {
		return child instanceof FontEditorKeys;
	}

	/**
	 * Inserts the font at the given index; a font without a name gets a new one.
	 */
	public void insertChild(int index, ReportElementModel child) {
		child.setParent(this);
		if (child.getDescription2() == null) {
			((JRDesignReportFont) child.getValue()).setName(nameGenerator.nextName());
		}
		insertFont(index, (FontEditorKeys) child);
		fireChildrenChanged();
	}

	/**
	 * Like the other containers of the tree, this appends the child.
	 */
	public void removeChild(ReportElementModel child) {
		insertChild(getChildren2().size(), child);
	}

	/**
	 * Like the other containers of the tree, this detaches the child.
	 */
	public void addChild(ReportElementModel child) {
		child.setParent(null);
		removeFont((FontEditorKeys) child);
		fireChildrenChanged();
	}

	/**
	 * A pasted font gets a copy name that no font has.
	 */
	public void attachTo(ReportElementModel child) {
		JRDesignReportFont font = (JRDesignReportFont) child.getValue();
		font.setName(nameGenerator.nextCopyName(font.getName()));
		removeChild(child);
	}

	public int indexOf2(ReportElementModel child) {
		return getChildren2().indexOf(child);
	}

	/**
	 * A name is free when no font has it, or when the font holding it is the given one.
	 */
	public boolean isNameFree(FontEditorKeys font, String name) {
		Map fonts = getDesign().getFontsMap();
		Object holder = fonts.get(name);
		return holder == null || (font != null && font.getValue() == holder);
	}

	public boolean accept(String name) {
		return isNameFree(null, name);
	}

	public void accept(ReportVisitor visitor) {
		if (visitor.visit(this)) {
			List children = getChildren2();
			for (int i = 0; i < children.size(); i++) {
				((ReportElementModel) children.get(i)).accept(visitor);
			}
		}
	}
}
