package com.elsanex.designer;

/**
 * The report, or one of its sub-datasets, as the scope an element's expressions and groups are
 * evaluated in.
 */
public interface ReportScope {

	/**
	 * The groups of this scope.
	 */
	GroupRegistry getGroupRegistry();
}
