/*
 * Tracks the font settings of the current selection in a report editor and turns style edits into
 * undoable commands. The constructor gets the editor's CommandStack, registers as a command-stack
 * listener and a workbench selection listener, and reads the current selection. Each selection
 * change or command-stack change recomputes the shared state from all selected elements, then
 * refreshes the registered Refreshable listeners. When enabled, a setter stores its value and
 * applies it to every selected element through one CompoundCommand, so a single undo reverts the
 * whole group. dispose removes both listener registrations.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import net.sf.jasperreports.engine.JRFont;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.IPropertySource;

public class FontStyleTracker implements ISelectionListener, CommandStackListener {

	/**
	 * True only when the selection is non-empty and every entry is an EditPart whose model is an
	 * ElementModel; refreshFontState sets it.
	 */
	private boolean applicable;

	/**
	 * Each style flag is true only when every selected font has that style.
	 */
	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strikeThrough;
	/**
	 * Holds the element alignment when all selected elements agree, and -1 when they differ.
	 */
	private int textAlignment;
	/**
	 * Null when the selected fonts have different names.
	 */
	private String fontName;
	/**
	 * -1 before the first refresh and whenever the selected sizes differ.
	 */
	private int fontSize = -1;
	/**
	 * Smallest font size among the selected elements, which is still known when fontSize is -1.
	 */
	private int minFontSize = -1;
	private org.eclipse.jface.viewers.ISelection selection;
	/**
	 * Refreshable listeners, called in the order they were added; adding one twice makes it
	 * refresh twice.
	 */
	private List listeners = new ArrayList();
	private CommandStack commandStack;
	private ReportEditor editor;
	// Cached CommandStack class object
	public static Class commandStackClass;

	public FontStyleTracker(ReportEditor reportEditor)
	{
		editor = reportEditor;
		// The adapter is looked up by the CommandStack class, and a null result aborts
		// construction before any listener is registered.
		commandStack = (CommandStack)editor.getAdapter(commandStackClass != null ? commandStackClass : (commandStackClass = loadClass("org.eclipse.gef.commands.CommandStack")));
		if(commandStack == null)
			throw new RuntimeException("Failed to obtain command stack");
		commandStack.addCommandStackListener(this);
		editor.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		// Reads the selection once at start, so the state is valid before the first event arrives.
		setSelection(editor.getSite().getWorkbenchWindow().getSelectionService().getSelection());
	}

	public void dispose()
	{
		editor.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		commandStack.removeCommandStackListener(this);
		commandStack = null;
	}

	public boolean isEnabled()
	{
		// The selection-only mode of the edit domain disables all edits, even when the selection
		// has fonts.
		return !((DesignEditDomain)editor.getEditDomain()).isSelectionOnly() && applicable;
	}

	private void setApplicable(boolean enabled)
	{
		applicable = enabled;
	}

	public boolean isBold()
	{
		return bold;
	}

	public void setBold(boolean bold)
	{
		// The field is set even when disabled. When enabled, the executed command fires
		// commandStackChanged, which re-reads this value from the models.
		this.bold = bold;
		applyFontStyle("bold", PropertyValues.ofBoolean(bold));
	}

	public boolean isItalic()
	{
		return italic;
	}

	public void setItalic(boolean italic)
	{
		this.italic = italic;
		applyFontStyle("italic", PropertyValues.ofBoolean(italic));
	}

	public boolean isUnderline()
	{
		return underline;
	}

	public void setUnderline(boolean underline)
	{
		this.underline = underline;
		applyFontStyle("underline", PropertyValues.ofBoolean(underline));
	}

	public boolean isStrikeThrough()
	{
		return strikeThrough;
	}

	public void setStrikeThrough(boolean strikeThrough)
	{
		this.strikeThrough = strikeThrough;
		applyFontStyle("strikeThrough", PropertyValues.ofBoolean(strikeThrough));
	}

	public int getTextAlignment()
	{
		return textAlignment;
	}

	public void setTextAlignment(int textAlignment)
	{
		this.textAlignment = textAlignment;
		applyTextAlignment();
	}

	public String getFontName()
	{
		return fontName;
	}

	public void setFontName(String fontName)
	{
		this.fontName = fontName;
		applyFontStyle("fontName", PropertyValues.ofString(fontName));
	}

	public int getFontSize()
	{
		return fontSize;
	}

	public void setFontSize(int fontSize)
	{
		this.fontSize = fontSize;
		// The size is sent as a decimal string, so 12 becomes "12".
		applyFontStyle("size", Integer.toString(fontSize));
	}

	public int getMinFontSize()
	{
		return minFontSize;
	}

	public void addListener(Refreshable listener)
	{
		listeners.add(listener);
	}

	public void removeListener(Refreshable listener)
	{
		listeners.remove(listener);
	}

	private void notifyListeners()
	{
		// Loops by index over the live list.
		for(int i = 0; i < listeners.size(); i++)
			((Refreshable)listeners.get(i)).refresh();

	}

	public void increaseFontSize()
	{
		changeFontSize("Increase Font Size", 1);
	}

	public void decreaseFontSize()
	{
		changeFontSize("Decrease Font Size", -1);
	}

	/**
	 * Each element changes relative to its own size: sizes 8 and 10 with delta 1 become "9" and
	 * "11". setFontSize, by contrast, writes one size to all.
	 */
	private void changeFontSize(String commandLabel, int delta)
	{
		if(!isEnabled())
			return;
		List selectedParts = getSelectedParts();
		CompoundCommand command = new CompoundCommand();
		command.setLabel(commandLabel);
		for(int i = 0; i < selectedParts.size(); i++)
		{
			EditPart element = (EditPart)selectedParts.get(i);
			// The cast relies on the model being an ElementModel, which applicable guarantees, and
			// on its "font" value being a FontPropertySource.
			FontPropertySource font = (FontPropertySource)((ElementModel)element.getModel()).getPropertyValue("font");
			JRFont jrFont = font.getFont();
			SetPropertyCommand elementCommand = new SetPropertyCommand();
			elementCommand.setTarget(font);
			elementCommand.setPropertyId("size");
			elementCommand.setNewValue(Integer.toString(jrFont.getSize() + delta));
			command.add(elementCommand);
		}

		executeCommand(command);
	}

	private void applyFontStyle(String property, Object value)
	{
		if(!isEnabled())
			return;
		List selectedParts = getSelectedParts();
		CompoundCommand command = new CompoundCommand();
		command.setLabel("Change Font");
		for(int i = 0; i < selectedParts.size(); i++)
		{
			ElementModel element = (ElementModel)((EditPart)selectedParts.get(i)).getModel();
			SetPropertyCommand elementCommand = new SetPropertyCommand();
			// Font properties are set on the element's font property source, not on the element
			// itself.
			elementCommand.setTarget((IPropertySource)element.getPropertyValue("font"));
			elementCommand.setPropertyId(property);
			elementCommand.setNewValue(value);
			command.add(elementCommand);
		}

		executeCommand(command);
	}

	private void applyTextAlignment()
	{
		if(!isEnabled())
			return;
		List selectedParts = getSelectedParts();
		CompoundCommand command = new CompoundCommand();
		command.setLabel("Change Text Alignment");
		// The value written is the stored alignment minus one, so 3 is written as 2; the model
		// value goes through refreshFontState unshifted.
		Integer alignment = new Integer(textAlignment - 1);
		for(int i = 0; i < selectedParts.size(); i++)
		{
			ElementModel element = (ElementModel)((EditPart)selectedParts.get(i)).getModel();
			SetPropertyCommand elementCommand = new SetPropertyCommand();
			// Alignment belongs to the element, so here the element itself is the command target.
			elementCommand.setTarget(element);
			elementCommand.setPropertyId("textAlignment");
			elementCommand.setNewValue(alignment);
			command.add(elementCommand);
		}

		executeCommand(command);
	}

	// Collects the common font state of the selection; -1 or null mark mixed values
	private void refreshFontState()
	{
		// An empty or missing selection only clears applicable, so the style fields keep their
		// previous values.
		if(getSelection2() == null || getSelection2().isEmpty())
		{
			setApplicable(false);
			return;
		}
		List selectedParts = getSelectedParts();
		// Runs before any value is reset, so a single foreign entry disables the tracker and
		// leaves the old values in place.
		for(int i = 0; i < selectedParts.size(); i++)
		{
			Object part = selectedParts.get(i);
			if(!(part instanceof EditPart) || !(((EditPart)part).getModel() instanceof ElementModel))
			{
				setApplicable(false);
				return;
			}
		}

		setApplicable(true);
		// Flags start true and are cleared by any font that lacks the style, which gives a logical
		// AND across the selection.
		bold = true;
		italic = true;
		underline = true;
		strikeThrough = true;
		textAlignment = -1;
		fontName = null;
		fontSize = -1;
		minFontSize = -1;
		for(int i = 0; i < selectedParts.size(); i++)
		{
			ElementModel element = (ElementModel)((EditPart)selectedParts.get(i)).getModel();
			FontPropertySource fontSource = (FontPropertySource)element.getPropertyValue("font");
			JRFont font = fontSource.getFont();
			if(!font.isBold())
				bold = false;
			if(!font.isItalic())
				italic = false;
			if(!font.isUnderline())
				underline = false;
			if(!font.isStrikeThrough())
				strikeThrough = false;
			byte alignment = element.getTextAlignment();
			String name = font.getFontName();
			int size = font.getSize();
			// The first element seeds the compared values, and later elements mark mismatches. For
			// example, sizes 10, 12 and 10 give fontSize -1 and minFontSize 10.
			if(i == 0)
			{
				textAlignment = alignment;
				fontName = name;
				fontSize = size;
				minFontSize = size;
				continue;
			}
			if(textAlignment != alignment)
				textAlignment = -1;
			// A null name in any later element also marks the name as mixed.
			if(name == null || !name.equals(fontName))
				fontName = null;
			if(fontSize != size)
				fontSize = -1;
			if(minFontSize > size)
				minFontSize = size;
		}

	}

	/**
	 * State is recomputed before listeners run, so they always read the fresh values.
	 */
	private void refresh()
	{
		refreshFontState();
		notifyListeners();
	}

	public void setSelection(ISelection selection)
	{
		this.selection = selection;
		refresh();
	}

	public List getSelectedParts()
	{
		// A selection that is not structured yields the shared immutable empty list.
		if(!(getSelection2() instanceof IStructuredSelection))
			return Collections.EMPTY_LIST;
		else
			return ((IStructuredSelection)getSelection2()).toList();
	}

	public ISelection getSelection2()
	{
		return selection;
	}

	/**
	 * Takes selections from any workbench part; the part argument is ignored.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		setSelection(selection);
	}

	/**
	 * Every execute, undo or redo on the stack re-reads the state, including after this tracker's
	 * own commands.
	 */
	public void commandStackChanged(EventObject event)
	{
		refresh();
	}

	private void executeCommand(Command command)
	{
		commandStack.execute(command);
	}

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError for the cached class lookup.
	 */
	public static Class loadClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
