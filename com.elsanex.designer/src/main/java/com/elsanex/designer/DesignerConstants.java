package com.elsanex.designer;

/**
 * Constants used by the designer.
 */
public class DesignerConstants {

	/**
	 * The unique id of the problem marker.
	 */
	public static final String problemMarkerId = "com.elsanex.designer.problem";

	/**
	 * The key used to store the model id.
	 */
	public static final String modelIdKey = "modelId";
}
