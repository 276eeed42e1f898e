/*
 * Builds the GEF palette for the report editor. The root receives a control group, holding the
 * selection and marquee tools with selection as the default, and then an "Elements" drawer. Each
 * creation entry pairs an element class with a SimpleFactory, which makes new instances through
 * the class's no-argument constructor. The small and large icons come from DesignerImages.
 * loadClass is a separate helper that looks up a class by name without a checked exception.
 */
package com.elsanex.designer;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PanningSelectionToolEntry;
import org.eclipse.gef.requests.SimpleFactory;

/**
 * Palette definition, with a control group and a drawer of report elements.
 * 
 * @see PaletteRoot
 */
public class PaletteFactory {

	/**
	 * All members are static, so a private constructor blocks instantiation.
	 */
	private PaletteFactory() {
		// Disallow instantiation
	}

	/**
	 * Creates the PaletteRoot with the control group and the elements drawer.
	 */
	public static PaletteRoot createPalette() {
		PaletteRoot paletteRoot = new PaletteRoot();
		// Containers appear in the order they are added, so the control group sits above the
		// elements drawer.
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
		// The selection tool becomes the entry the palette selects by default.
		root.setDefaultEntry(selectionTool);
		return toolGroup;
	}

	/**
	 * Creates all report elements.
	 */
	private static PaletteContainer createElementsDrawer() {
		PaletteDrawer drawer = new PaletteDrawer("Elements");
		// Each entry creates its element class through a SimpleFactory and carries small
		// and large icons.
		drawer.add(new CombinedTemplateCreationEntry("Ellipse",
			"Creates a new Ellipse", EllipseElement.class,
			new SimpleFactory(EllipseElement.class), 
					DesignerImages.ELLIPSE_ICON,
					DesignerImages.ELLIPSE_LARGE_ICON));
		// Entries appear in the drawer in the order they are added. Each class given to
		// SimpleFactory must have a public no-argument constructor, or creating that element
		// fails.
		drawer.add(new CombinedTemplateCreationEntry("Image",
			"Creates a new Image", ImageElement.class,
			new SimpleFactory(ImageElement.class),
					DesignerImages.IMAGE_ICON, DesignerImages.IMAGE_LARGE_ICON));
		drawer.add(new CombinedTemplateCreationEntry("Line",
			"Creates a new Line", LineElement.class,
			new SimpleFactory(LineElement.class),
					DesignerImages.LINE_ICON, DesignerImages.LINE_LARGE_ICON));
		drawer.add(new CombinedTemplateCreationEntry("Rectangle",
			"Creates a new Rectangle", RectangleElement.class,
			new SimpleFactory(RectangleElement.class),
					DesignerImages.RECTANGLE_ICON, DesignerImages.RECTANGLE_LARGE_ICON));
		drawer.add(new CombinedTemplateCreationEntry("Static Text",
				"Creates a new Static Text", StaticTextElement.class,
				new SimpleFactory(StaticTextElement.class),
						DesignerImages.STATIC_TEXT_ICON, DesignerImages.STATIC_TEXT_LARGE_ICON));
		drawer.add(new CombinedTemplateCreationEntry("Text Field",
				"Creates a new Text Field", TextFieldElement.class,
				new SimpleFactory(TextFieldElement.class),
						DesignerImages.TEXT_FIELD_ICON, DesignerImages.TEXT_FIELD_LARGE_ICON));
		drawer.add(new CombinedTemplateCreationEntry("Subreport",
				"Creates a new Subreport", SubreportElement.class,
				new SimpleFactory(SubreportElement.class),
						DesignerImages.SUBREPORT_ICON, DesignerImages.SUBREPORT_LARGE_ICON));		
		return drawer;
	}
	
	/** Creates non-element definitions. */
	private static PaletteContainer createOthersDrawer() {
		// In this drawer each entry uses the same image for its small and its large icon.
		PaletteDrawer drawer = new PaletteDrawer("Others");
		drawer.add(new CombinedTemplateCreationEntry("Font",
				"Creates a new Font", FontEditorKeys.class,
				new SimpleFactory(FontEditorKeys.class),
						DesignerImages.FONTS_ICON, DesignerImages.FONTS_ICON));
		drawer.add(new CombinedTemplateCreationEntry("Field",
				"Creates a new Field", FieldModel.class,
				new SimpleFactory(FieldModel.class),
						DesignerImages.FIELD_ICON, DesignerImages.FIELD_ICON));
		drawer.add(new CombinedTemplateCreationEntry("Group",
				"Creates a new Group", GroupModel.class,
				new SimpleFactory(GroupModel.class),
						DesignerImages.GROUPS_ICON, DesignerImages.GROUPS_ICON));
		drawer.add(new CombinedTemplateCreationEntry("Parameter",
				"Creates a new Parameter", ParameterNode.class,
				new SimpleFactory(ParameterNode.class),
						DesignerImages.PARAMETER_ICON, DesignerImages.PARAMETER_ICON));
		drawer.add(new CombinedTemplateCreationEntry("Variable",
				"Creates a new Variable", VariableElement.class,
				new SimpleFactory(VariableElement.class),
						DesignerImages.VARIABLE_ICON, DesignerImages.VARIABLE_ICON));
		drawer.add(new CombinedTemplateCreationEntry(
				"Subreport Parameter",
				"Creates a new Subreport Parameter", SubreportParameterElement.class,
				new SimpleFactory(SubreportParameterElement.class),
						DesignerImages.PARAMETER_ALIAS_ICON, DesignerImages.PARAMETER_ALIAS_ICON));
		return drawer;
	}
	
	/**
	 * Loads a class by name, turning a missing class into an error.
	 */
	public static Class loadClass(String className) {
		try {
			// Class.forName resolves the name through this class's loader and initialises the
			// class.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked ClassNotFoundException is turned into an Error, so callers need no try
			// block; the original message is kept.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
