package com.elsanex.designer;

/**
 * A database table as the field lists show it, marked when its checks find errors or warnings.
 */
public interface TableModel {

	String getName();

	boolean hasErrors();

	boolean hasWarnings();
}
