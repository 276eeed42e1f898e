/*
 * Aligns the selected report elements to the edges or centre of the band that holds each one, not
 * to the bounds of the selection. The constructor stores a PositionConstants value and configure
 * picks the id, label and icons for it. Both calculateEnabled and run clear cachedParts and call
 * createCommand. createCommand filters the selection through getAlignableParts, gives each part an
 * AlignmentRequest carrying its own parent's absolute bounds, and gathers the parts' commands into
 * one CompoundCommand.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to align band to left, top, center, etc. Uses the report band
 * bounds for alignment, not multiple selection bounds
 */
public final class AlignBandAction extends SelectionAction {

	/**
	 * Each id below is used by configure as both the action id and the action definition id.
	 */
	public static final String ALIGN_BOTTOM_ID = "com.elsanex.designer.alignBandBottom";

	public static final String ALIGN_CENTER_ID = "com.elsanex.designer.alignBandCenter";

	public static final String ALIGN_LEFT_ID = "com.elsanex.designer.alignBandLeft";

	public static final String ALIGN_MIDDLE_ID = "com.elsanex.designer.alignBandMiddle";

	public static final String ALIGN_RIGHT_ID = "com.elsanex.designer.alignBandRight";

	public static final String ALIGN_TOP_ID = "com.elsanex.designer.alignBandTop";

	/**
	 * A PositionConstants value; configure handles LEFT, CENTER, RIGHT, TOP, MIDDLE and BOTTOM,
	 * and any other value leaves id, text and icons unset.
	 */
	private int alignment;
	/**
	 * When non-null, getAlignableParts returns this list without reading the selection;
	 * calculateEnabled and run set it to null first, and dispose sets it to an empty list.
	 */
	private List cachedParts;

	/**
	 * Constructor for the AlignBandAction
	 */
	public AlignBandAction(final IEditorPart editor, final int alignment) {
		// The cast selects the IWorkbenchPart constructor, since an IEditorPart argument would
		// otherwise resolve to this same constructor.
		this((IWorkbenchPart) editor, alignment);
	}

	/**
	 * Constructor for a new AlignBandAction
	 */
	public AlignBandAction(final IWorkbenchPart part, final int alignment) {
		super(part);
		// Configure action
		this.alignment = alignment;
		// Must follow the assignment above because configure switches on alignment.
		configure();
	}

	/**
	 * Returns the absolute bounds of the part's parent (the band)
	 */
	public Rectangle getAlignmentBounds(final EditPart part) {
		// Requires the part's parent to be a GraphicalEditPart; its figure is the band the part is
		// aligned against.
		IFigure bandFigure = ((GraphicalEditPart) part.getParent()).getFigure();
		// Copies the bounds so translateToAbsolute changes the copy, not the band figure's own
		// rectangle.
		Rectangle r = new PrecisionRectangle(bandFigure.getBounds());
		bandFigure.translateToAbsolute(r);
		return r;
	}

	/**
	 * Check if the alignment is applicable
	 */
	@Override
	public boolean calculateEnabled() {
		cachedParts = null;
		Command cmd = createCommand();
		if (cmd == null)
			return false;
		// GEF's CompoundCommand cannot execute when it is empty or holds any command that cannot
		// execute, so the action is disabled unless every alignable part can be aligned.
		return cmd.canExecute();
	}

	/**
	 * Create the alignment command
	 */
	private Command createCommand() {
		AlignmentRequest request = new AlignmentRequest("align");
		List editparts = getAlignableParts(request);
		if (editparts.isEmpty())
			return null;
		// The one request object is reused for every part, so the alignment is set once and only
		// the rectangle changes per part.
		request.setAlignment(alignment);
		CompoundCommand cmd = new CompoundCommand();
		cmd.setDebugLabel(getText());
		for (int i = 0; i < editparts.size(); i++) {
			EditPart child = (EditPart) editparts.get(i);
			// The rectangle is reset for each part because selected parts can sit in different
			// bands; an element in the Title band and one in the Detail band each line up with
			// their own band.
			request.setAlignmentRectangle(getAlignmentBounds(child));
			cmd.add(child.getCommand(request));
		}
		return cmd;
	}

	/**
	 * Clears the cached parts and disposes the action
	 */
	@Override
	public void dispose() {
		// An empty list rather than null makes getAlignableParts return it at once, so
		// createCommand then yields null and the action stays disabled.
		cachedParts = Collections.EMPTY_LIST;
		super.dispose();
	}

	/**
	 * Returns the List of EditParts that can be used with the action
	 */
	public List getAlignableParts(final Request request) {
		if (cachedParts != null)
			return cachedParts;
		// Copied so the filtering below does not change the viewer's selection list.
		List result = new ArrayList(getSelectedObjects());
		// An empty selection, or one whose first object is not a graphical part (such as a
		// non-graphical selection), gives no alignable parts.
		if (result.isEmpty() || !(result.get(0) instanceof GraphicalEditPart))
			return Collections.EMPTY_LIST;
		// Drops parts whose ancestor is also selected, so a child is not aligned on top of its
		// moved parent.
		result = ToolUtilities.getSelectionWithoutDependants(result);
		// Removes, in place, any part that does not understand the alignment request.
		ToolUtilities.filterEditPartsUnderstanding(result, request);
		return result;
	}

	/**
	 * Configure the action
	 */
	public void configure() {
		switch (alignment) {
			case PositionConstants.LEFT :
				setId(ALIGN_LEFT_ID);
				setActionDefinitionId(ALIGN_LEFT_ID);
				setText("Align To Left");
				setToolTipText("Align To Left Margin");
				setImageDescriptor(DesignerImages.ALIGN_BAND_LEFT_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_LEFT_DISABLED_ICON);
				break;
			case PositionConstants.CENTER :
				setId(ALIGN_CENTER_ID);
				setActionDefinitionId(ALIGN_CENTER_ID);
				setText("Align To Center");
				setToolTipText("Align To Center");
				setImageDescriptor(DesignerImages.ALIGN_BAND_CENTER_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_CENTER_ICON);
				break;
			case PositionConstants.RIGHT :
				setId(ALIGN_RIGHT_ID);
				setActionDefinitionId(ALIGN_RIGHT_ID);
				// The ampersand marks R as the menu mnemonic.
				setText("Align To &Right");
				setToolTipText("Align To Right Margin");
				setImageDescriptor(DesignerImages.ALIGN_BAND_RIGHT_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_RIGHT_DISABLED_ICON);
				break;
			case PositionConstants.TOP :
				setId(ALIGN_TOP_ID);
				setActionDefinitionId(ALIGN_TOP_ID);
				setText("Align To Top");
				setToolTipText("Align To Top Margin");
				setImageDescriptor(DesignerImages.ALIGN_BAND_TOP_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_TOP_ICON);
				break;
			case PositionConstants.MIDDLE :
				setId(ALIGN_MIDDLE_ID);
				setActionDefinitionId(ALIGN_MIDDLE_ID);
				setText("Align To Middle");
				setToolTipText("Align To Middle");
				setImageDescriptor(DesignerImages.ALIGN_BAND_MIDDLE_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_MIDDLE_ICON);
				break;
			case PositionConstants.BOTTOM :
				setId(ALIGN_BOTTOM_ID);
				setActionDefinitionId(ALIGN_BOTTOM_ID);
				setText("Align To Bottom");
				setToolTipText("Align To Bottom Margin");
				setImageDescriptor(DesignerImages.ALIGN_BAND_BOTTOM_ICON);
				setDisabledImageDescriptor(DesignerImages.ALIGN_BAND_BOTTOM_DISABLED_ICON);
				break;
		}
	}

	public void run() {
		// Re-reads the selection, since it may have changed since the enablement check.
		cachedParts = null;
		execute(createCommand());
	}
}
