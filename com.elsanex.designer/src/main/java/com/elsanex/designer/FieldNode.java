/*
 * Wraps a report field so that fields are equal by name and value class name, hash on those same
 * two values, and sort by name alone.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRField;

public class FieldNode implements Comparable {
	public JRField field;
	public FieldNode(JRField field) {
		this.field = field;
	}
	public boolean equals(Object o) {
		if (!(o instanceof FieldNode)) {
			return false;
		} else {
			return (field.getName().equals(
				((FieldNode) o).field.getName()))
				&& (field.getValueClassName().equals(
				((FieldNode) o).field.getValueClassName()));
		}
	}
	public int hashCode() {
		return 37 * field.getName().hashCode() + field.getValueClassName().hashCode();
	}
	
	public int compareTo(Object obj) {
		// Two fields with the same name but different value classes compare as 0 while being
		// unequal.
		return field.getName().compareTo(((FieldNode) obj).field.getName());
	}
	
	
}
