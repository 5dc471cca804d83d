/*
 * Sends one GET or POST request with Apache HttpClient and returns the response body as a string,
 * or null. request is requestWithParams with no parameters. Parameters become a UTF-8 form body
 * for POST or a query string appended to the URL for GET. The result is also kept in the static
 * lastResponse, which all instances share and which each call resets.
 */
package com.mireno.sms.data;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**Helper class for retrieving data from a server.
 * It handles both GET and POST methods
 */
public class HttpHelper 
{
	/**
	 * Body of the most recent response with a status below 400. It is null after an error status
	 * or an exception.
	 */
	static String lastResponse;
	public final static int POST_METHOD = 2;
	public final static int GET_METHOD = 1;
	
	public HttpHelper(){
		
	}
	
	
	/**
	 * Same as requestWithParams with null parameters, so the URL is sent unchanged.
	 */
	public String request(String url, int method)
	{
		return this.requestWithParams(url, method, null);
	}
	
	public String requestWithParams(String url, int method, List<NameValuePair> params)
	{
		 try 
		{
			HttpResponse response = null;
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Cleared first so that a failed or rejected call returns null instead of an earlier
			// body.
			lastResponse = null;
			//Check for post method
			if(method == HttpHelper.POST_METHOD)
			{
				HttpPost httpPost;
				httpPost = new HttpPost(url);
				//If api needs some parameters then add
				if(params != null)
				{    	
					// encoding params in UTF-8 format
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}
				response = httpClient.execute(httpPost);
			}
			else if (method == HttpHelper.GET_METHOD)
			{
				if(params != null)
				{
					//Append params to url
					String paramString = URLEncodedUtils.format(params, "utf-8");  
					// The URL must not already hold a query, because "?" is always added. For
					// example, pairs q="a b" and n=1 give url?q=a+b&n=1.
					url += "?" + paramString;
				}
				HttpGet httpGet = new HttpGet(url);
				response = httpClient.execute(httpGet);
				
			}
			//Get valid response from server
			if(response.getStatusLine().getStatusCode() < 400)
				lastResponse = EntityUtils.toString( response.getEntity());
		}           
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{	
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
	   	 }
		
		return lastResponse;
		
	} 
	
}
