package com.elsanex.designer;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.fill.JRFiller;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Data source that loads a user-written JRDataSourceProvider from the class path of a workspace
 * Java project. The project is named by javaProjectName and the class by providerClassName. A new
 * provider instance is created on every fill, validation, connection check and field read.
 */
public class ManualDataSource extends DataSourceSettings {

    /**
     * Preferences key for the Java project name.
     */
    private static final String PROJECT_NAME_KEY = "datasource.javaProjectName";

    /**
     * Preferences key for the provider class name.
     */
    private static final String PROVIDER_CLASS_KEY = "datasource.providerClassName";

    /**
     * The name of the Java project that contains the JRDataSourceProvider implementation.
     */
    private String javaProjectName;

    /**
     * The class name of the JRDataSourceProvider implementation that should be instantiated.
     */
    private String providerClassName;

    /**
     * The JRDataSourceProvider implementation class field type names supported.
     */
    private static String[] supportedFieldTypes;

    public static Class dataSourceClass;
    
    public static Class providerInterfaceClass;

    public static Class	objectClass;

	public static Class booleanClass;
	
	public static Class byteClass;
	
	public static Class dateClass;
	
	public static Class	timestampClass;
	
	public static Class timeClass;
	
	public static Class doubleClass;
	
	public static Class	floatClass;
	
	public static Class	integerClass;
	
	public static Class	inputStreamClass;
	
	public static Class	longClass;
	
	public static Class shortClass;
	
	public static Class	bigDecimalClass;
    
    public static Class stringClass;
	
    
	/*
	 * Initialize the static fields.
	 */
	static {
		// Builds the list of value class names that provider fields may use. As a side effect it
		// also fills the public class fields.
		if (supportedFieldTypes == null) {
			supportedFieldTypes =
				new String[] {
					(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass).getName(),
					(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass).getName(),
					(byteClass == null ? (byteClass = classForName("java.lang.Byte")) : byteClass).getName(),
					(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass).getName(),
					(timestampClass == null ? (timestampClass = classForName("java.sql.Timestamp")) : timestampClass).getName(),
					(timeClass == null ? (timeClass = classForName("java.sql.Time")) : timeClass).getName(),
					(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass).getName(),
					(floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass).getName(),
					(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass).getName(),
					(inputStreamClass == null ? (inputStreamClass = classForName("java.io.InputStream")) : inputStreamClass).getName(),
					(longClass == null ? (longClass = classForName("java.lang.Long")) : longClass).getName(),
					(shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass).getName(),
					(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass).getName(),
					(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass).getName()
			};
			// isValidFieldType uses binarySearch, which needs this array sorted, so keep this sort
			// after any change to the list.
			Arrays.sort(supportedFieldTypes);
		}
	}

    /**
     * Gets the name of the Java project associated with this data source.
     * @return the name of the Java project associated with this data source.
     */
    public String getJavaProjectName() {
        return javaProjectName;
    }

    /**
     * Sets the name of the Java project associated with this data source.
     * @param javaProjectName the name of the Java project associated
     * with this data source.
     */
    public void setJavaProjectName(String javaProjectName) {
        this.javaProjectName = javaProjectName;
    }

    /**
     * Gets the name of the JRDataSourceProvider implementation class associated
     * with this data source.
     * @return the name of the JRDataSourceProvider implementation class associated
     * with this data source.
     */
    public String getProviderClassName() {
        return providerClassName;
    }

    /**
     * Sets the name of the JRDataSourceProvider implementation class associated
     * with this data source.
     * @param providerClassName the name of the JRDataSourceProvider implementation class
     * associated with this data source.
     */
    public void setProviderClassName(String providerClassName) {
        this.providerClassName = providerClassName;
    }
    
    /**
     * Creates a provider and a data source, fills the report, and disposes the data source even
     * when filling fails. Every failure surfaces as DesignerException.
     */
    public JasperPrint fillReport(JasperReport report, Map hints) throws DesignerException {
    	JRDataSourceProvider provider = createProvider();
    	JRDataSource dataSource = null;
    	// create the data source
    	try {
    		// Throwable is caught because the provider is user code and may fail in any way.
    		dataSource = provider.create(report);
    	} catch (Throwable t) {
    		throw new DesignerException("Failed to create the data source instance", t);
    	}
    	
    	try {
    		try {
    			return JRFiller.fillReport(report, hints, dataSource);
    		} catch (JRException e) {
    			throw new DesignerException(e);
    		}
    	} finally {
        	// dispose the data source
        	try {
        		// This also runs after a JRException. A failure here is thrown from the finally
        		// block, so it takes the place of any fill exception already in flight.
        		provider.dispose(dataSource);
        	} catch (Throwable t) {
        		throw new DesignerException("Failed to dispose the data source instance", t);
        	}
    	}
    }

    /**
     * Validation means only that the provider class loads, implements the interface and can be
     * instantiated.
     */
    public void validate() throws DesignerException {
    	createProvider();
    }
    
    /**
     * A new URLClassLoader over the project's current class path is built on every call.
     */
    private JRDataSourceProvider createProvider() throws DesignerException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// getProject returns a handle whether or not the project exists.
		IProject project = workspace.getRoot().getProject(javaProjectName);
		URL[] urls;
		try {
			urls = ClassPathUtil.getClasspathUrls(project);
		} catch (MalformedURLException e1) {
			throw new DesignerException("Failed to extract the class path for project: " + javaProjectName, e1);
		} catch (CoreException e1) {
			throw new DesignerException("Failed to extract the class path for project: " + javaProjectName, e1);
		}
		// The parent is the loader of the class named here. With parent-first delegation,
		// JRDataSourceProvider resolves to that loader's copy even when the project class path has
		// its own. The isAssignableFrom check below relies on this.
		ClassLoader classLoader = new URLClassLoader(urls,
				(dataSourceClass == null ? (dataSourceClass = ManualDataSource.class) : dataSourceClass).getClassLoader());
		
		// load the provider class
		Class providerClass;
		try {
			providerClass = classLoader.loadClass(providerClassName);
		} catch (ClassNotFoundException e) {
			throw new DesignerException("Failed to load the specified provider class: " + providerClassName, e);
		}
		// The class is checked before instantiation, so a wrong class gives a clear message
		// instead of a ClassCastException.
		if (!(providerInterfaceClass == null ? (providerInterfaceClass = classForName("net.sf.jasperreports.engine.JRDataSourceProvider")) : providerInterfaceClass).isAssignableFrom(providerClass)) {
			throw new DesignerException("The provider class must implement the "
					+ (providerInterfaceClass == null ? (providerInterfaceClass = classForName("net.sf.jasperreports.engine.JRDataSourceProvider")) : providerInterfaceClass).getName()
					+ " interface.");
		}
		
		try {
			// This needs an accessible no-argument constructor. Any failure, including one thrown
			// by that constructor, becomes a DesignerException.
			return (JRDataSourceProvider)providerClass.newInstance();
		} catch (Throwable t) {
			throw new DesignerException("Failed to instantiate the specified provider class: " + providerClassName, t);
		}
    }

	/**
	 * Copies the name and both provider settings.
	 */
	public DataSourceDescription copy() {
		ManualDataSource copy = new ManualDataSource();
		copy.setName(getName());
		copy.javaProjectName = javaProjectName;
		copy.providerClassName = providerClassName;
		return copy;
	}

	public int getType() {
		return 8;
	}

	public String getLabel() {
		return "Custom Data Source";
	}

	public void loadFrom(IPreferenceStore store, int sequentialNumber) {
		super.loadFrom(store, sequentialNumber);
		setJavaProjectName(store.getString(indexedKey(PROJECT_NAME_KEY, sequentialNumber)));
		setProviderClassName(store.getString(indexedKey(PROVIDER_CLASS_KEY, sequentialNumber)));
	}

	public void saveTo(IPreferenceStore store, int sequentialNumber) {
		super.saveTo(store, sequentialNumber);
		store.setValue(indexedKey(PROJECT_NAME_KEY, sequentialNumber), getJavaProjectName());
		store.setValue(indexedKey(PROVIDER_CLASS_KEY, sequentialNumber), getProviderClassName());
	}

	public void removeFrom(IPreferenceStore store, int sequentialNumber) {
		super.removeFrom(store, sequentialNumber);
		store.setToDefault(indexedKey(PROJECT_NAME_KEY, sequentialNumber));
		store.setToDefault(indexedKey(PROVIDER_CLASS_KEY, sequentialNumber));
	}

	/**
	 * Nothing to reset: no provider or connection is kept between calls.
	 */
	public void dispose() {
		// do nothing
	}

	/**
	 * Connected means the provider loads and supports getFields. A load failure is logged as a
	 * warning and reported as false, not thrown.
	 */
	public boolean isActive() {
		try {
			return createProvider().supportsGetFieldsOperation();
		} catch (DesignerException e) {
			DesignerPlugin.logWarningWithException("Failed to load the provider for " +
					"data source: " + getName(), e);
		}
		return false;
	}

	public JRField[] getFields(ReportSource report) throws DesignerException {
		JRDataSourceProvider provider = createProvider();
		JRField[] fields;
		
		JRDesignField reportField;
		JRField field;
		// When a report is given, the thread context class loader is switched to one over the
		// report file's class path while getFields runs. It is restored in finally, even on
		// failure.
		ClassLoader newClassLoader = null;
		ClassLoader oldClassLoader = null;
		if (report != null) {
			try {
				newClassLoader = new URLClassLoader(
							ClassPathUtil.getFileClasspathUrls(report.getJasperFile()),
							getClass().getClassLoader());
			} catch (MalformedURLException e) {
				throw new DesignerException(e);
			} catch (CoreException e) {
				throw new DesignerException(e);
			}
			Thread currentThread = Thread.currentThread();
			oldClassLoader = currentThread.getContextClassLoader();
			currentThread.setContextClassLoader(newClassLoader);
		}
		try {
			// Without a report the provider receives null instead of a compiled report.
			fields = provider.getFields(report == null ? null : report.getCompiledReport());
		} catch (Throwable t) {
			throw new DesignerException(t);
		} finally {
			if (report != null) {
				Thread.currentThread().setContextClassLoader(oldClassLoader);
			}
		}

		// A null or empty result from the provider gives an empty array, never null.
		if (fields != null && fields.length != 0) {
			JRField[] design_fields = new JRField[fields.length];
			
			// Any invalid field aborts the whole read; no partial list is returned.
			for (int i = 0; i < fields.length; i++) {
				field = fields[i];
				
				// validate the field
				if (field.getName() == null) {
					throw new DesignerException("Invalid field name: null");
				}
				if (!FieldNameRules.isValidName(field.getName())) {
					throw new DesignerException(
							"Invalid field name: " + field.getName());
				}
				if (field.getValueClassName() == null) {
					throw new DesignerException("Invalid field value class: null");
				}
				if (!isValidFieldType(field.getValueClassName())) {
					throw new DesignerException("Invalid field value class: " + field.getValueClassName());
				}

				// Only name, description and value class are carried into the new design field.
				reportField = new JRDesignField();
				reportField.setName(field.getName());
				reportField.setDescription(field.getDescription());
				reportField.setValueClassName(field.getValueClassName());

				design_fields[i] = reportField;
			}
			return design_fields;
		}
		return new JRDesignField[0];
	}

	/**
	 * Checks if the provided JasperReports field value class name is one of the
	 * supported field value classes.
	 * @param typeName the JasperReports field value class name to be validated.
	 * @return true if the field class name is one of the supported field value classes.
	 */
	private static boolean isValidFieldType(String typeName) {
		// This is an exact, case-sensitive match on the fully qualified name: "java.lang.Integer"
		// passes, while "int" or "Integer" does not.
		return Arrays.binarySearch(supportedFieldTypes, typeName) >= 0;
	}

	/**
	 * Returns the Class object corresponding to the specified name.  If the class is not
	 * found, an error is thrown.
	 */
	public static Class classForName(String name) {
		// A missing class becomes NoClassDefFoundError, so callers need not catch
		// ClassNotFoundException.
		try { return Class.forName(name); }
		catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
