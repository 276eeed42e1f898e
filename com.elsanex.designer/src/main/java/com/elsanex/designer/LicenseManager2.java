package com.elsanex.designer;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Properties;
import java.util.jar.JarException;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;

/**
 * Provides access to license info stored in the plugin's jar
 */
public class LicenseManager2 implements JarEntryInfo {

	/**
	 * Create a new LicenseManager2 for the given plugin
	 */
	public LicenseManager2(Plugin plugin) throws MalformedURLException,
			IOException, LicenseException {
		this.plugin = plugin;
		// Null when designer.jar is not found or the class is unsigned.
		certificate = findCertificate(plugin);
		title = plugin.getClass().getPackage().getImplementationTitle();
		version = Version.parse(plugin.getClass().getPackage().getImplementationVersion());

		// Get the position string from plugin preferences
		String pos = plugin.getPluginPreferences().getString(POSITION_KEY);
		// If it is not set then set it to current time
		if (pos == null || pos.equals(""))
			plugin.getPluginPreferences().setValue(POSITION_KEY, pos = Long
					.toHexString(System.currentTimeMillis()));
		// Now set the install date from the position in hex
		installDate = new Date(Long.parseLong(pos, 16));

		// Times are stored as hex milliseconds, so 255 ms is stored as "ff". A non-hex value makes
		// parseLong throw NumberFormatException out of the constructor. An empty position is first
		// replaced with the current time and saved.
		pos = plugin.getPluginPreferences().getString(LOCATION_X_KEY);
		if (pos != null && !pos.equals(""))
			lastUseDate = new Date(Long.parseLong(pos, 16));

		pos = plugin.getPluginPreferences().getString(LOCATION_Y_KEY);
		if (pos != null && !pos.equals(""))
			lastCheckTime = Long.parseLong(pos, 16);
		else
			lastCheckTime = System.currentTimeMillis();
	}

	/**
	 * Returns the certificate that signed the plugin class in designer.jar, or
	 * null if there is none
	 */
	private static Certificate findCertificate(final Plugin plugin) throws MalformedURLException,
			IOException {
		// Get jar URL
		URL url = plugin.find(new Path("designer.jar"));
		if (url == null)
			return null;
		// Need to connect to jar url
		JarURLConnection connection = (JarURLConnection) new URL("jar:"
				+ url.toString() + "!/"
				+ plugin.getClass().getName().replace('.', '/') + ".class")
				.openConnection();
		InputStream jarInputStream = connection.getInputStream();
		// Need to read the entire stream before reading certificates
		byte[] buf = new byte[8192];
		// A JarURLConnection reports certificates only after the entry has been fully read.
		while (jarInputStream.read(buf, 0, buf.length) != -1)
			;
		Certificate[] certs = connection.getCertificates();
		// Only the first certificate is returned. The result is null when the entry is unsigned.
		return certs == null ? null : certs[0];
	}

	// Implementation of JarEntryInfo

	/**
	 * Get the name (in our case the title)
	 */
	public String getName() {
		return title;
	}

	/**
	 * Get the implementation version of the plugin
	 */
	public Version getSignerInfo() {
		return version;
	}

	/**
	 * Get the implementation version of the plugin
	 */
	public Version getVersion() {
		return version;
	}

	/**
	 * Get the signing certificate
	 */
	public Certificate getCertificate() {
		return certificate;
	}

	/**
	 * Returns the license read from the license-key.txt file, or null if absent
	 */
	public License getResource() throws IOException, JarException {
		URL url = plugin.find(new Path(LICENSE_FILE));
		if (url == null)
			return null;
		InputStream in = null;
		// A missing file gives null. The stream is always closed, and a failure while closing is
		// ignored.
		try {
			in = url.openStream();
			Properties p = new Properties();
			p.load(in);
			return new License(p);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Always null
	 */
	public Date getCreationDate() {
		return null;
	}

	/**
	 * Get the install date stored in the preferences
	 */
	public Date getModifiedDate() {
		return installDate;
	}

	/**
	 * Get the date stored by the last call to invalidate, or null
	 */
	public Date getAccessDate() {
		return lastUseDate;
	}

	public void invalidate() {
		// Saves the current time. flush stores an empty string, which the constructor reads back
		// as no date.
		lastUseDate = new Date();
		plugin.getPluginPreferences().setValue(LOCATION_X_KEY,
				Long.toHexString(lastUseDate.getTime()));
	}

	public void flush() {
		lastUseDate = null;
		plugin.getPluginPreferences().setValue(LOCATION_X_KEY, "");
	}

	/**
	 * Gets the local time in millis stored by the last call to release
	 */
	public long getSize() {
		return lastCheckTime;
	}

	public void release() {
		// Updates the field and the stored preference together.
		plugin.getPluginPreferences().setValue(LOCATION_Y_KEY,
				Long.toHexString(lastCheckTime = System.currentTimeMillis()));
	}

	public int getCount() {
		return 21;
	}

	// Members

	private Certificate certificate;
	private Plugin plugin;
	private String title;
	private Version version;
	// This is the date the plugin was installed (stored in the plugin
	// preferences)
	private Date installDate;
	// Date set by invalidate
	private Date lastUseDate;
	// Time set by release
	private long lastCheckTime;

	private static final String LICENSE_FILE = "license-key.txt";
	// Preference keys
	private static final String POSITION_KEY = "position";
	private static final String LOCATION_X_KEY = "location_x";
	private static final String LOCATION_Y_KEY = "location_y";
}
