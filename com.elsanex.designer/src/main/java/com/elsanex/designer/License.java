/*
 * Holds the values of a license and converts them between a Properties form and a Java object. The
 * Properties constructor parses each key, fills in defaults, and turns parse failures or a missing
 * signature into a JarException. toProperties writes the values back, leaving out optional ones
 * that are unset. The owner accessors read the email, company and address fields. If all three are
 * null, they pull a name or email out of the "licensed to" text instead. The valid flag is only
 * changed through the package-private setter.
 */
package com.elsanex.designer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarException;

/**
 * A license file model class.
 */
public class License {
	
	/**
	 * A single static format is shared by parsing, toString and toProperties, so dates are written
	 * and read back in the same day/month/year pattern.
	 */
	public static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	
	private static final String KEY_LICENSE_TYPE = "licenseType";	
	private static final String KEY_QUANTITY = "quantity";
	private static final String KEY_PRODUCT_NAME = "productName";
	private static final String KEY_PRODUCT_VERSION = "productVersion";	
	private static final String KEY_LICENSED_TO = "licensedTo";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_COMPANY_NAME = "companyName";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_ISSUE_DATE = "issueDate";
	private static final String KEY_SIGNATURE = "signature";
	private static final String KEY_DAYS = "days";
	
	public static final String EVALUATION = "Evaluation License";
	public static final String SINGLE_USER = "Single User License";
	public static final String THREE_USERS = "3 Users License";
	public static final String FIVE_USERS = "5 Users License";
	public static final String TEN_USERS = "10 Users License";
	public static final String SITE = "Site License";
	public static final String NON_COMMERCIAL = "Non-Commercial Use License";
	
	/**
	 * setLicenseType accepts only these strings and stores the constant itself, which is why
	 * toString, isEvaluation and getCompanyOrSite can compare types with ==.
	 */
	public static final String[] TYPES = new String[] {
		EVALUATION, SINGLE_USER, THREE_USERS, FIVE_USERS, 
		TEN_USERS, SITE, NON_COMMERCIAL };
	
	public static final String[] KEYS = new String[] {
		KEY_PRODUCT_NAME, KEY_PRODUCT_VERSION, KEY_LICENSE_TYPE, 
		KEY_QUANTITY, KEY_LICENSED_TO, KEY_COMPANY_NAME, KEY_EMAIL, 
		KEY_ADDRESS, KEY_ISSUE_DATE, KEY_SIGNATURE };
	
	/**
	 * The type, one of:
	 * <li/> Evaluation License
	 * <li/> Single User License
	 * <li/> 3 Users License
	 * <li/> 5 Users License
	 * <li/> 10 Users License 
	 * <li/> Site License
	 * <li/> Non-Commercial Use License  
	 */
	private String licenseType;
	/** The number of seats for Single User Licenses */
	private int quantity = 1;
	private String productName;
	private Version product;
	/** The "licensed to" name. */
	private String licensedTo;
	private Date issueDate;
	private String signature;
	private String email;
	private String companyName;
	private String address;
	/**
	 * A null value means no day limit, and isExpired then always returns false.
	 */
	private Integer days;
	/** Set by the LicenseManager once signature, product and dates are checked. */
	private boolean valid;
	
	public License() {}
	
	/**
	 * Returns whether the LicenseManager found this license valid.
	 */
	public boolean isValid() {
		return valid;
	}
	
	void setValid(boolean valid) {
		this.valid = valid;
	}
	
	public Date getIssueDate() {
		return issueDate;
	}
	
	/**
	 * Returns one of the values of the static license types, Evaluation, 
	 * Single User, Site, Non-Commercial, etc.
	 */
	public String getLicenseType() {
		return licenseType;
	}
	
	public String getLicensedTo() {
		return licensedTo;
	}
	
	public int getQuantity() {
		return quantity;
	}
	
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
			
	public String getProductName() {
		return productName;
	}
	
	public Version getProduct() {
		return product;
	}
	
	public String getSignature() {
		return signature;
	}
	
	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}
	
	public String getAddress() {
		return address;
	}
	
	public String getCompanyName() {
		return companyName;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setCompanyName(String company) {
		this.companyName = company;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * A null or unknown type is ignored, leaving the previous type in place.
	 */
	public void setLicenseType(String licenseType) {		
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(licenseType)) {
				this.licenseType = TYPES[i];
				break;
			}
		}
	}
	
	public void setLicensedTo(String licensedTo) {
		this.licensedTo = licensedTo;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public void setProduct(Version product) {
		this.product = product;
	}
	
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
	public Integer getDays() {
		return days;
	}
	public void setDays(Integer days) {
		this.days = days;
	}
	
	/**
	 * Returns a string with all the values of this License concatenated.
	 */
	public String toString() {		
		// Values are appended in a fixed order with no separators, and null values are skipped.
		// For example, a Single User license with quantity 3 starts with "Single User License3".
		StringBuffer b = new StringBuffer();
		if (licenseType != null) {
			b.append(licenseType);
			// Explicit number of seats for Single User Licenses
			if (licenseType == SINGLE_USER && quantity > 1) {
				b.append(Integer.toString(quantity));
			}
		}
		if (productName != null) {
			b.append(productName);
		}
		if (product != null) {
			b.append(product.toString());
		}
		if (licensedTo != null) {
			b.append(licensedTo);
		}
		if (issueDate != null) {
			b.append(dateFormat.format(issueDate));
		}		
		if (email != null) {
			b.append(email);
		}		
		if (companyName != null) {
			b.append(companyName);
		}
		if (address != null) {
			b.append(address);
		}		
		if (days != null) {
			b.append(days.intValue());
		}
		return b.toString();
	}
	
	public License(Properties properties) throws JarException {
		try {
			setLicenseType(properties.getProperty(KEY_LICENSE_TYPE));
			String quantityString = properties.getProperty(KEY_QUANTITY);
			// A blank or missing quantity defaults to 1. Text such as "abc" raises
			// NumberFormatException, which is reported as an invalid quantity.
			if (!isBlank(quantityString)) {
				setQuantity(Integer.parseInt(quantityString));
			} else {
				// Not specified, so default 1
				setQuantity(1);
			}
			setProductName(properties.getProperty(KEY_PRODUCT_NAME));
			String productVersionString = properties.getProperty(
					KEY_PRODUCT_VERSION);
			if (!isBlank(productVersionString)) {
				setProduct(Version.parse(productVersionString));
			}
			setLicensedTo(properties.getProperty(KEY_LICENSED_TO));			
			String issueDateString = properties.getProperty(KEY_ISSUE_DATE);
			if (!isBlank(issueDateString)) {
				// A date that does not match the day/month/year pattern raises ParseException and
				// is reported as an invalid date.
				setIssueDate(dateFormat.parse(issueDateString));
			}
			setSignature(properties.getProperty(KEY_SIGNATURE));
			String email = properties.getProperty(KEY_EMAIL);
			if (!isBlank(email)) {
				setEmail(email);
			}
			String companyName = properties.getProperty(KEY_COMPANY_NAME);
			if (!isBlank(companyName)) {
				setCompanyName(companyName);
			}
			String address = properties.getProperty(KEY_ADDRESS);
			if (!isBlank(address)) {
				setAddress(address);
			}
			String days = properties.getProperty(KEY_DAYS);
			// Only a missing key is skipped here; any present value is parsed as an integer.
			if (days != null) {
				setDays(new Integer(days));
			}
		} catch (LicenseException e) {
			throw new JarException("Invalid version specification: "
					+ e.getMessage());
		} catch (ParseException e) {
			throw new JarException("Invalid expiration date specification");
		} catch (NumberFormatException e) {
			throw new JarException("Invalid quantity specification");
		}
		// The signature check runs after all parsing, so a malformed value is reported before a
		// missing signature.
		if (getSignature() == null) {
			throw new JarException("Missing signature");
		}
	}
	
	public Properties toProperties() {
		Properties properties = new Properties();
		properties.setProperty(KEY_LICENSE_TYPE, getLicenseType());
		properties.setProperty(KEY_PRODUCT_NAME, getProductName());
		if (getProduct() != null) {
			properties.setProperty(KEY_PRODUCT_VERSION, 
					getProduct().toString());
		}
		properties.setProperty(KEY_LICENSED_TO, getLicensedTo());
		if (getIssueDate() != null) {
			properties.setProperty(KEY_ISSUE_DATE, 
					dateFormat.format(getIssueDate()));
		}
		properties.setProperty(KEY_SIGNATURE, getSignature());
		if (getEmail() != null) {
			properties.setProperty(KEY_EMAIL, getEmail());
		}
		if (getCompanyName() != null) {
			properties.setProperty(KEY_COMPANY_NAME, getCompanyName());
		}
		if (getAddress() != null) {
			properties.setProperty(KEY_ADDRESS, getAddress());
		}
		// Quantity property
		if (quantity > 1) {
			// Optional element
			properties.setProperty(KEY_QUANTITY, Integer.toString(quantity));
		}
		// Days property
		if (days != null) {
			properties.setProperty(KEY_DAYS, days.toString());
		}
		return properties;
	}
	
	public boolean isEvaluation() {
		// Identity comparison works because the stored type is always one of the TYPES constants
		// or null.
		return getLicenseType() == EVALUATION;
	}
	
	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Returns whether the license is limited to a number of days from the
	 * issue date and has expired. 
	 */
	public boolean isExpired() {
		// Without both an issue date and a day count, the license never expires.
		if (issueDate == null || days == null) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(issueDate);
		// Adding days through Calendar rolls over months and years. For example, with days = 30
		// the deadline is the issue date plus 30 days, and the license counts as expired only
		// after that instant.
		cal.add(Calendar.DAY_OF_YEAR, days.intValue());
		return System.currentTimeMillis() > cal.getTime().getTime();
	}
	
	/**
	 * Gets the owner user name. Without separate owner property fields it is
	 * extracted from the "licensed to" field.
	 */
	public String getUserName() {
		// When email, company and address are all null, the name is taken from the "licensed to"
		// text.
		if (hasNoOwnerInfo()) {
			return extractName();
		}				
		return getLicensedTo();
	}

	public String getEmailOrName() {
		if (hasNoOwnerInfo()) {
			// Returns the stored email, or an email found in the "licensed to" text when no owner
			// fields are set. Either way the result may be null.
			return extractEmail();
		}
		return getEmail();
	}
	
	/**
	 * Gets either the owner company name, site, or null if there is no 
	 * information available about a company or site.
	 */
	public String getCompanyOrSite() {
		if (hasNoOwnerInfo()) {			
			// Without owner fields, only a Site license yields a company or site, taken from the
			// "licensed to" text; every other type gives null.
			return getLicenseType() == SITE ? extractName() : null;
		}
		return getCompanyName();
	}

	/**
	 * Extracts email from "Name (Email) (Company Name)" string. 
	 */
	private String extractEmail() {
		if (licensedTo == null) {
			return null;
		}
		int lastIndex = 0;
		// The loop scans each parenthesised group in turn. If "(Sales)" contains no '@', the
		// search resumes after its ')' and tries the next group. An unclosed '(' ends the scan.
		while (lastIndex != -1) {
			lastIndex = licensedTo.indexOf('(', lastIndex);
			if (lastIndex != -1) {
				int endIndex = licensedTo.indexOf(')', lastIndex);
				if (endIndex != -1) {
					String possibleMail = licensedTo.substring(lastIndex + 1, 
							endIndex).trim();
					if (possibleMail.indexOf('@') != -1) {
						return possibleMail;
					}
					lastIndex = endIndex + 1;
				} else {
					lastIndex = -1;
				}
			}
		}
		return null;
	}

	private String extractName() {
		if (licensedTo == null) {
			return null;
		}
		// The name is the text before the first '.', ',' or '('. For example, "Team Alpha (Sales)"
		// gives "Team Alpha", and "A. B" gives just "A".
		StringTokenizer t = new StringTokenizer(licensedTo, ".,(");
		if (t.hasMoreTokens()) {
			return t.nextToken().trim();
		} else {
			return null;
		}
	}
	
	private boolean hasNoOwnerInfo() {
		return getEmail() == null && getCompanyName() == null
				&& getAddress() == null;
	}
}
