/*
 * Groups field entries into named TableGroup objects, kept in a map keyed by table name. A group
 * is created on first use and dropped when its last column is removed. markDuplicates scans all
 * groups, flags entries that occur more than once, and records whether any were found and whether
 * any group is visible. Both flags are only ever set to true. getTables returns the groups sorted;
 * getAllFields returns the columns merged.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TableRegistry {

	/**
	 * Keyed by table name exactly as given, after blank names have been mapped to Unknown Table.
	 */
	private Map tables = new HashMap();
	private boolean hasDuplicates;
	private boolean hasFlagged;

	public TableRegistry()
	{
	}

	public void addField(String tableName, String fieldName, Class fieldType)
	{
		PropertyEntry field = new PropertyEntry(fieldName, fieldType);
		addFieldToTable(tableName, field);
	}

	public void addFieldToTable(String tableName, PropertyEntry sourceField)
	{
		// Null or whitespace-only names all go into one shared Unknown Table group.
		if(tableName == null || tableName.trim().length() == 0)
			tableName = "Unknown Table";
		TableGroup table = (TableGroup)tables.get(tableName);
		if(table == null)
		{
			table = new TableGroup(tableName);
			// The new group gets a back-reference to this registry before it is stored.
			table.setDataTable(this);
			tables.put(tableName, table);
		}
		table.addColumn(sourceField);
	}

	public void addField(PropertyEntry sourceField)
	{
		// Uses the name of the entry's current owner, so the entry must already belong to a group.
		addFieldToTable(sourceField.getOwner().getName(), sourceField);
	}

	public void addFields(PropertyEntry fields[])
	{
		for(int i = 0; i < fields.length; i++)
			addField(fields[i]);

	}

	public void removeField(PropertyEntry sourceField)
	{
		// Works through the entry's owner rather than the map, then removes the map key by that
		// group's name.
		TableGroup table = sourceField.getOwner();
		table.removeColumn(sourceField);
		if(table.isEmpty())
			tables.remove(table.getName());
	}
	
	public void removeFields(PropertyEntry sourceFields[])
	{
		for(int i = 0; i < sourceFields.length; i++)
			removeField(sourceFields[i]);

	}

	public TableGroup[] getTables()
	{
		TableGroup list[] = (TableGroup[])tables.values().toArray(new TableGroup[tables.size()]);
		// Sorts by TableGroup's natural order, so TableGroup must be Comparable. The array is a
		// fresh copy on each call.
		Arrays.sort(list);
		return list;
	}

	public boolean isEmpty()
	{
		return tables.isEmpty();
	}

	public PropertyEntry[] getAllFields()
	{
		// A HashSet merges equal entries from different tables, so the result has no repeats and
		// no defined order.
		Set fieldSet = new HashSet();
		Iterator iter = tables.values().iterator();
		while(iter.hasNext()) 
		{
			TableGroup element = (TableGroup)iter.next();
			fieldSet.addAll(element.getColumnSet());
		}

		return (PropertyEntry[])fieldSet.toArray(new PropertyEntry[fieldSet.size()]);
	}

	public void markDuplicates()
	{
		// Holds the first occurrence of each entry; indexOf compares with equals, so equal entries
		// count as duplicates even when they are different objects.
		ArrayList fieldList = new ArrayList();
		Iterator iter = tables.values().iterator();
		while(iter.hasNext()) 
		{
			TableGroup table = (TableGroup)iter.next();
			// hasFlagged is set by any visible group, whether or not it contains duplicates.
			if(table.isVisible())
				hasFlagged = true;
			Iterator iter2 = table.getColumnSet().iterator();
			while(iter2.hasNext()) 
			{
				PropertyEntry field = (PropertyEntry)iter2.next();
				int index = fieldList.indexOf(field);
				// Both the new entry and the first one seen are hidden, and their owning groups
				// are selected. For example, id in tables A and B hides both entries and selects A
				// and B.
				if(index != -1)
				{
					hasDuplicates = true;
					field.setHidden(true);
					field.getOwner().setSelected(true);
					PropertyEntry existingField = (PropertyEntry)fieldList.get(index);
					existingField.setHidden(true);
					existingField.getOwner().setSelected(true);
				} 
				else
				{
					fieldList.add(field);
				}
			}
		}

	}

	public boolean hasDuplicates()
	{
		return hasDuplicates;
	}

	public boolean hasFlagged()
	{
		return hasFlagged;
	}

	public PropertyEntry findField(PropertyEntry sourceField)
	{
		PropertyEntry field = null;
		Iterator iter = tables.values().iterator();
		// Stops at the first group that returns a non-null match; if several groups match, HashMap
		// iteration order decides which one wins.
		for(; field == null && iter.hasNext(); field = ((TableGroup)iter.next()).findMatchingColumn(sourceField));
		return field;
	}
}
