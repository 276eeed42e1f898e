package com.elsanex.designer;

/**
 * This exception class allows to specify a custom message for the license
 * error.
 */
public class LicenseException extends Exception
{

    /**
     * Creates a new LicenseException instance with no description.
     */
    public LicenseException()
    {
        // Leaves the message null, so getMessage() returns null for this instance.
        super();
    }

    /**
     * Creates a new LicenseException instance with the specified description.
     */
    public LicenseException(String message)
    {
        super(message);
    }
}
