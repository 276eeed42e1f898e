package com.elsanex.designer;

import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PanningSelectionToolEntry;

/**
 * Utility class that can create a GEF Palette.
 * 
 * @see #createPalette()
 */
public class PaletteFactory {

	private PaletteFactory() {
		// Utility class
	}

	/**
	 * Creates the PaletteRoot and adds all Palette elements.
	 * 
	 * @return A new instance of PaletteRoot.
	 */
	static public PaletteRoot createPalette() {
		PaletteRoot palette = new PaletteRoot();
		// The control group is added first so the tools sit above the drawers, and it receives the
		// root because it sets the root's default entry.
		palette.add(createControlGroup(palette));
		// Only the Elements drawer is added; the Others drawer built by createOthersDrawer is not
		// placed on this palette.
		palette.add(createElementsDrawer());
		return palette;
	}

	/**
	 * Creates the PaletteContainer holding the selection and marquee tools
	 * and makes the selection tool the default entry of the palette.
	 * 
	 * @param root
	 *            The parent Palette.
	 * @return The control group PaletteContainer.
	 */
	static private PaletteContainer createControlGroup(PaletteRoot root) {
		// Entries appear in the palette in the order they are added, so Select comes before
		// Marquee.
		PaletteGroup controlGroup = new PaletteGroup("Control Group");

		PanningSelectionToolEntry panningSelect = new PanningSelectionToolEntry(
				"Select");
		controlGroup.add(panningSelect);
		controlGroup.add(new MarqueeToolEntry("Marquee"));
		
		// The default entry must be an entry of this palette; the selection tool is active
		// whenever no other tool is chosen.
		root.setDefaultEntry(panningSelect);

		return controlGroup;
	}

	// Lazily loaded model classes used as creation templates
	public static Class ellipseClass, imageClass, lineClass, rectangleClass,
	  staticTextClass, textFieldClass, subreportClass;
	/**
	 * Non-visual model classes used only by the Others drawer, cached the same way.
	 */
	public static Class fontClass, fieldClass, groupClass, parameterClass,
	  variableClass, subreportParameterClass;
	
	/**
	 * Creates the PaletteContainer that holds all of the Elements.
	 * 
	 * @return the Elements PaletteContainer
	 */
	static private PaletteContainer createElementsDrawer() {
		
		PaletteDrawer componentsDrawer = new PaletteDrawer("Elements");
		
		// Each class field is loaded on first use and cached, so the second ternary reuses the
		// class the first one just loaded; both arguments name the same template class.
		componentsDrawer.add(new CombinedTemplateCreationEntry(
				"Ellipse", "Creates a new Ellipse",
				(ellipseClass == null) ? ellipseClass = loadClass(
					"com.elsanex.designer.cp") : ellipseClass,
				new ModelCreationFactory((ellipseClass == null) ? ellipseClass = loadClass(
					"com.elsanex.designer.cp") : ellipseClass),
				DesignImages.ELLIPSE_SMALL, DesignImages.ELLIPSE_LARGE));
		
		componentsDrawer.add(new CombinedTemplateCreationEntry(
				"Image", "Creates a new Image",
				(imageClass == null) ? imageClass = loadClass(
					"com.elsanex.designer.eS") : imageClass,
				new ModelCreationFactory((imageClass == null) ? imageClass = loadClass(
					"com.elsanex.designer.eS") : imageClass),
				DesignImages.IMAGE_SMALL, DesignImages.IMAGE_LARGE));
		
		componentsDrawer.add(new CombinedTemplateCreationEntry(
				"Line", "Creates a new Line",
				(lineClass == null) ? lineClass = loadClass(
					"com.elsanex.designer.cI") : lineClass,
				new ModelCreationFactory((lineClass == null) ? lineClass = loadClass(
					"com.elsanex.designer.cI") : lineClass),
				DesignImages.LINE_SMALL, DesignImages.LINE_LARGE));
		
		componentsDrawer.add(new CombinedTemplateCreationEntry(
				"Rectangle", "Creates a new Rectangle",
				(rectangleClass == null) ? rectangleClass = loadClass(
					"com.elsanex.designer.ew") : rectangleClass,
				new ModelCreationFactory((rectangleClass == null) ? rectangleClass = loadClass(
					"com.elsanex.designer.ew") : rectangleClass),
				DesignImages.RECTANGLE_SMALL, DesignImages.RECTANGLE_LARGE));
 
		componentsDrawer.add(new CombinedTemplateCreationEntry(
				"Static Text", "Creates a new Static Text",
				(staticTextClass == null) ? staticTextClass = loadClass(
					"com.elsanex.designer.dr") : staticTextClass,
				new ModelCreationFactory((staticTextClass == null) ? staticTextClass = loadClass(
					"com.elsanex.designer.dr") : staticTextClass),
				DesignImages.STATIC_TEXT_SMALL, DesignImages.STATIC_TEXT_LARGE));

		componentsDrawer.add(new CombinedTemplateCreationEntry(
				"Text Field", "Creates a new Text Field",
				(textFieldClass == null) ? textFieldClass = loadClass(
					"com.elsanex.designer.hw") : textFieldClass,
				new ModelCreationFactory((textFieldClass == null) ? textFieldClass = loadClass(
					"com.elsanex.designer.hw") : textFieldClass),
				DesignImages.TEXT_FIELD_SMALL, DesignImages.TEXT_FIELD_LARGE));

		componentsDrawer.add(new CombinedTemplateCreationEntry(
				"Subreport", "Creates a new Subreport",
				(subreportClass == null) ? subreportClass = loadClass(
					"com.elsanex.designer.ey") : subreportClass,
				new ModelCreationFactory((subreportClass == null) ? subreportClass = loadClass(
					"com.elsanex.designer.ey") : subreportClass),
				DesignImages.SUBREPORT_SMALL, DesignImages.SUBREPORT_LARGE));
		
		return componentsDrawer;
	}
	
	/**
	 * Creates the PaletteContainer that holds the non-visual report items.
	 * 
	 * @return the Others PaletteContainer
	 */
	static private PaletteContainer createOthersDrawer() {
		
		// Non-visual items reuse one image for both the small and the large icon.
		PaletteDrawer othersDrawer = new PaletteDrawer("Others");
		
		othersDrawer.add(new CombinedTemplateCreationEntry(
				"Font", "Creates a new Font",
				(fontClass == null) ? fontClass = loadClass(
					"com.elsanex.designer.ju") : fontClass,
				new ModelCreationFactory((fontClass == null) ? fontClass = loadClass(
					"com.elsanex.designer.ju") : fontClass),
				DesignImages.FONT, DesignImages.FONT));
		
		othersDrawer.add(new CombinedTemplateCreationEntry(
				"Field", "Creates a new Field",
				(fieldClass == null) ? fieldClass = loadClass(
					"com.elsanex.designer.fl") : fieldClass,
				new ModelCreationFactory((fieldClass == null) ? fieldClass = loadClass(
					"com.elsanex.designer.fl") : fieldClass),
				DesignImages.FIELD, DesignImages.FIELD));
		
		othersDrawer.add(new CombinedTemplateCreationEntry(
				"Group", "Creates a new Group",
				(groupClass == null) ? groupClass = loadClass(
					"com.elsanex.designer.eh") : groupClass,
				new ModelCreationFactory((groupClass == null) ? groupClass = loadClass(
					"com.elsanex.designer.eh") : groupClass),
				DesignImages.GROUP, DesignImages.GROUP));

		othersDrawer.add(new CombinedTemplateCreationEntry(
				"Parameter", "Creates a new Parameter",
				(parameterClass == null) ? parameterClass = loadClass(
					"com.elsanex.designer.jy") : parameterClass,
				new ModelCreationFactory((parameterClass == null) ? parameterClass = loadClass(
					"com.elsanex.designer.jy") : parameterClass),
				DesignImages.PARAMETER, DesignImages.PARAMETER));
		
		othersDrawer.add(new CombinedTemplateCreationEntry(
				"Variable", "Creates a new Variable",
				(variableClass == null) ? variableClass = loadClass(
					"com.elsanex.designer.aT") : variableClass,
				new ModelCreationFactory((variableClass == null) ? variableClass = loadClass(
					"com.elsanex.designer.aT") : variableClass),
				DesignImages.VARIABLE, DesignImages.VARIABLE));

		othersDrawer.add(new CombinedTemplateCreationEntry(
				"Subreport Parameter", "Creates a new Subreport Parameter",
				(subreportParameterClass == null) ? subreportParameterClass = loadClass(
					"com.elsanex.designer.ba") : subreportParameterClass,
				new ModelCreationFactory((subreportParameterClass == null) ? subreportParameterClass = loadClass(
					"com.elsanex.designer.ba") : subreportParameterClass),
				DesignImages.SUBREPORT_PARAMETER, DesignImages.SUBREPORT_PARAMETER));
		
		return othersDrawer;
	}
	
	/**
	 * Resolves a class by its fully qualified name, turning the checked ClassNotFoundException
	 * into a NoClassDefFoundError so callers inside expressions need no try block. A failed load
	 * leaves the caching field null, so the next palette build tries again.
	 */
	public static Class loadClass(String name) {
		Class aClass = null;
		try {
			aClass = Class.forName(name);
		} catch (ClassNotFoundException e) {
			// An Error, not an Exception, so it passes any catch of Exception up to the caller.
			throw new NoClassDefFoundError(e.getMessage());
		}
		return aClass;
	}
}
