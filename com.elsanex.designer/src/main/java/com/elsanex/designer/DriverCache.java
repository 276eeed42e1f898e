/*
 * Keeps JDBC drivers in a map by name. Registering under an existing name replaces the old driver,
 * and getDriver returns null for an unknown name.
 */
package com.elsanex.designer;

import java.sql.Driver;
import java.util.HashMap;
import java.util.Map;

public class DriverCache {
   private Map drivers = new HashMap();

   public void registerDriver(String name, Driver driver) {
      drivers.put(name, driver);
   }

   public void unregisterDriver(String name) {
      drivers.remove(name);
   }

   public Driver getDriver(String name) {
      return (Driver)drivers.get(name);
   }
}
