/*
 * Static check of whether an edit part may accept an add-children or create-child GEF request,
 * based on its model's containsChild answer. Each request object must be a ReportElementModel that
 * the parent accepts.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

public class ChildRequestChecker {
   private ChildRequestChecker() {}

   public static boolean isAllowedRequest(EditPart editPart, Request request) {
      int i;
      // For an add request, every moved edit part's model must be a ReportElementModel the parent
      // accepts, and a single failure rejects the whole group.
      if (request.getType().equals("add children")) {
         GroupRequest groupRequest = (GroupRequest) request;
         List editParts = groupRequest.getEditParts();
         ReportElementModel parentModel = (ReportElementModel) editPart.getModel();
         for (i = 0; i < editParts.size(); i++) {
            Object childModel = ((EditPart) editParts.get(i)).getModel();
            if ((!(childModel instanceof ReportElementModel)) || (!parentModel.containsChild((ReportElementModel) childModel)))
               return false;
         }
      } else if (request.getType().equals("create child")) {
         // For a create request, the new object is checked the same way.
         CreateRequest createRequest = (CreateRequest) request;
         ReportElementModel parentModel = (ReportElementModel) editPart.getModel();
         Object newObject = createRequest.getNewObject();
         if ((!(newObject instanceof ReportElementModel)) || (!parentModel.containsChild((ReportElementModel) newObject))) {
            return false;
         }
      }
      // Any other request type is allowed, and so is an add request with an empty list of edit
      // parts.
      return true;
   }
}
