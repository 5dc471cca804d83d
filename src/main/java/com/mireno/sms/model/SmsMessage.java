/*
 * Holds one SMS text with its id and category id, plus a rank and a favourite flag that are set
 * through setters. The three-argument constructor leaves rank and isFavorite at 0.
 */
package com.mireno.sms.model;

/**
 * SMS message model
 */
public class SmsMessage 
{
	int messageId;
	String messageText;
	int categoryId;
	int rank;
	/**
	 * Kept as an int; it is 0 unless setIsFavorite is called.
	 */
	int isFavorite;

	public SmsMessage()
	{
		
	}
	
	public SmsMessage(int id, String messageText, int categoryId)
	{
		this.messageId = id;
		this.messageText = messageText;
		this.categoryId = categoryId; 
	}
	
	public int getMessageId()
	{
		return this.messageId;
	}
	
	public void setMessageId(int id)
	{
		this.messageId = id;
	}
	
	
	public void setMessageText(String messageText)
	{
		this.messageText = messageText;
	}
	
	public String getMessageText()
	{
		return this.messageText;
	}
	
	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public int getCategoryId() 
	{
		return this.categoryId;
	}


	public void setIsFavorite(int isFavorite) 
	{
		this.isFavorite = isFavorite;
		
	}
	
	public int getRank()
	{
		return this.rank;
	}
	
	public int getIsFavorite()
	{
		return this.isFavorite;
	}
}
