/*
 * Maps a java.sql.Types code to the Java class used for values of that column type.
 * classForSqlType picks a public static field through a switch, fills it once by name through
 * loadClass while it is still null, and returns it. Several type codes share one field, so the
 * first of them to be asked fills it for all. Structured, opaque and unlisted codes give null.
 */
package com.elsanex.designer;

import java.sql.Types;

/**
 * Lazily loaded classes that correspond to SQL types.
 */
public class ClassCache {

	public static Class booleanClass;

	public static Class dateClass;

	public static Class timestampClass;

	public static Class timeClass;

	public static Class doubleClass;

	public static Class floatClass;

	public static Class integerClass;

	public static Class inputStreamClass;

	public static Class longClass;

	public static Class shortClass;

	public static Class bigDecimalClass;

	public static Class stringClass;

	 private ClassCache() {	
	 }

	 /**
	  * Returns the class that corresponds to the specified SQL type as defined in java.sql.Types.
	  */
	 public static Class classForSqlType(int typeNumber) {
		 // Example: Types.FLOAT and Types.DOUBLE both return java.lang.Double from the shared
		 // doubleClass field, while Types.REAL returns java.lang.Float.
		 switch(typeNumber) {
		 case Types.TIME: if(timeClass == null) timeClass = loadClass("java.sql.Time"); return timeClass;
		 // DATE maps to java.util.Date, not java.sql.Date, while TIME and TIMESTAMP use their
		 // java.sql classes.
		 case Types.DATE: if(dateClass == null) dateClass = loadClass("java.util.Date"); return dateClass;
		 case Types.TIMESTAMP: if(timestampClass == null) timestampClass = loadClass("java.sql.Timestamp"); return timestampClass;
		 case Types.DOUBLE:
		 case Types.FLOAT: if(doubleClass == null) doubleClass = loadClass("java.lang.Double"); return doubleClass;
		 case Types.REAL: if(floatClass == null) floatClass = loadClass("java.lang.Float"); return floatClass;
		 case Types.DECIMAL:
		 case Types.NUMERIC: if(bigDecimalClass == null) bigDecimalClass =  loadClass("java.math.BigDecimal"); return bigDecimalClass;
		 case Types.INTEGER: if(integerClass == null) integerClass =  loadClass("java.lang.Integer"); return integerClass;
		 case Types.TINYINT:
		 case Types.SMALLINT: if(shortClass == null) shortClass =  loadClass("java.lang.Short"); return shortClass;
		 case Types.BIT:
		 case Types.BOOLEAN: if(booleanClass == null)  booleanClass = loadClass("java.lang.Boolean"); return booleanClass;
		 case Types.BLOB:
		 case Types.VARBINARY:
		 case Types.BINARY:
		 // Binary and BLOB columns are represented as java.io.InputStream, and the CLOB case below
		 // reuses the same field.
		 case Types.LONGVARBINARY: if(inputStreamClass == null) inputStreamClass = loadClass("java.io.InputStream"); return inputStreamClass;
		 case Types.BIGINT: if(longClass == null) longClass= loadClass("java.lang.Long"); return longClass;
		 case Types.OTHER:
		 case Types.ARRAY:
		 case Types.JAVA_OBJECT:
		 case Types.DISTINCT:
		 case Types.REF:
		 case Types.STRUCT:
		 // These types have no mapped class, so callers get null, the same as from the default
		 // branch.
		 case Types.NULL: return null;
		 case Types.LONGVARCHAR:
		 case Types.VARCHAR:
		 case Types.CHAR: if (stringClass == null) stringClass = loadClass("java.lang.String"); return stringClass;
		 case Types.CLOB: if(inputStreamClass == null) inputStreamClass = loadClass("java.io.InputStream"); return inputStreamClass;
		 default: return null;
		 }
	 }

	 /**
	  * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers of
	  * classForSqlType need no try/catch for the JDK class names used here.
	  */
	 public static Class loadClass(String name) {
		 try { 
			 return Class.forName(name);
		 }
		 catch(ClassNotFoundException e) {
			 throw new NoClassDefFoundError(e.getMessage());
		 }
	 }
}
