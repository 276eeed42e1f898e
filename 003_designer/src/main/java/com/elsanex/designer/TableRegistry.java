package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Groups source fields by table name; a blank or null name is filed under "Unknown Table".
 */
public class TableRegistry {

	private Map tables = new HashMap();
	private boolean hasDuplicates;
	private boolean hasFlagged;

	public TableRegistry()
	{
	}

	public void addField(String tableName, String fieldName, Class fieldType)
	{
		SourceField field = new SourceField(fieldName, fieldType);
		addFieldToTable(tableName, field);
	}

	public void addFieldToTable(String tableName, SourceField sourceField)
	{
		if(tableName == null || tableName.trim().length() == 0)
			tableName = "Unknown Table";
		TableGroupNode table = (TableGroupNode)tables.get(tableName);
		if(table == null)
		{
			table = new TableGroupNode(tableName);
			table.setRegistry(this);
			tables.put(tableName, table);
		}
		table.addField(sourceField);
	}

	public void addField(SourceField sourceField)
	{
		addFieldToTable(sourceField.getTable().getName(), sourceField);
	}

	public void addFields(SourceField fields[])
	{
		for(int i = 0; i < fields.length; i++)
			addField(fields[i]);

	}

	/**
	 * A table is dropped from the map as soon as its last field is removed.
	 */
	public void removeField(SourceField sourceField)
	{
		TableGroupNode table = sourceField.getTable();
		table.removeField(sourceField);
		if(table.isEmpty())
			tables.remove(table.getName());
	}
	
	public void removeFields(SourceField sourceFields[])
	{
		for(int i = 0; i < sourceFields.length; i++)
			removeField(sourceFields[i]);

	}

	/**
	 * Returns a new sorted array each call, so callers may modify it.
	 */
	public TableGroupNode[] getTables()
	{
		TableGroupNode list[] = (TableGroupNode[])tables.values().toArray(new TableGroupNode[tables.size()]);
		Arrays.sort(list);
		return list;
	}

	public boolean isEmpty()
	{
		return tables.isEmpty();
	}

	public SourceField[] getAllFields()
	{
		Set fieldSet = new HashSet();
		Iterator iter = tables.values().iterator();
		while(iter.hasNext()) 
		{
			TableGroupNode element = (TableGroupNode)iter.next();
			fieldSet.addAll(element.getFields());
		}

		return (SourceField[])fieldSet.toArray(new SourceField[fieldSet.size()]);
	}

	/**
	 * Uses equals via indexOf to find fields present in more than one table, and hides both
	 * copies. The flags only ever become true and are never reset.
	 */
	public void markDuplicates()
	{
		ArrayList fieldList = new ArrayList();
		Iterator iter = tables.values().iterator();
		while(iter.hasNext()) 
		{
			TableGroupNode table = (TableGroupNode)iter.next();
			if(table.isFlagged())
				hasFlagged = true;
			Iterator iter2 = table.getFieldSet().iterator();
			while(iter2.hasNext()) 
			{
				SourceField field = (SourceField)iter2.next();
				int index = fieldList.indexOf(field);
				if(index != -1)
				{
					hasDuplicates = true;
					field.setHidden(true);
					field.getTable().setDuplicated(true);
					SourceField existingField = (SourceField)fieldList.get(index);
					existingField.setHidden(true);
					existingField.getTable().setDuplicated(true);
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

	/**
	 * Returns the first match in map iteration order, or null when no table holds the field.
	 */
	public SourceField findField(SourceField sourceField)
	{
		SourceField field = null;
		Iterator iter = tables.values().iterator();
		for(; field == null && iter.hasNext(); field = ((TableGroupNode)iter.next()).findField(sourceField));
		return field;
	}
}
