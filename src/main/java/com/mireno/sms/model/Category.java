/*
 * Plain holder for one category: id, title, language flag and sorting. Only id and title have
 * setters. StartTest also reads page titles from Category items in the page list's adapter.
 */
package com.mireno.sms.model;

/**
 * SMS category model
 */
public class Category 
{
	int id;
	String title;
	int isBangla;
	int sorting;

	public Category()
	{
		
	}
	
	public Category(int id, String title, int isBangla, int sorting)
	{
		this.id = id;
		this.title = title;
		this.isBangla = isBangla;
		this.sorting = sorting;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public int getIsBangla()
	{
		return this.isBangla;
	}
	
	public int getSorting()
	{
		return this.sorting;
	}
}
