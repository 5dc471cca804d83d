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
	int score;

	public SmsMessage()
	{
		
	}
	
	public SmsMessage(int id, String msg, int categoryId)
	{
		this.messageId = id;
		this.messageText = msg;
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
	
	
	public void setMessageText(String msg)
	{
		this.messageText = msg;
	}
	
	public String getMessageText()
	{
		return this.messageText;
	}
	
	public void setRank(int r)
	{
		this.rank = r;
	}

	public int getCategoryId() 
	{
		return this.categoryId;
	}


	public void setScore(int sc) 
	{
		this.score = sc;
		
	}
	
	public int getRank()
	{
		return this.rank;
	}
	
	public int getScore()
	{
		return this.score;
	}
}
