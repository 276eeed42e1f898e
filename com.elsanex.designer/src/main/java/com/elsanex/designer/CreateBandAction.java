/*
 * Selection-driven action that adds one kind of report band, chosen by an index into BAND_IDS and
 * BandArea.BAND_NAMES. It is enabled only when exactly one edit part is selected and its model
 * lacks that band. Enabling also requires the edit part to return a command for a creation
 * request. run builds that command again and executes it, and for an AddChildCommand it selects
 * the new band in the ReportEditor.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class CreateBandAction extends SelectionAction {
   public static final String BACKGROUND_ID = "com.elsanex.designer.createBackground";
   public static final String TITLE_ID = "com.elsanex.designer.createTitle";
   public static final String PAGE_HEADER_ID = "com.elsanex.designer.createPageHeader";
   public static final String COLUMN_HEADER_ID = "com.elsanex.designer.createColumnHeader";
   public static final String DETAIL_ID = "com.elsanex.designer.createDetail";
   public static final String COLUMN_FOOTER_ID = "com.elsanex.designer.createColumnFooter";
   public static final String PAGE_FOOTER_ID = "com.elsanex.designer.createPageFooter";
   public static final String LAST_PAGE_FOOTER_ID = "com.elsanex.designer.createLastPageFooter";
   public static final String SUMMARY_ID = "com.elsanex.designer.createSummary";
   public static final String GROUP_HEADER_ID = "com.elsanex.designer.createGroupHeader";
   public static final String GROUP_FOOTER_ID = "com.elsanex.designer.createGroupFooter";

   /**
    * Indexed by band index. The order differs from the constant declarations above: index 7 is the
    * summary, 8 and 9 are the group header and footer, and 10 is the last page footer.
    */
   private static final String[] BAND_IDS = {
      "com.elsanex.designer.createBackground", "com.elsanex.designer.createTitle", "com.elsanex.designer.createPageHeader", "com.elsanex.designer.createColumnHeader", "com.elsanex.designer.createDetail", "com.elsanex.designer.createColumnFooter", "com.elsanex.designer.createPageFooter", "com.elsanex.designer.createSummary", "com.elsanex.designer.createGroupHeader", "com.elsanex.designer.createGroupFooter", "com.elsanex.designer.createLastPageFooter"
   };
   private int bandIndex;
   private boolean isGroupBand;
   private ElementCreationFactory factory;

   public CreateBandAction(IWorkbenchPart part, int bandIndex) {
      super(part);
      this.bandIndex = bandIndex;
      // Indexes 8 and 9 are the group header and footer, which are checked against a GroupModel
      // instead of the report.
      isGroupBand = ((bandIndex == 8) || (bandIndex == 9));
      factory = new ElementCreationFactory(bandIndex);
      // The index must be in 0 to 10; any other value throws ArrayIndexOutOfBoundsException here.
      setId(BAND_IDS[bandIndex]);
      setText("Add " + BandArea.BAND_NAMES[bandIndex] + " band");
      setImageDescriptor(DesignerImages.BAND_ICON);
   }

   public boolean calculateEnabled() {
      List selection = getSelectedObjects();
      // The action is disabled when nothing is selected or when more than one object is selected.
      if ((selection == null) || (selection.isEmpty()) || (selection.size() > 1)) return false;
      Object selected = selection.get(0);
      if (!(selected instanceof EditPart)) return false;
      Object model = ((EditPart) selected).getModel();
      // A group band needs a selected GroupModel that does not yet have this band, and the edit
      // part must return a command for the creation request.
      if (isGroupBand) return ((model instanceof GroupModel)) && (!((GroupModel) model).hasGroupBand(bandIndex)) && createBandCommand() != null;
      // Disabled when the report already has a band of this type, or the viewer (the design page) creates no band.
      return ((model instanceof ReportDesigner)) && (!((ReportDesigner) model).hasBandType(bandIndex)) && createBandCommand() != null;
   }

   public void run() {
      Command command = createBandCommand();
      execute(command);
      // Only an AddChildCommand exposes the new child, so other command types skip the selection
      // step. This step casts the workbench part to ReportEditor.
      if ((command instanceof AddChildCommand)) ((ReportEditor) getWorkbenchPart()).selectModel(((AddChildCommand) command).getChild());
   }

   private Command createBandCommand() {
      // This takes the first selected object and relies on calculateEnabled having checked that
      // exactly one edit part is selected.
      EditPart editPart = (EditPart) getSelectedObjects().get(0);
      CreateRequest request = new CreateRequest();
      // The factory was built with this action's band index, so the request carries the band type
      // to the edit part.
      request.setFactory(factory);
      return editPart.getCommand(request);
   }
}
