package com.elsanex.designer;

import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The Interface DataSourceDescription.
 */
public interface DataSourceDescription {

  /** The type empty. */
  public static final int TYPE_EMPTY = 0x1;

  /** The type database. */
  public static final int TYPE_DATABASE = 0x2;

  /** The type xml. */
  public static final int TYPE_XML = 0x4;
  
  /** The type custom. */
  public static final int TYPE_CUSTOM = 0x8;

  /** The empty name. */
  public static final String EMPTY_NAME = "Empty Data Source";

  /** The database name. */
  public static final String DATABASE_NAME = "Database Data Source";

  /** The xml name. */
  public static final String XML_NAME = "XML Data Source";
  
  /** The custom name. */
  public static final String CUSTOM_NAME = "Custom Data Source";

  /** The types. */
  public static final int[] TYPES = { TYPE_EMPTY, TYPE_DATABASE, TYPE_XML, TYPE_CUSTOM };

  /** The names. */
  public static final String[] NAMES = { EMPTY_NAME, DATABASE_NAME, XML_NAME, CUSTOM_NAME };

  /** The name key. */
  public static final String NAME_KEY = "datasource.name";

  /** The type key. */
  public static final String TYPE_KEY = "datasource.type";

  /** The default limit. */
  public static final int DEFAULT_LIMIT = 30;

  /**
 * Gets the name2.
 *
 * @return the name2
 */
  String getName();

  /**
 * Gets the type.
 *
 * @return the type
 */
int getType();

  /**
 * Gets the label.
 *
 * @return the label
 */
String getLabel();

  /**
 * Fill report.
 *
 * @param report
 *            the report
 * @param parameters
 *            the parameters
 * @return the jasper print
 * @throws DesignerException
 *             the datasource exception
 */
JasperPrint fillReport(JasperReport report, Map parameters) throws DesignerException;

  /**
 * Copy.
 *
 * @return the data source description
 */
DataSourceDescription copy();

  /**
 * Save settings.
 *
 * @param store
 *            the store
 * @param connectionNumber
 *            the connection number
 */
void saveTo(IPreferenceStore store, int connectionNumber);

  /**
 * Load settings.
 *
 * @param store
 *            the store
 * @param connectionNumber
 *            the connection number
 */
void loadFrom(IPreferenceStore store, int connectionNumber);

  /**
 * Apply defaults.
 *
 * @param store
 *            the store
 * @param connectionNumber
 *            the connection number
 */
void removeFrom(IPreferenceStore store, int connectionNumber);

  /**
 * Reset.
 */
void dispose();

  /**
 * Checks if is connected.
 *
 * @return true, if is connected
 */
boolean isActive();
}
