package com.elsanex.designer;

/**
 * The transfer an outline drag hands its payload through: TextFieldInfoTransfer, which the design
 * view's drop listener reads.
 */
public class DragTransferState {

	/**
	 * Not instantiable; only the shared transfer instance is handed out.
	 */
	private DragTransferState() {
	}

	public static TextFieldInfoTransfer getInstance() {
		return TextFieldInfoTransfer.getInstance();
	}
}
