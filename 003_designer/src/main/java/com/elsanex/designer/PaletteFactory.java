package com.elsanex.designer;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PanningSelectionToolEntry;

/**
 * Palette definition, with a control group and a drawer of report elements.
 * 
 * @see PaletteRoot
 */
public class PaletteFactory {

	/**
	 * The class only provides static factory methods.
	 */
	private PaletteFactory() {
		// Disallow instantiation
	}

	/**
	 * Creates the PaletteRoot with the control group and the elements drawer.
	 */
	public static PaletteRoot createPalette() {
		PaletteRoot paletteRoot = new PaletteRoot();
		paletteRoot.add(createControlGroup(paletteRoot));
		paletteRoot.add(createElementsDrawer());
		return paletteRoot;
	}

	/**
	 * Creates the control group with the selection and marquee tools; the
	 * selection tool becomes the default entry of the root.
	 */
	private static PaletteContainer createControlGroup(PaletteRoot root) {
		PaletteGroup toolGroup = 
			new PaletteGroup("Control Group");
		PanningSelectionToolEntry selectionTool = 
			new PanningSelectionToolEntry("Select");
		toolGroup.add(selectionTool);
		toolGroup.add(new MarqueeToolEntry("Marquee"));
		// The selection tool is the default, so the palette returns to it after other tools are
		// used.
		root.setDefaultEntry(selectionTool);
		return toolGroup;
	}

	/**
	 * Creates all report elements.
	 */
	private static PaletteContainer createElementsDrawer() {
		PaletteDrawer drawer = new PaletteDrawer("Elements");
		// Each entry creates its element class through a ClassCreationFactory and carries small
		// and large icons.
		drawer.add(new CombinedTemplateCreationEntry("Ellipse",
			"Creates a new Ellipse", EllipseElement.class,
			new ClassCreationFactory(EllipseElement.class), 
					DesignerImages.ELLIPSE_SMALL,
					DesignerImages.ELLIPSE_LARGE));
		drawer.add(new CombinedTemplateCreationEntry("Image",
			"Creates a new Image", ImageElement.class,
			new ClassCreationFactory(ImageElement.class),
					DesignerImages.IMAGE_SMALL, DesignerImages.IMAGE_LARGE));
		drawer.add(new CombinedTemplateCreationEntry("Line",
			"Creates a new Line", LineElement.class,
			new ClassCreationFactory(LineElement.class),
					DesignerImages.LINE_SMALL, DesignerImages.LINE_LARGE));
		drawer.add(new CombinedTemplateCreationEntry("Rectangle",
			"Creates a new Rectangle", RectangleElement.class,
			new ClassCreationFactory(RectangleElement.class),
					DesignerImages.RECTANGLE_SMALL, DesignerImages.RECTANGLE_LARGE));
		drawer.add(new CombinedTemplateCreationEntry("Static Text",
				"Creates a new Static Text", StaticTextElement.class,
				new ClassCreationFactory(StaticTextElement.class),
						DesignerImages.STATIC_TEXT_SMALL, DesignerImages.STATIC_TEXT_LARGE));
		drawer.add(new CombinedTemplateCreationEntry("Text Field",
				"Creates a new Text Field", TextFieldElement.class,
				new ClassCreationFactory(TextFieldElement.class),
						DesignerImages.TEXT_FIELD_SMALL, DesignerImages.TEXT_FIELD_LARGE));
		drawer.add(new CombinedTemplateCreationEntry("Subreport",
				"Creates a new Subreport", SubreportElement.class,
				new ClassCreationFactory(SubreportElement.class),
						DesignerImages.SUBREPORT_SMALL, DesignerImages.SUBREPORT_LARGE));		
		return drawer;
	}
	
	/** Creates non-element definitions. */
	private static PaletteContainer createOthersDrawer() {
		// Font, field, group, parameter, variable and subreport parameter entries are gathered
		// here; createPalette does not add this drawer.
		PaletteDrawer drawer = new PaletteDrawer("Others");
		drawer.add(new CombinedTemplateCreationEntry("Font",
				"Creates a new Font", ReportFontElement.class,
				new ClassCreationFactory(ReportFontElement.class),
						DesignerImages.FONT, DesignerImages.FONT));
		drawer.add(new CombinedTemplateCreationEntry("Field",
				"Creates a new Field", FieldModel.class,
				new ClassCreationFactory(FieldModel.class),
						DesignerImages.FIELD, DesignerImages.FIELD));
		drawer.add(new CombinedTemplateCreationEntry("Group",
				"Creates a new Group", GroupModel.class,
				new ClassCreationFactory(GroupModel.class),
						DesignerImages.GROUP, DesignerImages.GROUP));
		drawer.add(new CombinedTemplateCreationEntry("Parameter",
				"Creates a new Parameter", ParameterNode.class,
				new ClassCreationFactory(ParameterNode.class),
						DesignerImages.PARAMETER, DesignerImages.PARAMETER));
		drawer.add(new CombinedTemplateCreationEntry("Variable",
				"Creates a new Variable", VariableElement.class,
				new ClassCreationFactory(VariableElement.class),
						DesignerImages.VARIABLE, DesignerImages.VARIABLE));
		drawer.add(new CombinedTemplateCreationEntry(
				"Subreport Parameter",
				"Creates a new Subreport Parameter", SubreportParameterElement.class,
				new ClassCreationFactory(SubreportParameterElement.class),
						DesignerImages.SUBREPORT_PARAMETER, DesignerImages.SUBREPORT_PARAMETER));
		return drawer;
	}
	
	/**
	 * Loads a class by name, turning a missing class into an error.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an Error, so callers need not handle a checked
			// exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
