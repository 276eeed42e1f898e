/*
 * Aligns the selected edit parts to the bounds of the primary selection, which is the last part
 * selected. getAlignableParts filters the selection down to parts that share one parent and
 * understand the request, and it caches the result. createCommand and getAlignmentBounds then read
 * that same cached list while the command is built. calculateEnabled and run clear the cache
 * first, so each evaluation starts from the current selection. The command is a compound of each
 * part's answer to one AlignmentRequest that carries the primary's absolute bounds.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.internal.InternalImages;
import org.eclipse.gef.requests.AlignmentRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action to align the selected elements to the left, top, center, etc. of the
 * primary selection, the last selected element.
 */
public final class AlignElementsAction extends SelectionAction {

	/**
	 * Each id serves as both the action id and the command definition id that configure sets.
	 */
	public static final String ALIGN_BOTTOM_ID = "com.elsanex.designer.alignBottom";

	public static final String ALIGN_CENTER_ID = "com.elsanex.designer.alignCenter";

	public static final String ALIGN_LEFT_ID = "com.elsanex.designer.alignLeft";

	public static final String ALIGN_MIDDLE_ID = "com.elsanex.designer.alignMiddle";

	public static final String ALIGN_RIGHT_ID = "com.elsanex.designer.alignRight";

	public static final String ALIGN_TOP_ID = "com.elsanex.designer.alignTop";

	/**
	 * A PositionConstants value, fixed at construction, that selects the labels in configure and
	 * the alignment in the request.
	 */
	private int alignment;
	/**
	 * Null means the list must be computed again. A non-null value is returned as it is, whatever
	 * request is passed in. dispose sets it to an empty list.
	 */
	private List cachedParts;

	/**
	 * Constructor for the AlignElementsAction
	 */
	public AlignElementsAction(final IEditorPart editor, final int alignment) {
		// The cast only selects the IWorkbenchPart constructor; both overloads behave the same.
		this((IWorkbenchPart) editor, alignment);
	}

	/**
	 * Constructor for a new AlignElementsAction
	 */
	public AlignElementsAction(final IWorkbenchPart part, final int alignment) {
		super(part);
		this.alignment = alignment;
		// configure runs after alignment is stored, because its switch reads that field.
		configure();
	}

	/**
	 * Returns the absolute bounds of the primary selection, the part the others are aligned to
	 */
	public Rectangle getAlignmentBounds(final Request request) {
		List parts = getAlignableParts(request);
		if (parts.isEmpty())
			return null;
		// The last part is the primary. Its bounds are copied into a PrecisionRectangle before
		// translateToAbsolute, so the figure's own bounds stay unchanged and fractional values
		// from zoom are kept.
		GraphicalEditPart primary = (GraphicalEditPart) parts.get(parts.size() - 1);
		Rectangle r = new PrecisionRectangle(primary.getFigure().getBounds());
		primary.getFigure().translateToAbsolute(r);
		return r;
	}

	/**
	 * Enabled when two or more parts of one parent, the primary among them, can be aligned
	 */
	@Override
	public boolean calculateEnabled() {
		// Clearing the cache makes getAlignableParts reread the current selection rather than
		// reuse the one from the last evaluation.
		cachedParts = null;
		Command cmd = createCommand();
		if (cmd == null)
			return false;
		// A CompoundCommand with no commands cannot execute, so the action is disabled when no
		// part returned a command.
		return cmd.canExecute();
	}

	/**
	 * Create the alignment command
	 */
	private Command createCommand() {
		AlignmentRequest request = new AlignmentRequest(RequestConstants.REQ_ALIGN);
		List editparts = getAlignableParts(request);
		// For example, one selected part, or parts with different parents, give an empty list
		// here, so createCommand returns null and the action is disabled.
		if (editparts.size() < 2)
			return null;
		// Because this call reuses the list cached just above, the bounds belong to the same
		// primary that the parts are filtered against.
		request.setAlignmentRectangle(getAlignmentBounds(request));
		request.setAlignment(alignment);
		CompoundCommand cmd = new CompoundCommand();
		cmd.setDebugLabel(getText());
		for (int i = 0; i < editparts.size(); i++) {
			EditPart child = (EditPart) editparts.get(i);
			// Each part answers the shared request. CompoundCommand.add skips a null command, so a
			// part with no alignment command adds nothing.
			cmd.add(child.getCommand(request));
		}
		return cmd;
	}

	/**
	 * Clears the cached parts and disposes the action
	 */
	@Override
	public void dispose() {
		cachedParts = Collections.EMPTY_LIST;
		super.dispose();
	}

	/**
	 * Returns the selected parts to align, the primary selection last, or an empty list when
	 * fewer than two parts of one parent (the primary among them) understand the request
	 */
	public List getAlignableParts(final Request request) {
		// Once cached, the list is returned without checking the request argument.
		if (cachedParts != null)
			return cachedParts;
		List result = new ArrayList(getSelectedObjects());
		// Only the first selected object is checked for being a GraphicalEditPart; the later casts
		// assume the rest are EditParts too.
		if (result.isEmpty() || !(result.get(0) instanceof GraphicalEditPart))
			return Collections.EMPTY_LIST;
		// The primary is read before filtering, because the filters below may remove it; in that
		// case the whole selection is rejected.
		Object primary = result.get(result.size() - 1);
		// Drops parts whose ancestor is also selected. For example, a text field and the frame
		// that contains it leave only the frame.
		result = ToolUtilities.getSelectionWithoutDependants(result);
		ToolUtilities.filterEditPartsUnderstanding(result, request);
		if (result.size() < 2 || !result.contains(primary))
			return Collections.EMPTY_LIST;
		// Every remaining part must share the first part's parent; one part with a different
		// parent empties the result.
		EditPart parent = ((EditPart) result.get(0)).getParent();
		for (int i = 1; i < result.size(); i++) {
			if (((EditPart) result.get(i)).getParent() != parent)
				return Collections.EMPTY_LIST;
		}
		cachedParts = result;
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
				setText("Align &Lefts");
				setToolTipText("Align Lefts");
				setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT);
				setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT_DIS);
				break;
			case PositionConstants.CENTER :
				setId(ALIGN_CENTER_ID);
				setActionDefinitionId(ALIGN_CENTER_ID);
				setText("Align &Centers");
				setToolTipText("Align Centers");
				setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER);
				setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER_DIS);
				break;
			case PositionConstants.RIGHT :
				setId(ALIGN_RIGHT_ID);
				setActionDefinitionId(ALIGN_RIGHT_ID);
				setText("Align &Rights");
				setToolTipText("Align Rights");
				setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT);
				setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT_DIS);
				break;
			case PositionConstants.TOP :
				setId(ALIGN_TOP_ID);
				setActionDefinitionId(ALIGN_TOP_ID);
				setText("Align &Tops");
				setToolTipText("Align Tops");
				setImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP);
				setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP_DIS);
				break;
			case PositionConstants.MIDDLE :
				setId(ALIGN_MIDDLE_ID);
				setActionDefinitionId(ALIGN_MIDDLE_ID);
				setText("Align &Middles");
				setToolTipText("Align Middles");
				setImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE);
				setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE_DIS);
				break;
			case PositionConstants.BOTTOM :
				setId(ALIGN_BOTTOM_ID);
				setActionDefinitionId(ALIGN_BOTTOM_ID);
				setText("Align &Bottoms");
				setToolTipText("Align Bottoms");
				setImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM);
				setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM_DIS);
				break;
		}
	}

	/**
	 * The cache is cleared so that the command is built from the selection at the moment the
	 * action runs.
	 */
	public void run() {
		cachedParts = null;
		execute(createCommand());
	}
}
