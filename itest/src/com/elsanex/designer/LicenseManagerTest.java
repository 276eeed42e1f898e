/*
 * Checks the trial, clock and key rules of LicenseManager without touching any real stored state.
 * StoredDates answers the manager's calls from plain fields. Each test builds a StoredDates, sets
 * the dates, key or certificate it needs, and runs initialize on a new manager. After that it
 * asserts on restriction, days left, the problem text and the licence, and sometimes on what the
 * manager wrote back into the fields. Keys are read from a bundled properties file, with one entry
 * optionally overridden. Certificates come from the JDK trust store.
 */
package com.elsanex.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.File;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;

/**
 * The licence rules of LicenseManager, on dates stored the way LicenseManager2 stores them: the
 * install date, the last use (invalidate) and the last check (release).
 */
public class LicenseManagerTest {

	/**
	 * One day in milliseconds, 86,400,000. The 24L literal keeps the multiplication in long
	 * arithmetic.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	/** The product's licence information with LicenseManager2's stored dates, held in fields. */
	static class StoredDates implements JarEntryInfo {
		Date installDate;
		Date lastUse;
		long lastCheck;
		License key;
		Certificate certificate;

		/**
		 * lastCheck starts equal to the install date, so any check the manager records moves it
		 * later, and the fresh-trial test looks for exactly that.
		 */
		StoredDates(long installedDaysAgo) {
			installDate = new Date(System.currentTimeMillis() - installedDaysAgo * DAY);
			lastCheck = installDate.getTime();
		}

		public String getName() {
			return "ElsaNex Designer";
		}

		public int getCount() {
			// With 21 here, the tests expect a trial installed 5 days ago to report 16 days left
			// (21 - 5) and one installed 22 days ago to report 0 and be restricted.
			return 21;
		}

		public Version getSignerInfo() {
			// The literal parses every time, so the checked LicenseException is rethrown unchecked
			// and the method declares nothing.
			try {
				return Version.parse("1.0.0");
			} catch (LicenseException e) {
				throw new IllegalStateException(e);
			}
		}

		public Certificate getCertificate() {
			return certificate;
		}

		public License getResource() {
			return key;
		}

		public Date getCreationDate() {
			return null;
		}

		public Date getModifiedDate() {
			return installDate;
		}

		public Date getAccessDate() {
			return lastUse;
		}

		public void invalidate() {
			// Stamps the current time as the last use, which lets tests see whether the manager
			// recorded a use.
			lastUse = new Date();
		}

		public void flush() {
			// Clears the last use, so getAccessDate answers null afterwards.
			lastUse = null;
		}

		public long getSize() {
			return lastCheck;
		}

		public void release() {
			// Stamps the current time as the last check, which makes lastCheck greater than the
			// install date.
			lastCheck = System.currentTimeMillis();
		}
	}

	/**
	 * A new manager is built for every call, so a test can change the dates or key and initialize
	 * again from scratch.
	 */
	static LicenseManager initialize(StoredDates dates) throws Exception {
		LicenseManager manager = new LicenseManager(dates);
		manager.initialize();
		return manager;
	}

	/** data/license-key.txt: a key for this product whose signature was made up, with one value changed. */
	static License key(String name, String value) throws Exception {
		Properties properties = new Properties();
		try (InputStream in = Platform.getBundle("com.elsanex.designer.tests").getEntry("data/license-key.txt").openStream()) {
			properties.load(in);
		}
		// A null name leaves the file's values untouched, which gives the key exactly as bundled.
		if (name != null) {
			properties.setProperty(name, value);
		}
		return new License(properties);
	}

	/** A real certificate whose key nobody here holds: the JDK's first trusted CA. */
	static Certificate someCertificate() throws Exception {
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with a null password skips the store's integrity check. The cacerts file is
		// found under the running JDK's java.home.
		try (InputStream in = new FileInputStream(new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
			store.load(in, null);
		}
		// Only the first alias from the enumeration is used, so any certificate in the store will
		// do.
		return store.getCertificate(store.aliases().nextElement());
	}

	@Test
	public void aFreshTrialIsAnEvaluationWithItsDaysLeftAndRecordsTheUse() throws Exception {
		StoredDates dates = new StoredDates(5);
		LicenseManager manager = initialize(dates);
		assertFalse(manager.isRestricted());
		assertTrue(manager.getLicense().isEvaluation());
		assertFalse(manager.getLicense().isValid());
		assertEquals(16, manager.getDaysLeft());
		assertNull(manager.getProblem());
		assertTrue(manager.shouldShowLicenseDialog());
		// initialize has to record both a use and a check: lastUse is no longer null, and
		// lastCheck has moved past the install date.
		assertNotNull(dates.lastUse);
		assertTrue(dates.lastCheck > dates.installDate.getTime());
	}

	@Test
	public void anExpiredTrialIsRestricted() throws Exception {
		LicenseManager manager = initialize(new StoredDates(22));
		assertTrue(manager.isRestricted());
		assertTrue(manager.getLicense().isEvaluation());
		assertEquals(0, manager.getDaysLeft());
		// The problem text is passed as the assertion message, so a failure shows what the manager
		// actually reported.
		assertTrue(manager.getProblem(), manager.getProblem().contains("expired"));
	}

	@Test
	public void aClockSetBackRestrictsAndKeepsTheStoredDates() throws Exception {
		StoredDates dates = new StoredDates(2);
		Date future = new Date(System.currentTimeMillis() + DAY);
		// A last use one day ahead of the current time makes the system clock appear to have been
		// set back.
		dates.lastUse = future;
		LicenseManager manager = initialize(dates);
		assertTrue(manager.isRestricted());
		assertTrue(manager.getProblem(), manager.getProblem().contains("clock"));
		manager.dispose();
		// After dispose the stored future date is still in place; it was not overwritten with the
		// current time.
		assertEquals(future, dates.lastUse);

		dates = new StoredDates(2);
		// Second case: here only the last check lies in the future, and that alone must also
		// restrict.
		dates.lastCheck = System.currentTimeMillis() + DAY;
		assertTrue(initialize(dates).isRestricted());
	}

	@Test
	public void aKeyWithAMadeUpSignatureIsInvalidAndLiftsNothing() throws Exception {
		// signed product (a real certificate) and unsigned build alike
		for (Certificate certificate : new Certificate[] { someCertificate(), null }) {
			StoredDates dates = new StoredDates(5);
			dates.certificate = certificate;
			dates.key = key(null, null);
			LicenseManager manager = initialize(dates);
			assertTrue(manager.getProblem(), manager.getProblem().contains("signature"));
			assertTrue(manager.getLicense().isEvaluation());
			assertFalse(manager.getLicense().isValid());
			// The key object itself reports invalid, and not only the manager's licence.
			assertFalse(dates.key.isValid());
			assertFalse(manager.isRestricted());

			// A trial that is 30 days old is still restricted with the same key, so an invalid key
			// does not lengthen the trial.
			dates = new StoredDates(30);
			dates.certificate = certificate;
			dates.key = key(null, null);
			assertTrue(initialize(dates).isRestricted());
		}
	}

	@Test
	public void aKeyForAnotherProductOrVersionIsRefused() throws Exception {
		StoredDates dates = new StoredDates(5);
		dates.certificate = someCertificate();
		dates.key = key("productName", "Other Product");
		LicenseManager manager = initialize(dates);
		assertTrue(manager.getProblem(), manager.getProblem().contains("another product"));
		assertTrue(manager.getLicense().isEvaluation());

		// The same dates object is reused with a new key. The version 2.0.0 differs from the 1.0.0
		// that getSignerInfo reports.
		dates.key = key("productVersion", "2.0.0");
		manager = initialize(dates);
		assertTrue(manager.getProblem(), manager.getProblem().contains("version 2.0.0"));
		assertTrue(manager.getLicense().isEvaluation());
	}
}
