/*
 * Interface describing an entry: name, count, size, three timestamps, signer and certificate. It
 * also has a resource getter that can throw I/O or jar errors, and the calls invalidate, flush and
 * release.
 */
package com.elsanex.designer;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.jar.JarException;

public abstract interface JarEntryInfo {

	public abstract String getName();

	public abstract int getCount();

	public abstract Version getSignerInfo();

	public abstract Certificate getCertificate();

	/**
	 * Declared to throw IOException and JarException, so every caller must handle both.
	 */
	public abstract License getResource()
		throws IOException, JarException;

	public abstract java.util.Date getCreationDate();

	public abstract java.util.Date getModifiedDate();

	public abstract java.util.Date getAccessDate();

	public abstract void invalidate();

	public abstract void flush();

	public abstract long getSize();

	public abstract void release();
}
