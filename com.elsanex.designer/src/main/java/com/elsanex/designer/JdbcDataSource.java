/*
 * Holds the JDBC connection settings and fills reports over a connection opened for each fill and
 * closed in a finally block. getDriver loads the driver class once per jar-and-class key into a
 * static cache shared by every instance, and openConnection calls that driver directly with the
 * user and password as properties. The settings are saved to, loaded from and reset in a
 * preference store under five keys indexed by the source's position, after the superclass handles
 * its own keys.
 */
package com.elsanex.designer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRFiller;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * A data source that fills reports through a JDBC connection: driver class, URL, user name and
 * password, and an optional jar that holds the driver.
 */
public class JdbcDataSource extends DataSourceSettings {

	/**
	 * Each key is combined with the source index by indexedKey, so several sources can share one
	 * store.
	 */
	private static final String DRIVER_KEY = "datasource.driverClassName";
	private static final String URL_KEY = "datasource.url";
	private static final String USERNAME_KEY = "datasource.username";
	private static final String PASSWORD_KEY = "datasource.password";
	private static final String JAR_KEY = "datasource.jarFile";

	/**
	 * Drivers already loaded, by jar file and driver class name.
	 */
	private static final DriverCache driverCache = new DriverCache();

	/**
	 * A null username, password or jar file means the setting is not given; loadFrom passes these
	 * three through emptyToNull.
	 */
	private String driverClassName;
	private String url;
	private String username;
	private String password;
	private String jarFile;

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getJarFile() {
		return jarFile;
	}

	public void setJarFile(String jarFile) {
		this.jarFile = jarFile;
	}

	/**
	 * Opens a connection; the caller closes it.
	 */
	public Connection openConnection() throws SQLException, DesignerException {
		// Calling connect on the driver instance directly works for a driver loaded from its own
		// class loader, with no DriverManager registration.
		Driver driver = getDriver();
		Properties info = new Properties();
		// Only non-null values are set; Properties, being a Hashtable, throws on a null value.
		if (username != null) {
			info.setProperty("user", username);
		}
		if (password != null) {
			info.setProperty("password", password);
		}
		Connection connection = driver.connect(url, info);
		// Driver.connect returns null instead of throwing when the URL is not one the driver
		// handles.
		if (connection == null) {
			throw new DesignerException("The driver " + driverClassName + " does not accept the URL: " + url);
		}
		return connection;
	}

	/**
	 * Opens and closes a connection.
	 */
	public void testConnection() throws DesignerException {
		try {
			// Errors other than SQLException, such as a DesignerException from getDriver, pass
			// through unwrapped.
			openConnection().close();
		} catch (SQLException e) {
			throw new DesignerException(e);
		}
	}

	/**
	 * Loads the driver from the jar file, else through the context class loader (the project's
	 * class path while a report fills) or the plug-in's.
	 */
	private Driver getDriver() throws DesignerException {
		if (driverClassName == null || driverClassName.trim().length() == 0) {
			throw new DesignerException("No JDBC driver class is given");
		}
		// Example: jar "a.jar" and class "x.Driver" give the key "a.jar!x.Driver"; with no jar the
		// key is "!x.Driver".
		String key = (jarFile == null ? "" : jarFile) + '!' + driverClassName;
		// Lookup, loading and registration run under one lock, so two threads cannot load the same
		// driver at once.
		synchronized (driverCache) {
			Driver driver = driverCache.getDriver(key);
			if (driver == null) {
				// The context class loader may be null, in which case the plug-in's loader is
				// used.
				ClassLoader parent = Thread.currentThread().getContextClassLoader();
				if (parent == null) {
					parent = JdbcDataSource.class.getClassLoader();
				}
				try {
					// The jar loader delegates to the parent first, so a class the parent can
					// already see is loaded from there.
					ClassLoader loader = jarFile == null ? parent
							: new URLClassLoader(new URL[] { new File(jarFile).toURI().toURL() }, parent);
					// ClassCastException here comes from the cast to Driver; the specific catches
					// must stay ahead of the general Exception catch.
					driver = (Driver) loader.loadClass(driverClassName).newInstance();
				} catch (ClassNotFoundException e) {
					throw new DesignerException("JDBC driver class not found: " + driverClassName, e);
				} catch (MalformedURLException e) {
					throw new DesignerException("Invalid driver jar file: " + jarFile, e);
				} catch (ClassCastException e) {
					throw new DesignerException("Not a JDBC driver: " + driverClassName, e);
				} catch (Exception e) {
					throw new DesignerException("Failed to load the JDBC driver: " + driverClassName, e);
				}
				// Drivers found on a report's class path are not kept, as that path may change.
				if (jarFile != null || parent == JdbcDataSource.class.getClassLoader()) {
					// Cached when the driver came from a jar, or when the plug-in's own loader was
					// used.
					driverCache.registerDriver(key, driver);
				}
			}
			return driver;
		}
	}

	/**
	 * Every fill opens its own connection, and the finally block closes it whether the fill
	 * succeeds or fails.
	 */
	public JasperPrint fillReport(JasperReport report, Map parameters) throws DesignerException {
		Connection connection = null;
		try {
			connection = openConnection();
			return JRFiller.fillReport(report, parameters, connection);
		} catch (SQLException e) {
			throw new DesignerException(e);
		} catch (JRException e) {
			throw new DesignerException(e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					// the report is filled already
				}
			}
		}
	}

	/**
	 * The name is set through its setter and the other fields are copied directly; all are
	 * immutable Strings, so the copy and the original do not affect each other.
	 */
	public DataSourceDescription copy() {
		JdbcDataSource copy = new JdbcDataSource();
		copy.setName(getName());
		copy.driverClassName = driverClassName;
		copy.url = url;
		copy.username = username;
		copy.password = password;
		copy.jarFile = jarFile;
		return copy;
	}

	public int getType() {
		return TYPE_DATABASE;
	}

	public String getLabel() {
		return DATABASE_NAME;
	}

	public void loadFrom(IPreferenceStore store, int index) {
		super.loadFrom(store, index);
		// Driver and URL are stored as read, while username, password and jar go through
		// emptyToNull; saveTo writes null as empty text.
		setDriverClassName(store.getString(indexedKey(DRIVER_KEY, index)));
		setUrl(store.getString(indexedKey(URL_KEY, index)));
		setUsername(ValueConverter.emptyToNull(store.getString(indexedKey(USERNAME_KEY, index))));
		setPassword(ValueConverter.emptyToNull(store.getString(indexedKey(PASSWORD_KEY, index))));
		setJarFile(ValueConverter.emptyToNull(store.getString(indexedKey(JAR_KEY, index))));
	}

	public void saveTo(IPreferenceStore store, int index) {
		super.saveTo(store, index);
		store.setValue(indexedKey(DRIVER_KEY, index), ValueConverter.nullToEmpty(getDriverClassName()));
		store.setValue(indexedKey(URL_KEY, index), ValueConverter.nullToEmpty(getUrl()));
		store.setValue(indexedKey(USERNAME_KEY, index), ValueConverter.nullToEmpty(getUsername()));
		store.setValue(indexedKey(PASSWORD_KEY, index), ValueConverter.nullToEmpty(getPassword()));
		store.setValue(indexedKey(JAR_KEY, index), ValueConverter.nullToEmpty(getJarFile()));
	}

	public void removeFrom(IPreferenceStore store, int index) {
		super.removeFrom(store, index);
		// These are the same five keys that saveTo writes, each reset to its default.
		store.setToDefault(indexedKey(DRIVER_KEY, index));
		store.setToDefault(indexedKey(URL_KEY, index));
		store.setToDefault(indexedKey(USERNAME_KEY, index));
		store.setToDefault(indexedKey(PASSWORD_KEY, index));
		store.setToDefault(indexedKey(JAR_KEY, index));
	}

	/**
	 * fillReport closes its connection, and loaded drivers stay in the static cache that all
	 * instances share.
	 */
	public void dispose() {
		// no connection is kept between fills
	}

	/**
	 * The fields of a database data source come from its query.
	 */
	public boolean isActive() {
		return true;
	}
}
