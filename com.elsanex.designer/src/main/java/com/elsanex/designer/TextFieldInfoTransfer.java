/*
 * Singleton drag-and-drop transfer for a single data type. The type name adds the load time and
 * the instance hash, and it is registered once to get the type id.
 */
package com.elsanex.designer;

import org.eclipse.gef.dnd.SimpleObjectTransfer;

public class TextFieldInfoTransfer extends SimpleObjectTransfer {

	private static final TextFieldInfoTransfer INSTANCE = new TextFieldInfoTransfer();
	
	/**
	 * Must stay below INSTANCE, which it reads during static initialization.
	 */
	private static final String TYPE_NAME = 
		"text-field-info-transfer-format" + System.currentTimeMillis() + ":" + INSTANCE.hashCode(); //$NON-NLS-1$ //$NON-NLS-2$

	private static final int TYPE_ID = registerType(TYPE_NAME);

	public static TextFieldInfoTransfer getInstance() {
		return INSTANCE;
	}

	private TextFieldInfoTransfer() {
		// singleton
	}

	public int[] getTypeIds() {
		return new int[]{TYPE_ID};
	}

	public String[] getTypeNames() {
		return new String[]{TYPE_NAME};
	}
}
