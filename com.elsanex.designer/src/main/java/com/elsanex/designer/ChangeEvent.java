package com.elsanex.designer;

/**
 * Holds a severity, the source report model and a message.
 */
public class ChangeEvent {

	/**
	 * These are the only two severity values defined. The constructor does not check the value it
	 * receives.
	 */
	public static final int SEVERITY_INFO = 0;
	public static final int SEVERITY_ERROR = 1;

	private int severity;
	private ReportElementModel source;
	private String message;

	/**
	 * Creates a new change event.
	 *
	 * @param	severity	the severity of the event
	 * @param	source		the source model
	 * @param	message		the message
	 */
	public ChangeEvent(int severity, ReportElementModel source, String message) {
		this.severity = severity;
		this.source = source;
		this.message = message;
	}

	/**
	 * Returns the severity of the change event.
	 *
	 * @return	the severity of the change event
	 */
	public int getSeverity() {
		return severity;
	}

	/**
	 * Returns the source report element model.
	 *
	 * @return	the source report element model
	 */
	public ReportElementModel getSource() {
		return source;
	}

	/**
	 * Returns the message of the change event.
	 *
	 * @return	the message of the change event
	 */
	public String getMessage() {
		return message;
	}
}
