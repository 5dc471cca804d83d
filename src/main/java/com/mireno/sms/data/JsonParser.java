/*
 * Turns a JSON text into lists of SmsMessage or Category objects. Each method reads the named
 * array from the top-level object and builds one model object per element from fixed keys. When
 * the input is null, the method logs and returns an empty list. When there is a JSON error, it
 * returns whatever it had collected so far, so the result is never null.
 */
package com.mireno.sms.data;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mireno.sms.model.Category;
import com.mireno.sms.model.SmsMessage;

public class JsonParser 
{

	/**
	 * Expects {name: [...]}, where each element has integer "id" and "category_id" and string
	 * "sms_text".
	 */
	public ArrayList<SmsMessage> parseMessages(String data, String jsonObjectName)
	{
		
		JSONObject jObject;
		String messageText;
		int messageId, catId;
		
		ArrayList<SmsMessage> messages = new ArrayList<SmsMessage>();
		
		if(data != null)
		{
			try 
			{
				jObject = new JSONObject(data);
				JSONArray jObjectArr =  jObject.getJSONArray(jsonObjectName);
				
				// The length is read once, since the array is not modified inside the loop.
				for (int i = 0, count = jObjectArr.length(); i< count; i++) 
				{
					JSONObject jObjectRes = jObjectArr.getJSONObject(i);
					messageId = jObjectRes.getInt("id");
					catId = jObjectRes.getInt("category_id");
					messageText = jObjectRes.getString("sms_text");
					messages.add(new SmsMessage(messageId, messageText, catId));
				}
		 
			} 
			catch (JSONException e) 
			{
				 // A missing or mistyped key in element i stops the loop. Elements before i are
				 // kept and the rest are dropped.
				 e.printStackTrace();
			}
		}
		else
		{
			Log.e("parseJsonData", "Couldn't parse data from json object");
		}
		return messages;
	}
	
	
	//Parse and return categories from json object
	public ArrayList<Category> parseCategories(String data, String jsonObjectName)
	{
		// Each element needs integer "id", "is_bangla" and "sorting", and string "title". Failures
		// behave as in parseMessages.
		JSONObject jObject;
		String categoryTitle;
		int categoryId, isBangla, sorting;
		
		ArrayList<Category> categories = new ArrayList<Category>();
		
		if(data != null)
		{
			try 
			{
				jObject = new JSONObject(data);
				JSONArray jObjectArr =  jObject.getJSONArray(jsonObjectName);
				for (int i = 0, count = jObjectArr.length(); i< count; i++) 
				{
					JSONObject jObjectRes = jObjectArr.getJSONObject(i);
					categoryId = jObjectRes.getInt("id");
					categoryTitle = jObjectRes.getString("title");
					isBangla = jObjectRes.getInt("is_bangla");
					sorting = jObjectRes.getInt("sorting");
					categories.add(new Category(categoryId, categoryTitle, isBangla, sorting));
				}
		 
			} 
			catch (JSONException e) 
			{
				 e.printStackTrace();
			}
		}
		else
		{
			Log.e("parseJsonData", "Couldn't parse data from json object");
		}
		return categories;
	}

}
