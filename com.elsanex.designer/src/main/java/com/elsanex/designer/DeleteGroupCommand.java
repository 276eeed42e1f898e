/*
 * Deletes a report group and clears the group references held by report elements and variables,
 * restoring them on undo. execute walks the report with a visitor and collects elements whose
 * print-when group, image evaluation group or text field evaluation group is the deleted group,
 * plus variables whose reset group is it; it then sets those references to null and removes the
 * group node from its owner, remembering its index. redo and undo reuse the lists filled by
 * execute, so execute must run first.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRGroup;

import org.eclipse.gef.commands.Command;

/**
 * Command to delete a group. Elements and variables that use the group are
 * updated accordingly.
 * 
 */
public class DeleteGroupCommand extends Command {

	private ReportElementModel owner;
	private ReportElementModel element;

	/**
	 * Position of the group node among its owner's children, recorded during execute; stays -1
	 * until then.
	 */
	private int elementIndex = -1;
	/**
	 * One list per kind of reference, so undo sets back exactly the references that execute
	 * cleared.
	 */
	private ArrayList bandElements = new ArrayList();
	private ArrayList frameElements = new ArrayList();
	private ArrayList chartElements = new ArrayList();
	private ArrayList groupMembers = new ArrayList();

	public void setOwner(ReportElementModel o) {
		this.owner = o;
	}

	public void setElement(ReportElementModel e) {
		this.element = e;
	}

	public void execute() {
		final JRGroup group = (JRGroup) this.element.getValue();
		ReportDesigner report = (ReportDesigner) this.owner.getParent();

		// Subreport elements and element groups are visited but never collected, so deleting a
		// group leaves them untouched.
		report.applyVisitor(new ElementVisitor() {

			// Matching is by identity, so only the very same JRGroup instance counts as a use of
			// the group.
			private void collectIfInGroup(ReportElementModel2 e) {
				if (e.getPrintWhenGroupChanges2() == group) {
					bandElements.add(e);
				}
			}

			public void visit(SubreportElement e) {
			}

			public void visit(ElementGroupNode e) {
			}

			public void visit(RectangleElement e) {
				collectIfInGroup(e);
			}

			// An image can be recorded twice, once for its print-when group and once for its
			// evaluation group, and each reference is restored separately.
			public void visit(ImageElement e) {
				collectIfInGroup(e);
				if (e.getEvaluationGroup2() == group) {
					frameElements.add(e);
				}
			}

			public void visit(LineElement e) {
				collectIfInGroup(e);
			}

			public void visit(EllipseElement e) {
				collectIfInGroup(e);
			}

			public void visit(StaticTextElement e) {
				collectIfInGroup(e);
			}

			public void visit(TextFieldElement e) {
				collectIfInGroup(e);
				if (e.getEvaluationGroup3() == group) {
					chartElements.add(e);
				}
			}

		});

		List variables = report.getVariables().getChildren2();
		for (int i = 0; i < variables.size(); i++) {
			VariableElement v = (VariableElement) variables.get(i);
			if (v.getResetGroup2() == group) {
				groupMembers.add(v);
			}
		}
		// Each detach helper assigns the group it is given: null here clears the references, while
		// undo passes the group itself to restore them.
		detachBandElements(null);
		detachFrameElements(null);
		detachChartElements(null);
		detachGroupMembers(null);

		// The index must be read before removeChild, because afterwards the node is no longer
		// among the owner's children.
		elementIndex = this.owner.indexOf2(this.element);
		this.element.setParent(null);
		this.owner.removeChild(element);
	}

	private void detachBandElements(JRGroup group) {
		for (int i = 0; i < bandElements.size(); i++) {
			((ReportElementModel2) bandElements.get(i)).setPrintWhenGroupChanges2(group);
		}
	}

	private void detachFrameElements(JRGroup group) {
		for (int i = 0; i < frameElements.size(); i++) {
			((ImageElement) frameElements.get(i)).setEvaluationGroup2(group);
		}
	}

	private void detachChartElements(JRGroup group) {
		for (int i = 0; i < chartElements.size(); i++) {
			((TextFieldElement) chartElements.get(i)).setEvaluationGroup3(group);
		}
	}

	private void detachGroupMembers(JRGroup group) {
		for (int i = 0; i < groupMembers.size(); i++) {
			((VariableElement) groupMembers.get(i)).setResetGroup2(group);
		}
	}

	public void redo() {
		detachBandElements(null);
		detachFrameElements(null);
		detachChartElements(null);
		detachGroupMembers(null);

		this.element.setParent(null);
		this.owner.removeChild(element);
	}

	public void undo() {
		element.setParent(owner);

		// Example: with four children and the group at index 3, removal leaves three; 3 < 3 fails,
		// so addChild appends it, which puts it back at index 3.
		if (elementIndex > -1 && elementIndex < owner.getChildren2().size()) {
			owner.insertChild(elementIndex, element);
		} else {
			// add element to the end in case index changed
			owner.addChild(element);
		}

		// The group is read from the node's value, the same object that execute compared against.
		JRGroup group = (JRGroup) this.element.getValue();
		detachBandElements(group);
		detachFrameElements(group);
		detachChartElements(group);
		detachGroupMembers(group);
	}

}
