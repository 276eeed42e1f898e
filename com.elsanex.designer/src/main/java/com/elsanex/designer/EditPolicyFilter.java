package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;

/**
 * Whether a host takes a request: ChildRequestChecker under the name the create policy uses.
 */
public class EditPolicyFilter {

	private EditPolicyFilter() {
	}

	public static boolean accepts(EditPart host, Request request) {
		// All checks live in ChildRequestChecker; this class only forwards the host and the
		// request.
		return ChildRequestChecker.isAllowedRequest(host, request);
	}
}
