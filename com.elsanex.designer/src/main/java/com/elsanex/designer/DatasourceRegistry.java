/*
 * Keeps the designer's list of data source descriptions, mirrored in an Eclipse preference store
 * under per-index keys, and fills reports against them. The constructor reads the list from the
 * store, and setDataSources erases the old entries, writes the new ones and then tells registered
 * DataChangeListener instances. Name lookups scan the array in order. runReport finds a
 * description by name and fills the report on a worker thread whose context class loader sees the
 * report file's classpath, polling a progress monitor for cancellation.
 */
package com.elsanex.designer;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.preference.IPreferenceStore;

public class DatasourceRegistry
{
	/**
	 * The store that loadDataSources reads and setDataSources rewrites; it is fixed at
	 * construction.
	 */
	private IPreferenceStore preferenceStore;
	/**
	 * Descriptions in index order; each one's array index is also its key suffix in the store.
	 */
	private DataSourceDescription[] dataSources;

	private ArrayList listeners = new ArrayList();

	public DatasourceRegistry()
	{
		this(DesignerPlugin.getDefault().getPreferenceStore());
	}

	public DatasourceRegistry(IPreferenceStore ps)
	{
		this.preferenceStore = ps;
		loadDataSources();
	}

	private void loadDataSources()
	{
		ArrayList dsList = new ArrayList();
		// Reads indices upward from 0, so entries stored after a gap are never read. Example:
		// stored types 2, 8, 0 at indices 0 to 2 give a JdbcDataSource and then a
		// ManualDataSource.
		for (int i = 0; ; i++)
		{
			// A stored type of 0 marks the end of the list
			int type = preferenceStore.getInt("datasource.type." + i);
			if (type == 0) break;

			// Only the codes 1, 2, 4 and 8 are known; any other nonzero code aborts loading with a
			// RuntimeException.
			DataSourceDescription ds = null;
			if (type == 1) ds = new EmptyDataSource();
			else if (type == 2) ds = new JdbcDataSource();
			else if (type == 4) ds = new XmlDataSource();
			else if (type == 8)
				ds = new ManualDataSource();
			else throw new RuntimeException("Invalid data source type: "
				+ type);

			ds.loadFrom(preferenceStore, i);
			dsList.add(ds);
		}
		dataSources = (DataSourceDescription[])
			dsList.toArray(new DataSourceDescription[dsList.size()]);
	}

	public void setDataSources(DataSourceDescription[] dataSources)
	{
		// Old entries are removed and disposed before the new ones are saved, so every old index
		// goes through removeFrom. Example: replacing 3 descriptions with 2 calls removeFrom for 0
		// to 2, then saveTo for 0 and 1.
		if (this.dataSources != null) unbindDataSources(this.dataSources);
		this.dataSources = dataSources;
		bindDataSources(this.dataSources);
		notifyListeners();
	}

	private void bindDataSources(DataSourceDescription[] dataSources)
	{
		for (int i = 0; i < dataSources.length; i++)
		{
			dataSources[i].saveTo(preferenceStore, i);
		}
	}

	private void unbindDataSources(DataSourceDescription[] dataSources)
	{
		for (int i = 0; i < dataSources.length; i++)
		{
			dataSources[i].removeFrom(preferenceStore, i);
			dataSources[i].dispose();
		}
	}

	public DataSourceDescription[] getDataSources()
	{
		if (dataSources == null) return new DataSourceDescription[0];

		// Returns each element's copy() result, unlike getDataSource, which hands out the held
		// instance.
		DataSourceDescription[] copies = new DataSourceDescription[dataSources.length];
		for (int i = 0; i < copies.length; i++)
		{
			copies[i] = dataSources[i].copy();
		}
		return copies;
	}

	public String[] getDataSourceNames()
	{
		if (dataSources == null) return new String[0];

		String[] dataSourceNames = new String[dataSources.length];
		for (int i = 0; i < dataSourceNames.length; i++)
		{
			dataSourceNames[i] = dataSources[i].getName();
		}
		return dataSourceNames;
	}

	public String[] getActiveDataSourceNames()
	{
		if (dataSources == null) return new String[0];

		ArrayList namesList = new ArrayList(dataSources.length);
		for (int i = 0; i < dataSources.length; i++)
		{
			if (dataSources[i].isActive()) namesList.add(dataSources[i].getName());
		}
		return (String[]) namesList.toArray(new String[namesList.size()]);
	}

	public DataSourceDescription getDataSource(String dataSourceName)
		throws DesignerException
	{
		if (dataSources != null)
		{
			for (int i = 0; i < dataSources.length; i++)
			{
				// The first name match wins.
				if (dataSources[i].getName().equals(dataSourceName))
				{
					return dataSources[i];
				}
			}
		}
		throw new DesignerException(
			"No datasource description was found for: " + dataSourceName);
	}

	public boolean hasDataSource(String dataSourceName)
	{
		if (dataSources != null)
		{
			for (int i = 0; i < dataSources.length; i++)
			{
				if (dataSources[i].getName().equals(dataSourceName)) return true;
			}
		}
		return false;
	}

	public void addListener(DataChangeListener listener)
	{
		// Removing first keeps one entry per listener and moves a re-added listener to the end of
		// the notification order.
		listeners.remove(listener);
		listeners.add(listener);
	}

	public void removeListener(DataChangeListener listener)
	{
		listeners.remove(listener);
	}

	public void notifyListeners()
	{
		if (listeners.isEmpty()) return;
		// Iterating a clone lets a listener add or remove listeners inside handle without
		// disturbing this loop.
		List copy = (List) listeners.clone();
		for (int i = 0; i < copy.size(); i++)
		{
			((DataChangeListener) copy.get(i)).handle(this);
		}
	}

	public JasperPrint runReport(String dataSourceName,
		ReportSource reportSource, Map parameters, IProgressMonitor monitor)
		throws DesignerException
	{
		try
		{
			// The new loader covers the report file's classpath URLs and delegates to this class's
			// loader as its parent.
			URL[] urls = ClassPathUtil.getFileClasspathUrls(
				reportSource.getFile2());
			ClassLoader classLoader = new URLClassLoader(
				urls, getClass().getClassLoader());

			// The report is filled on its own thread so the monitor can cancel it
			ReportRunner runner = new ReportRunner(getDataSource(dataSourceName),
				reportSource.getReport(), parameters);
			Thread t = new Thread(runner);
			t.setContextClassLoader(classLoader);
			t.start();

			try
			{
				// Waits in 1000 ms slices so a cancel is seen within about a second. The fill
				// thread is interrupted and joined before OperationCanceledException is thrown.
				while (t.isAlive())
				{
					if (monitor.isCanceled())
					{
						t.interrupt();
						t.join();
						throw new OperationCanceledException();
					}
					t.join(1000);
				}
			}
			catch (InterruptedException ie)
			{
				// An interrupt of the calling thread is reported as cancellation too.
				throw new OperationCanceledException();
			}

			// Read only after the fill thread has ended, so the runner's result is final here.
			if (runner.getError() != null) rethrow(runner.getError());
			return runner.getPrint();
		}
		catch (JavaModelException jme) { throw new DesignerException(jme); }
		catch (MalformedURLException mue) { throw new DesignerException(mue); }
		catch (CoreException ce) { throw new DesignerException(ce); }
	}

	/**
	 * RuntimeException and DesignerException are rethrown unchanged; any other Throwable, an Error
	 * included, is wrapped in a new DesignerException.
	 */
	private void rethrow(Throwable t) throws DesignerException
	{
		if (t instanceof RuntimeException) throw (RuntimeException) t;
		if (t instanceof DesignerException) throw (DesignerException) t;
		throw new DesignerException(t);
	}
}
