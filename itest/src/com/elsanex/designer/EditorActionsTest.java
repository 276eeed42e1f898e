/*
 * Tests the report editor's format, edit and add actions on a fresh copy of the actions report for
 * each test. The fixture f selects elements in the editor or the outline, runs or toggles an
 * action by its id, and undoes it. f.change() watches a value while an action runs and returns
 * that value afterwards. Loops that try several actions undo each one, so every case starts from
 * the positions listed for the class. The title elements are kept in fields by their band index;
 * close() resets the shared clipboard before closing the fixture, so later tests do not start with
 * copied elements.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The editing, format and add actions of the report editor, each run as the menus, tool bars and
 * the context menu run it, on data/actions.jrxml: a title band with a static text (10,10 100x20),
 * a rectangle (130,20 60x30) and an ellipse (250,5 40x40), a detail band with a text field
 * (0,0 100x20), a line (120,30 200x1) and a subreport (340,60 100x30).
 */
public class EditorActionsTest {

    private ActionsFixture f;
    /**
     * The title band's children at indices 0, 1 and 2: the static text, the rectangle and the
     * ellipse.
     */
    private ReportElementModel2 text, rect, ellipse;

    @Before
    public void open() throws Exception {
        f = new ActionsFixture().open();
        text = f.element(BandArea.TITLE_BAND, 0);
        rect = f.element(BandArea.TITLE_BAND, 1);
        ellipse = f.element(BandArea.TITLE_BAND, 2);
    }

    @After
    public void close() throws Exception {
        // The clipboard is shared by all tests, so the elements copied by cutsCopiesAndPastes are
        // replaced and cannot be pasted by a later test.
        Clipboard.getDefault().setContents(new Object());
        f.close();
    }

    private String titleBounds() {
        // Each element's bounds as "Rectangle(x, y, w, h) ", with a trailing space, in the order
        // text, rectangle, ellipse.
        return ActionsFixture.bounds(text, rect, ellipse);
    }

    // Format: alignment to the primary selection, the last one selected

    @Test
    public void alignsToThePrimarySelection() throws Exception {
        // Each case gives the action, the text's new x,y and the ellipse's new x,y. The rectangle
        // is selected last, so it is the primary selection and stays at 130,20 60x30. For
        // alignCenter, its centre 160 puts the text (width 100) at 110 and the ellipse (width 40)
        // at 140. For alignMiddle, its middle 35 puts the text (height 20) at 25 and the ellipse
        // (height 40) at 15.
        String[][] cases = {
            {"alignLeft", "130,10", "130,5"}, {"alignCenter", "110,10", "140,5"}, {"alignRight", "90,10", "150,5"},
            {"alignTop", "10,20", "250,20"}, {"alignMiddle", "10,25", "250,15"}, {"alignBottom", "10,30", "250,10"}};
        for (String[] c : cases) {
            f.select(text, ellipse, rect);
            String after = f.change(this::titleBounds, () -> f.run(c[0]));
            assertEquals(c[0], "Rectangle(" + c[1].replace(",", ", ") + ", 100, 20) Rectangle(130, 20, 60, 30) Rectangle("
                + c[2].replace(",", ", ") + ", 40, 40) ", after);
            // Undo restores the starting bounds, so the next case aligns from the same positions.
            f.undo();
        }
    }

    @Test
    public void alignNeedsTwoElementsOfOneBand() throws Exception {
        f.select(rect);
        assertFalse(f.enabled("alignLeft"));
        // The rectangle is in the title band and the text field in the detail band, so alignment
        // and spacing both stay disabled.
        f.select(rect, f.element(BandArea.DETAIL_BAND, 0));
        assertFalse(f.enabled("alignLeft"));
        assertFalse(f.enabled("hspaceIncrease"));
        f.select(text, rect);
        assertTrue(f.enabled("alignLeft"));
    }

    @Test
    public void alignsInTheBand() throws Exception {
        // the title band is 555 wide (the column width) and 60 high
        String[][] cases = {{"alignBandLeft", "0,20"}, {"alignBandCenter", "247,20"}, {"alignBandRight", "495,20"},
            {"alignBandTop", "130,0"}, {"alignBandMiddle", "130,15"}, {"alignBandBottom", "130,30"}};
        for (String[] c : cases) {
            f.select(rect);
            f.change(() -> rect.getBounds().toString(), () -> f.run(c[0]));
            assertEquals(c[0], "Rectangle(" + c[1].replace(",", ", ") + ", 60, 30)", rect.getBounds().toString());
            f.undo();
        }
    }

    @Test
    public void matchesTheSizeOfThePrimarySelection() throws Exception {
        f.select(text, ellipse, rect);
        // The rectangle is primary, so its width 60 is copied while the text keeps its height 20;
        // matchHeight then copies its height 30 and keeps the text's width 100.
        f.change(this::titleBounds, () -> f.run("matchWidth"));
        assertEquals(60, text.getWidth2());
        assertEquals(20, text.getHeight2());
        assertEquals(60, ellipse.getWidth2());
        f.undo();
        f.select(text, ellipse, rect);
        f.change(this::titleBounds, () -> f.run("matchHeight"));
        assertEquals(100, text.getWidth2());
        assertEquals(30, text.getHeight2());
        f.undo();
        f.select(text, ellipse, rect);
        f.change(this::titleBounds, () -> f.run("matchSize"));
        assertEquals("60x30 60x30", text.getWidth2() + "x" + text.getHeight2() + " " + ellipse.getWidth2() + "x" + ellipse.getHeight2());
    }

    @Test
    public void spacesHorizontally() throws Exception {
        // gaps 20 and 60: the free 80 is shared as 40 and 40, then one more or one less each
        int[][] cases = {{0, 150, 250}, {1, 151, 252}, {2, 149, 248}};
        String[] ids = {"hspaceEqual", "hspaceIncrease", "hspaceDecrease"};
        for (int[] c : cases) {
            f.select(ellipse, rect, text);
            f.change(this::titleBounds, () -> f.run(ids[c[0]]));
            assertEquals(ids[c[0]], "10 " + c[1] + " " + c[2], text.getX2() + " " + rect.getX2() + " " + ellipse.getX2());
            f.undo();
        }
    }

    @Test
    public void spacesVertically() throws Exception {
        // text field 0..20, line 30..31, subreport 60..90: 39 free pixels over two gaps give 19 each
        ReportElementModel2 field = f.element(BandArea.DETAIL_BAND, 0);
        ReportElementModel2 line = f.element(BandArea.DETAIL_BAND, 1);
        ReportElementModel2 sub = f.element(BandArea.DETAIL_BAND, 2);
        // Cases are the index into ids, then the line's y and the subreport's y. vspaceIncrease
        // adds one per gap: the line goes to 20+20 = 40 and the subreport to 41+20 = 61.
        // vspaceDecrease gives 20+18 = 38 and 39+18 = 57. The equal case puts the subreport at 59,
        // so it now ends at 89, not 90.
        int[][] cases = {{0, 39, 59}, {1, 40, 61}, {2, 38, 57}};
        String[] ids = {"vspaceEqual", "vspaceIncrease", "vspaceDecrease"};
        for (int[] c : cases) {
            f.select(sub, field, line);
            f.change(() -> ActionsFixture.bounds(field, line, sub), () -> f.run(ids[c[0]]));
            assertEquals(ids[c[0]], "0 " + c[1] + " " + c[2], field.getY2() + " " + line.getY2() + " " + sub.getY2());
            f.undo();
        }
        f.select(field, line);
        assertFalse("equal spacing needs three elements", f.enabled("vspaceEqual"));
    }

    @Test
    public void changesTheZOrder() throws Exception {
        BandArea title = f.band(BandArea.TITLE_BAND);
        // Each case is the action, the element's starting index and its expected index among the
        // three title children; the element is looked up again each time because undo has restored
        // the order.
        String[][] cases = {{"bringToFront", "0", "2"}, {"bringForward", "0", "1"}, {"sendBackward", "2", "1"}, {"sendToBack", "2", "0"}};
        for (String[] c : cases) {
            ReportElementModel2 e = f.element(BandArea.TITLE_BAND, Integer.parseInt(c[1]));
            f.select(e);
            f.change(() -> title.indexOf2(e), () -> f.run(c[0]));
            assertEquals(c[0], Integer.parseInt(c[2]), title.indexOf2(e));
            f.undo();
        }
        // The ellipse sits at index 2, the front of the band.
        f.select(ellipse);
        assertFalse("the front element cannot come forward", f.enabled("bringForward"));
        assertTrue(f.enabled("sendToBack"));
    }

    @Test
    public void setsTheFontStyleOfTheSelectedTexts() throws Exception {
        ElementModel field = (ElementModel) f.element(BandArea.DETAIL_BAND, 0);
        String[] ids = {"fontBold", "fontItalic", "fontUnderline", "fontStrikeThrough"};
        for (String id : ids) {
            f.select(text, field);
            // Styles are not undone, so each loop adds one more to both elements and all four
            // letters build up.
            f.change(() -> style(text) + style(field), () -> f.toggle(id));
        }
        assertEquals("BIUS", style(text));
        assertEquals("BIUS", style(field));
        f.select(rect);
        assertFalse("a rectangle has no font", f.enabled("fontBold"));
    }

    private static String style(ReportElementModel2 e) {
        net.sf.jasperreports.engine.JRFont font = ((ElementModel) e).getFont2();
        return (font.isBold() ? "B" : "") + (font.isItalic() ? "I" : "") + (font.isUnderline() ? "U" : "") + (font.isStrikeThrough() ? "S" : "");
    }

    @Test
    public void changesTheFontSize() throws Exception {
        f.select(text);
        f.change(() -> ((ElementModel) text).getFont2().getSize(), () -> f.run("fontIncrease"));
        // An increase to 11 and two decreases to 9 mean each step is one point, starting from 10.
        assertEquals(11, ((ElementModel) text).getFont2().getSize());
        f.run("fontDecrease");
        f.run("fontDecrease");
        assertEquals(9, ((ElementModel) text).getFont2().getSize());
    }

    @Test
    public void alignsTheText() throws Exception {
        String[] ids = {"alignTextLeft", "alignTextCenter", "alignTextRight", "alignTextJustify"};
        // Runs from justify (4) down to left (1), so each toggle moves the alignment off the value
        // the step before set; the value read back equals the action's position in ids plus one.
        for (int align = 4; align >= 1; align--) {
            f.select(text);
            org.eclipse.jface.action.IAction action = f.action(ids[align - 1]);
            String id = ids[align - 1];
            f.change(() -> ((ElementModel) text).getTextAlignment2(), () -> f.toggle(id));
            assertEquals(ids[align - 1], align, ((ElementModel) text).getTextAlignment2());
            assertTrue(action.isChecked());
        }
    }

    @Test
    public void setsTheFontNameAndSizeFromTheCombos() throws Exception {
        Shell shell = new Shell();
        try {
            f.select(text);
            FontNameCombo names = new FontNameCombo(ActionsFixture.page());
            // The combos are filled into a tool bar of a shell of their own, disposed in finally,
            // and aimed at the editor's overview page so they act on its selection.
            names.fill(new org.eclipse.swt.widgets.ToolBar(shell, 0), 0);
            names.setActiveTarget(f.editor.getOverviewPage());
            names.combo.setText("Monospaced");
            // onComboSelected() is called directly, as a selection in the combo would call it
            // after setText().
            f.change(() -> ((ElementModel) text).getFont2().getFontName(), names::onComboSelected);
            assertEquals("Monospaced", ((ElementModel) text).getFont2().getFontName());
            FormatActionsContribution sizes = new FormatActionsContribution(ActionsFixture.page());
            sizes.fill(new org.eclipse.swt.widgets.ToolBar(shell, 0), 0);
            sizes.setActiveTarget(f.editor.getOverviewPage());
            sizes.combo.setText("14");
            f.change(() -> ((ElementModel) text).getFont2().getSize(), sizes::onComboSelected);
            assertEquals(14, ((ElementModel) text).getFont2().getSize());
        } finally {
            shell.dispose();
        }
    }

    @Test
    public void groupsAndUngroups() throws Exception {
        BandArea title = f.band(BandArea.TITLE_BAND);
        f.select(text, rect);
        f.change(() -> title.getChildren2().toString(), () -> f.run("group"));
        // The title band now holds the new group and the ellipse; the group holds the text and the
        // rectangle in their old order.
        assertEquals(2, title.getChildren2().size());
        ElementGroupNode group = (ElementGroupNode) text.getParent();
        assertSame(title, group.getParent());
        assertEquals(List.of(text, rect), group.getChildren2());
        f.select(group);
        f.change(() -> title.getChildren2().toString(), () -> f.run("ungroup"));
        assertSame(title, text.getParent());
        assertEquals(3, title.getChildren2().size());
    }

    // Edit

    @Test
    public void deletesElements() throws Exception {
        BandArea title = f.band(BandArea.TITLE_BAND);
        f.select(rect, ellipse);
        f.change(() -> title.getChildren2().toString(), () -> f.run(ActionFactory.DELETE.getId()));
        assertEquals(List.of(text), title.getChildren2());
        f.undo();
        // Undo puts both elements back in their old places, and the saved XML has the ellipse
        // again.
        assertEquals(List.of(text, rect, ellipse), title.getChildren2());
        assertTrue(f.saved().contains("<ellipse>"));
    }

    @Test
    public void cutsCopiesAndPastes() throws Exception {
        BandArea title = f.band(BandArea.TITLE_BAND);
        BandArea detail = f.band(BandArea.DETAIL_BAND);
        f.select(text);
        f.run(ActionFactory.COPY.getId());
        f.select(detail);
        f.change(() -> detail.getChildren2().size(), () -> f.run(ActionFactory.PASTE.getId()));
        // The detail band had three elements, so the copy is its fourth child, with the same
        // bounds as the original.
        ReportElementModel2 copy = (ReportElementModel2) detail.getChildren2().get(3);
        assertEquals(StaticTextElement.class, copy.getClass());
        assertEquals(text.getBounds(), copy.getBounds());
        f.select(title);
        f.change(() -> title.getChildren2().size(), () -> f.run(ActionFactory.PASTE.getId()));
        ReportElementModel2 beside = (ReportElementModel2) title.getChildren2().get(3);
        // Pasting into the band the copy came from shifts it by 10,10.
        assertEquals("pasted into its own band, offset once after undo and redo", text.getLocation().getTranslated(10, 10), beside.getLocation());
        f.select(rect);
        f.change(() -> title.getChildren2().size(), () -> f.run(ActionFactory.CUT.getId()));
        assertFalse(title.getChildren2().contains(rect));
        f.select(detail);
        f.run(ActionFactory.PASTE.getId());
        assertEquals(RectangleElement.class, detail.getChildren2().get(4).getClass());
        String xml = f.saved();
        // The first <rectangle in the saved XML comes after <detail>, so no rectangle is left in
        // the title.
        assertTrue(xml, xml.indexOf("<rectangle") > xml.indexOf("<detail>"));
    }

    @Test
    public void selectsAll() throws Exception {
        f.select(f.band(BandArea.TITLE_BAND));
        f.run(ActionFactory.SELECT_ALL.getId());
        // The three title elements and the three detail elements.
        assertEquals(6, f.viewer().getSelectedEditParts().size());
    }

    // Add

    @Test
    public void addsAnElementGroup() throws Exception {
        BandArea title = f.band(BandArea.TITLE_BAND);
        f.selectInOutline(title);
        f.change(() -> title.getChildren2().size(), () -> f.run("createElementGroup"));
        assertEquals(ElementGroupNode.class, title.getChildren2().get(3).getClass());
        assertTrue(f.saved().contains("<elementGroup"));
    }

    @Test
    public void addsBandsOfEachTypeToTheReportAndTheGroup() throws Exception {
        // Indexed by band type number; null marks type numbers that have no report-level add
        // action tested here.
        String[] ids = {"createBackground", null, "createPageHeader", "createColumnHeader", null, "createColumnFooter",
            "createPageFooter", "createSummary", null, null, "createLastPageFooter"};
        for (int type = 0; type < ids.length; type++) {
            String id = ids[type];
            if (id != null) {
                f.selectInOutline(f.design());
                int before = f.design().getChildren2().size();
                // The add action's new child count must be one more than before.
                assertEquals(id, before + 1, (int) f.change(() -> f.design().getChildren2().size(), () -> f.run(id)));
                assertTrue(ids[type], f.design().hasBandType(type));
                f.selectInOutline(f.design());
                // A band of each type can be added once, so the action is disabled once the band
                // exists.
                assertFalse(ids[type] + " once only", f.enabled(ids[type]));
            }
        }
        // With the report selected; the group header and footer are added with the group selected
        // instead.
        assertFalse("a group band is added to a group", f.enabled("createGroupHeader"));
        GroupModel group = (GroupModel) f.design().getGroups().getElements().get(0);
        f.select(group);
        f.change(() -> group.hasGroupBand(BandArea.HEADER_BAND), () -> f.run("createGroupHeader"));
        f.select(group);
        f.change(() -> group.hasGroupBand(BandArea.FOOTER_BAND), () -> f.run("createGroupFooter"));
        String xml = f.saved();
        assertTrue(xml, xml.contains("<groupHeader>") && xml.contains("<groupFooter>") && xml.contains("<lastPageFooter>"));
    }

    @Test
    public void addsReportObjectsFromTheOutline() throws Exception {
        ReportDesigner d = f.design();
        add(d.getStyles(), "createFont", FontEditorKeys.class);
        add(d.getFields(), "createField", FieldModel.class);
        add(d.getGroups(), "createGroup", GroupModel.class);
        add(d.getParameters(), "createParameter", ParameterNode.class);
        add(d.getVariables(), "createVariable", VariableElement.class);
        add((ReportElementModel) f.element(BandArea.DETAIL_BAND, 2), "createSubreportParameter", SubreportParameterElement.class);
        String xml = f.saved();
        assertTrue(xml, xml.contains("<reportFont") && xml.contains("<field name=\"Name\"") && xml.contains("<subreportParameter"));
    }

    /**
     * The new child is appended, so it is the last one and must be of the expected class.
     */
    private void add(ReportElementModel section, String id, Class<?> type) throws Exception {
        f.selectInOutline(section);
        f.change(() -> section.getChildren2().size(), () -> f.run(id));
        List<?> children = section.getChildren2();
        assertEquals(id, type, children.get(children.size() - 1).getClass());
    }

    @Test
    public void deletesReportObjectsFromTheOutline() throws Exception {
        ReportDesigner d = f.design();
        ReportElementModel[] sections = {d.getStyles(), d.getFields(), d.getParameters(), d.getVariables(), d.getGroups()};
        for (ReportElementModel section : sections) {
            // Deletes each section's last child, so every one of these sections must hold at least
            // one child in the report.
            Object child = section.getChildren2().get(section.getChildren2().size() - 1);
            f.select(child);
            f.change(() -> section.getChildren2().toString(), () -> f.run(ActionFactory.DELETE.getId()));
            assertFalse(section.getChildren2().contains(child));
        }
        BandArea detail = f.band(BandArea.DETAIL_BAND);
        f.select(detail);
        f.change(() -> d.getOrderedBands().toString(), () -> f.run(ActionFactory.DELETE.getId()));
        assertFalse(d.hasBandType(BandArea.DETAIL_BAND));
    }

    @Test
    public void deletesAGroupAndClearsWhatUsesItUntilUndo() throws Exception {
        GroupsNode groups = f.design().getGroups();
        GroupModel city = (GroupModel) groups.getChildren2().get(0);
        TextFieldElement field = (TextFieldElement) f.element(BandArea.DETAIL_BAND, 0);
        VariableElement count = (VariableElement) f.design().getVariables().getChildren2().get(0);
        Object group = city.getValue();
        f.select(city);
        // The watched text joins the group list with the three group references, so any of them
        // changing counts as a change.
        f.change(() -> String.valueOf(groups.getChildren2()) + field.getPrintWhenGroupChanges2() + field.getEvaluationGroup3() + count.getResetGroup2(),
            () -> f.run(ActionFactory.DELETE.getId()));
        assertEquals(0, groups.getChildren2().size());
        assertEquals(null, field.getPrintWhenGroupChanges2());
        assertEquals(null, count.getResetGroup2());
        assertFalse(f.saved().contains("City"));
        f.undo();
        // Undo puts back the same group object and the same references, not copies of them.
        assertSame(city, groups.getChildren2().get(0));
        assertSame(group, field.getPrintWhenGroupChanges2());
        assertSame(group, field.getEvaluationGroup3());
        assertSame(group, count.getResetGroup2());
    }

    @Test
    public void movesUpAndDownInTheOutline() throws Exception {
        ReportDesigner d = f.design();
        f.select(d.getFields());
        f.run("createField");
        // The new field is appended after the one field already in the report, at index 1.
        Object added = d.getFields().getChildren2().get(1);
        f.select(added);
        f.change(() -> d.getFields().indexOf2((ReportElementModel) added), () -> f.run("moveUp"));
        assertEquals(0, d.getFields().indexOf2((ReportElementModel) added));
        f.select(added);
        // At index 0, moveUp is disabled, while moveDown is still run.
        assertFalse(f.enabled("moveUp"));
        f.change(() -> d.getFields().indexOf2((ReportElementModel) added), () -> f.run("moveDown"));
    }
}
