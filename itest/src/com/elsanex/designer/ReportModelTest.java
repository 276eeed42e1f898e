/*
 * Integration tests that load the AllBands.jrxml fixture through the ReportManager singleton and
 * check the ReportDesigner tree it builds. Before each test a new workspace project is created,
 * the fixture is copied into it, and the project is deleted afterwards, so edits made by one test
 * never reach the next. Small helpers walk the tree by child description and turn it into strings.
 * The tests then compare those strings for the load and save round trip, the validation messages
 * after edits, the class-name validators of the property sheet, and the names given to loaded, new
 * and pasted nodes.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReportModelTest {

	private IProject project;

	@Before
	public void createProject() throws Exception {
		project = TestProjects.create("ReportModelTest");
	}

	@After
	public void deleteProject() throws Exception {
		// Deletes the content as well and forces removal, so files rewritten by saveReport do not
		// block cleanup.
		project.delete(true, true, null);
	}

	private IFile copyData(String name) throws Exception {
		// The fixture keeps its own name at the project root, so later lookups through
		// project.getFile(name) find the same file.
		return TestProjects.copy(project, name, name);
	}

	/**
	 * Walks the tree depth first, one line per node, adding two spaces of indent per level;
	 * elements that wrap a JRElement print its key, other nodes their description, so the Title
	 * image prints as Logo although its description is "logo.png".
	 */
	private static void dump(ReportElementModel node, String indent, StringBuilder out) {
		Object value = node.getValue();
		String name = value instanceof JRElement ? ((JRElement) value).getKey() : node.getDescription2();
		out.append(indent).append(node.getTypeName()).append(' ').append(name).append('\n');
		List children = node.getChildren2();
		for (int i = 0; i < children.size(); i++) {
			dump((ReportElementModel) children.get(i), indent + "  ", out);
		}
	}

	@Test
	public void loadsTreeAndSavesSameDesign() throws Exception {
		IFile file = copyData("AllBands.jrxml");
		ReportSource report = ReportManager.getInstance().loadReport(file);
		StringBuilder tree = new StringBuilder();
		dump(report.getDesigner(), "", tree);
		// The whole tree, including the keys of nested element groups and subreport parameters,
		// must match ALL_BANDS_TREE line for line.
		assertEquals(ALL_BANDS_TREE, tree.toString());

		ReportManager.getInstance().saveReport(report, null);
		String saved = new String(file.getContents().readAllBytes(), "UTF-8");
		// The saved file must start with the XML declaration, the designer's comment line and the
		// doctype, in that order and with single newlines between them.
		assertTrue(saved, saved.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- "
				+ "Created using ReportDesigner (http://www.reportdesigner.example) -->\n<!DOCTYPE jasperReport"));
		// The round trip is checked with an unrestricted licence in force.
		assertFalse(DesignerPlugin.getDefault().isLicenseRestricted());
		JasperDesign expected = JRXmlLoader.load(TestProjects.dataEntry("AllBands.jrxml"));
		JasperDesign actual = JRXmlLoader.load(file.getContents());
		// Both designs are reloaded and rewritten by JRXmlWriter, so only the design content is
		// compared and the formatting of the saved file does not matter.
		assertEquals(JRXmlWriter.writeReport(expected, "UTF-8"), JRXmlWriter.writeReport(actual, "UTF-8"));
	}

	/**
	 * Each problem becomes one line of severity number and message, in the collector's order; an
	 * empty string means the design validated cleanly.
	 */
	private static String problems(ReportDesigner designer) {
		StringBuilder out = new StringBuilder();
		ChangeEvent[] events = designer.validate(new ProblemCollector(designer)).toArray();
		for (int i = 0; i < events.length; i++) {
			out.append(events[i].getSeverity()).append(' ').append(events[i].getMessage()).append('\n');
		}
		return out.toString();
	}

	/**
	 * Returns the first child with that description and fails the test with an AssertionError when
	 * there is none, so a renamed node shows up as a clear failure.
	 */
	private static ReportElementModel child(ReportElementModel node, String name) {
		List children = node.getChildren2();
		for (int i = 0; i < children.size(); i++) {
			ReportElementModel child = (ReportElementModel) children.get(i);
			if (name.equals(child.getDescription2())) {
				return child;
			}
		}
		throw new AssertionError(name + " not under " + node.getDescription2());
	}

	/** The program's own checks report faults that the tree lets in; they do not throw. */
	@Test
	public void validationReportsDuplicateFieldMissingGroupAndBadVariableName() throws Exception {
		ReportDesigner designer = ReportManager.getInstance().loadReport(copyData("AllBands.jrxml")).getDesigner();
		// The unedited fixture must produce no problems at all.
		assertEquals("", problems(designer));

		((FieldModel) child(designer.getFields(), "Customer")).setPropertyValue(FieldModel.NAME_PROPERTY, "Region");
		// Renaming Customer to Region gives two problems in this order: the duplicate name, then
		// the expression that still refers to the field Customer.
		assertTrue(problems(designer).startsWith("0 Duplicate field name : Region\n0 Expression: Field 'Customer' not found."));

		// The file is loaded again, and the next check expects exactly one problem, so the rename
		// above must not be present.
		designer = ReportManager.getInstance().loadReport(project.getFile("AllBands.jrxml")).getDesigner();
		GroupsNode groups = designer.getGroups();
		// Removing the group leaves an element whose print-when group names it, which validation
		// reports while the tree stays usable.
		groups.removeChild(child(groups, "CustomerGroup"));
		assertEquals("0 Print when group \"CustomerGroup\" not found.\n", problems(designer));

		((VariableElement) child(designer.getVariables(), "Lines")).setPropertyValue("name", "Line count");
		String problems = problems(designer);
		assertTrue(problems, problems.startsWith("0 Variable name contains invalid characters.\n"));
	}

	/** The validator of the cell editor the property sheet opens for the property. */
	private static ICellEditorValidator validator(IPropertySource source, Object id, Shell shell) {
		// The validator comes from the cell editor that the descriptor builds on the given shell,
		// and an unknown id fails the test.
		IPropertyDescriptor[] descriptors = source.getPropertyDescriptors();
		for (int i = 0; i < descriptors.length; i++) {
			if (id.equals(descriptors[i].getId())) {
				return descriptors[i].createPropertyEditor(shell).getValidator();
			}
		}
		throw new AssertionError(id);
	}

	/** A variable's value class must be a class name; its incrementer factory class may be left empty. */
	@Test
	public void variableClassNamesAreChecked() {
		VariableElement variable = new VariableElement();
		Shell shell = new Shell();
		ICellEditorValidator valueClass = validator(variable, VariableElement.PROP_VALUE_CLASS, shell);
		assertNull(valueClass.isValid("java.math.BigDecimal"));
		// A blank value class is rejected, while the factory class below accepts an empty string.
		assertEquals("A class name is required", valueClass.isValid(" "));
		assertEquals("'java.math BigDecimal' is not a class name", valueClass.isValid("java.math BigDecimal"));
		ICellEditorValidator factory = validator(variable, VariableElement.PROP_INCREMENTER_FACTORY_CLASS, shell);
		shell.dispose();
		assertNull(factory.isValid(""));
		assertNull(factory.isValid("com.example.SumFactory"));
		assertEquals("'com..SumFactory' is not a class name", factory.isValid("com..SumFactory"));
	}

	/** Loaded and new nodes get names no node of their kind has, pasted ones a copy name; text fields and images are named by their expressions. */
	@Test
	public void nameGeneratorsGiveUnusedNames() throws Exception {
		// Loaded fields are Region, Customer and Amount; a new field takes Field_1, two pastes of
		// Region become Copy_of_Region and Copy_2_of_Region, and the next new field takes Field_2.
		ReportDesigner designer = ReportManager.getInstance().loadReport(copyData("AllBands.jrxml")).getDesigner();
		FieldSection fields = designer.getFields();
		fields.addChild(new FieldModel());
		ReportElementModel region = (ReportElementModel) fields.getChildren2().get(0);
		fields.attachTo(region.copy());
		fields.attachTo(region.copy());
		fields.addChild(new FieldModel());
		assertEquals("[Region, Customer, Amount, Field_1, Copy_of_Region, Copy_2_of_Region, Field_2]",
				descriptions(fields));

		assertEquals("[StaticText_1, \"logo.png\", Ellipse_1]", descriptions(child(designer, "Title")));
		BandArea summary = (BandArea) child(designer, "Summary");
		summary.addChild(new RectangleElement());
		summary.addChild(new RectangleElement());
		ElementGroupNode group = new ElementGroupNode();
		summary.addChild(group);
		group.addChild(new StaticTextElement());
		// The fixture already holds five static texts, TitleText among them as StaticText_1, so
		// the one added inside the group becomes StaticText_6; the group becomes ElementGroup_3
		// because the Column Header holds ElementGroup_1 and ElementGroup_2.
		assertEquals("[Rectangle_2, $V{Lines}, Rectangle_3, Rectangle_4, ElementGroup_3]", descriptions(summary));
		assertEquals("[StaticText_6]", descriptions(group));
	}

	/**
	 * Gives the descriptions in child order, formatted like a List's toString.
	 */
	private static String descriptions(ReportElementModel node) {
		List names = new ArrayList();
		for (Object child : node.getChildren2()) {
			names.add(((ReportElementModel) child).getDescription2());
		}
		return names.toString();
	}

	/**
	 * Expected dump output: the type name, then the JRElement key or the description, with two
	 * spaces of indent per tree level.
	 */
	private static final String ALL_BANDS_TREE =
			"REPORT AllBands\n"
			+ "  FONTS Fonts\n"
			+ "    FONTS Normal\n"
			+ "    FONTS Heading\n"
			+ "  PARAMETERS Parameters\n"
			+ "    PARAMETER Title\n"
			+ "    PARAMETER SubreportPath\n"
			+ "  FIELDS Fields\n"
			+ "    FIELD Region\n"
			+ "    FIELD Customer\n"
			+ "    FIELD Amount\n"
			+ "  VARIABLES Variables\n"
			+ "    VARIABLE RegionTotal\n"
			+ "    VARIABLE Lines\n"
			+ "  GROUPS Groups\n"
			+ "    GROUP RegionGroup\n"
			+ "      BAND Header\n"
			+ "        TEXT_FIELD RegionName\n"
			+ "      BAND Footer\n"
			+ "        TEXT_FIELD RegionSum\n"
			+ "    GROUP CustomerGroup\n"
			+ "      BAND Header\n"
			+ "        STATIC_TEXT CustomerLabel\n"
			+ "      BAND Footer\n"
			+ "        LINE CustomerRule\n"
			+ "  BAND Background\n"
			+ "    RECTANGLE Frame\n"
			+ "  BAND Title\n"
			+ "    STATIC_TEXT TitleText\n"
			+ "    IMAGE Logo\n"
			+ "    ELLIPSE Dot\n"
			+ "  BAND Page Header\n"
			+ "    TEXT_FIELD PageTitle\n"
			+ "  BAND Column Header\n"
			+ "    ELEMENT_GROUP ElementGroup_1\n"
			+ "      STATIC_TEXT CustomerHeading\n"
			+ "      ELEMENT_GROUP ElementGroup_2\n"
			+ "        STATIC_TEXT AmountHeading\n"
			+ "  BAND Detail\n"
			+ "    TEXT_FIELD CustomerName\n"
			+ "    SUBREPORT Lines\n"
			+ "      PARAMETER Customer\n"
			+ "      PARAMETER Region\n"
			+ "  BAND Column Footer\n"
			+ "    LINE ColumnRule\n"
			+ "  BAND Page Footer\n"
			+ "    TEXT_FIELD PageNumber\n"
			+ "  BAND Last Page Footer\n"
			+ "    STATIC_TEXT End\n"
			+ "  BAND Summary\n"
			+ "    RECTANGLE SummaryBox\n"
			+ "    TEXT_FIELD LineCount\n";
}
