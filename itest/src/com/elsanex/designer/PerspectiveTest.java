/*
 * Opens the designer perspective through its action and checks its id, its five views and its New
 * Report shortcut. It then closes the perspective and returns the page to the one it had before,
 * so later tests find the workbench as it was.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.elsanex.designer.perspectives.OpenPerspectiveAction;

/**
 * The report design perspective, opened by its action.
 */
public class PerspectiveTest {

	@Test
	public void theActionOpensThePerspectiveWithItsViews() throws Exception {
		// The licence reminder is modal and would stop the action, so it is closed first.
		ReportBuildTest.closeLicenseReminder();
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IPerspectiveDescriptor before = page.getPerspective();
		new OpenPerspectiveAction().run();
		// Lets the queued UI work of the switch finish before the page is inspected.
		ReportBuildTest.spin();
		try {
			assertEquals("com.elsanex.designer.perspective", page.getPerspective().getId());
			for (String view : new String[] { IPageLayout.ID_PROJECT_EXPLORER, IPageLayout.ID_OUTLINE, IPageLayout.ID_PROP_SHEET,
					IPageLayout.ID_PROBLEM_VIEW, IPageLayout.ID_TASK_LIST }) {
				assertNotNull(view, page.findViewReference(view));
			}
			assertTrue(Arrays.asList(page.getNewWizardShortcuts()).contains("com.elsanex.designer.wizards.NewReportWizard"));
		} finally {
			// Runs even when an assertion fails, so a failed test does not leave the designer
			// perspective open.
			page.closePerspective(page.getPerspective(), false, false);
			page.setPerspective(before);
		}
	}
}
