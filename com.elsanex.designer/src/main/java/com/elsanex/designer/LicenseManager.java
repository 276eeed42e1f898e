package com.elsanex.designer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Date;

/**
 * The licence policy. A license-key.txt is accepted only when its signature over
 * {@link License#toString()} verifies with the public key of the certificate that signed
 * designer.jar, it names this product and version and it has not expired. Otherwise the product
 * runs as an evaluation of {@link JarEntryInfo#getCount()} days from the install date, and is
 * restricted once that period is over or the system clock has been set back.
 */
public class LicenseManager {

	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private JarEntryInfo info;
	private License license;
	private String problem;
	private boolean restricted;
	private boolean clockSetBack;

	public LicenseManager(JarEntryInfo info) {
		this.info = info;
	}

	/**
	 * Reads and checks the license key, or starts or continues the evaluation period.
	 */
	public void initialize() throws Exception {
		long now = System.currentTimeMillis();
		Date lastUse = info.getAccessDate();
		Date installDate = info.getModifiedDate();
		// Any of the three stored values lying after the current time, in milliseconds, counts as
		// a clock set back.
		clockSetBack = (lastUse != null && now < lastUse.getTime())
				|| now < info.getSize()
				|| (installDate != null && now < installDate.getTime());

		License key = null;
		try {
			// A null result means there is no key, and the evaluation license is used.
			key = info.getResource();
		} catch (IOException e) {
			// JarException (a broken key file) is an IOException too
			problem = "The license key is invalid: " + e.getMessage();
		}
		if (key != null) {
			// A key that fails the check is dropped, but its problem is kept for the dialog.
			problem = check(key);
			if (problem == null) {
				key.setValid(true);
				license = key;
			}
		}
		if (license == null) {
			license = createEvaluationLicense();
		}

		if (clockSetBack) {
			// The stored dates are kept, so the check fails until the clock is right again.
			restricted = true;
			if (problem == null) {
				problem = "The system clock has been set back";
			}
			return;
		}
		// check already rejects an expired key, so in practice only an evaluation ends up
		// restricted here.
		restricted = license.isExpired();
		if (restricted && problem == null) {
			problem = "The evaluation period has expired";
		}
		// Skipped when the clock is set back, by the early return above.
		info.invalidate();
		info.release();
	}

	/**
	 * Returns why the license key is not valid, or null if it is.
	 */
	private String check(License key) {
		if (key.getProductName() == null || !key.getProductName().equals(info.getName())) {
			return "The license key is for another product: " + key.getProductName();
		}
		Version version = info.getSignerInfo();
		// Only the major numbers are compared, so a key for major version 2 fits any 2.x product,
		// but not a 3.x product.
		if (key.getProduct() != null && version != null && key.getProduct().getMajor() != version.getMajor()) {
			return "The license key is for version " + key.getProduct() + ", not for version " + version;
		}
		if (!verifySignature(key)) {
			return "The license key is invalid: the signature does not match";
		}
		if (key.isExpired()) {
			return "The license has expired";
		}
		return null;
	}

	/**
	 * Verifies the license signature with the public key of the certificate that signed the
	 * product. An unsigned product validates no license.
	 */
	private boolean verifySignature(License key) {
		Certificate certificate = info.getCertificate();
		if (certificate == null || key.getSignature() == null) {
			return false;
		}
		try {
			PublicKey publicKey = certificate.getPublicKey();
			String algorithm = publicKey.getAlgorithm();
			// The name is built from the key type. RSA gives SHA1withRSA, DSA gives SHA1withDSA
			// and EC gives SHA1withECDSA.
			Signature signature = Signature.getInstance("SHA1with" + ("EC".equals(algorithm) ? "ECDSA" : algorithm));
			signature.initVerify(publicKey);
			// The signed bytes are the UTF-8 text of License.toString().
			signature.update(key.toString().getBytes("UTF-8"));
			// The MIME decoder skips line breaks, so a wrapped signature still decodes.
			return signature.verify(Base64.getMimeDecoder().decode(key.getSignature()));
		} catch (GeneralSecurityException e) {
			return false;
		} catch (UnsupportedEncodingException e) {
			return false;
		} catch (IllegalArgumentException e) {
			// the signature is not Base64
			return false;
		}
	}

	/**
	 * The evaluation license: issued at the install date for the evaluation period.
	 */
	private License createEvaluationLicense() {
		License evaluation = new License();
		evaluation.setLicenseType(License.EVALUATION);
		evaluation.setProductName(info.getName());
		evaluation.setProduct(info.getSignerInfo());
		evaluation.setIssueDate(info.getModifiedDate());
		evaluation.setDays(new Integer(info.getCount()));
		return evaluation;
	}

	/**
	 * The license in force: the valid license key, else the evaluation license. Never null.
	 */
	public License getLicense() {
		return license;
	}

	/**
	 * Returns the license problem (invalid key, expired evaluation, clock set back) or null.
	 */
	public String getProblem() {
		return problem;
	}

	public String getErrorMessage() {
		return problem;
	}

	/**
	 * Returns whether the product runs restricted: no valid license and the evaluation is over.
	 */
	public boolean isRestricted() {
		return restricted;
	}

	public boolean shouldShowLicenseDialog() {
		// The dialog appears on every evaluation run and whenever there is a problem.
		return license.isEvaluation() || problem != null;
	}

	/**
	 * Returns the whole days left in the license period, or -1 if it is not limited.
	 */
	public int getDaysLeft() {
		if (license.getIssueDate() == null || license.getDays() == null) {
			return -1;
		}
		// With 2.5 days left, (2.5 days + DAY - 1) / DAY gives 3. Past the end it gives 0, and a
		// restricted product always shows 0.
		long end = license.getIssueDate().getTime() + license.getDays().intValue() * DAY;
		// a part of a day left counts as a day
		return restricted ? 0 : (int) Math.max(0, (end - System.currentTimeMillis() + DAY - 1) / DAY);
	}

	/**
	 * Records the time of last use.
	 */
	public void dispose() {
		// When the clock was set back, the stored dates are left unchanged.
		if (!clockSetBack) {
			info.invalidate();
		}
	}
}
