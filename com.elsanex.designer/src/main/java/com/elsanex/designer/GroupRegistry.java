package com.elsanex.designer;

import net.sf.jasperreports.engine.JRGroup;

/**
 * The groups of a report scope.
 */
public interface GroupRegistry {

	/**
	 * The scope's entry for the given group (the very instance), or null when the scope does not
	 * hold it.
	 */
	Object findGroup(JRGroup group);
}
