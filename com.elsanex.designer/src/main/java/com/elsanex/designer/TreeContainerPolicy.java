/*
 * Edit policy for a tree container that turns reparent (add) and create requests into
 * AddChildCommands on the host's model. When a drop location is present, findIndexOfTreeItemAt
 * turns it into a child index. Without one the index stays -1 and the command's index is left
 * unset. For ReportElementModel2 elements a MoveResizeCommand is chained to set bounds: reparented
 * elements keep their current location and size, and new ones start at the origin.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class TreeContainerPolicy extends EditPolicyBase {
   public Command createElementCommand(DesignNode node, int index, String label) {
      AddChildCommand addCommand = new AddChildCommand();
      addCommand.setParent((ReportElementModel) getHost().getModel());
      addCommand.setChild(node);
      addCommand.setLabel(label);
      // A negative index is not passed on, so the command keeps its default position.
      if (index >= 0) addCommand.setIndex(index);
      return addCommand;
   }

   public Command chainBoundsCommand(Command command, ReportElementModel2 element, Point location, Dimension size) {
      MoveResizeCommand boundsCommand = new MoveResizeCommand();
      boundsCommand.setElement(element);
      boundsCommand.setNewLocation(location);
      boundsCommand.setNewSize(size);
      // Chaining runs the add first and the bounds change after it.
      return command.chain(boundsCommand);
   }

   public Command getAddCommand(ChangeBoundsRequest request) {
      CompoundCommand compoundCommand = new CompoundCommand();
      List editParts = request.getEditParts();
      int i = -1;
      // Every edit part in the request is given the same index.
      if (request.getLocation() != null) i = findIndexOfTreeItemAt(request.getLocation());
      for (int j = 0; j < editParts.size(); j++) {
         DesignNode node = (DesignNode) ((EditPart) editParts.get(j)).getModel();
         Command command = createElementCommand(node, i, "Reparent Element");
         if (node instanceof ReportElementModel2) {
            ReportElementModel2 element = (ReportElementModel2) node;
            // The element's own location and size are applied again after the reparent.
            command = chainBoundsCommand(command, element, element.getLocation(), element.getSize());
         }
         compoundCommand.add(command);
      }
      return compoundCommand;
   }

   public Command getCreateCommand(CreateRequest request) {
      DesignNode node = (DesignNode) request.getNewObject();
      int i = -1;
      if (request.getLocation() != null) i = findIndexOfTreeItemAt(request.getLocation());
      Command command = createElementCommand(node, i, "Create " + node.getLabel());
      // New elements are 50 wide and at most 50 high; with a report height of 30 the size is 50 by
      // 30.
      if (node instanceof ReportElementModel2) 
         command = chainBoundsCommand(command, (ReportElementModel2) node, new Point(0, 0), 
            new Dimension(50, Math.min(50, ((ElementGroupNode) getHost().getModel()).getReportModel().getHeight3())));
      return command;
   }
}
