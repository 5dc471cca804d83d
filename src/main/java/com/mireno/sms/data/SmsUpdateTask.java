/*
 * Downloads fresh SMS data for one language and replaces that language's stored categories and
 * messages. doInBackground builds the URL from isBangla and fetches it with HttpHelper. It deletes
 * and reloads rows only when the response parses and holds both a "category" and a "list" array.
 * onPostExecute picks a toast from the returned string and the requested flag, then opens target
 * if it is set. isBangla and target have no setter and keep 1 and null unless they are assigned
 * before execute.
 */
package com.mireno.sms.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mireno.sms.CategoryListActivity;
import com.mireno.sms.HomeActivity;
import com.mireno.sms.R;
import com.mireno.sms.database.DatabaseHelper;
import com.mireno.sms.model.Category;
import com.mireno.sms.model.SmsMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsUpdateTask extends AsyncTask<Void, Void, String> 
{
	Activity activity;
	ProgressDialog progressDialog;
	JsonParser parser;
	List<SmsMessage> messages;
	List<Category> categories;
	DatabaseHelper db; 
	/**
	 * True once the server answered or the device was online. When false, onPostExecute asks the
	 * user to check the connection.
	 */
	boolean requested = false;
	int isBangla = 1;
	String target;
	
	public SmsUpdateTask(Activity context, ProgressDialog pd) 
	{
		activity = context;
		progressDialog = pd;
	}
	
	
	private void loadCategories(String data) 
	{
		int len;
		categories = parser.parseCategories(data, "category");
		len = categories.size();
		for(int i = 0; i < len; i++)
		{
			db.insertCategory(categories.get(i));
		}
	}
	
	private void loadMessages(String data)  
	{
		int len;
		messages = parser.parseMessages(data, "list");
		len = messages.size();
		for(int i = 0; i < len; i++)
		{
			db.insertSms(messages.get(i));
		}
	}

	
	//Open activity after data load
	private void openTargetScreen(String t)
	{
		Intent intent;
		
		if(t.equals("category"))
		{
			intent = new Intent(activity, CategoryListActivity.class);
		}
		else
		{
			intent = new Intent(activity, HomeActivity.class);
		}
		intent.putExtra("IS_BANGLA", this.isBangla);
		activity.startActivity(intent);
		if(activity.getClass().getSimpleName().equals("LandingScreenActivity"))
		{
			activity.finish();
		}
	}
	
	
	@Override
	protected String doInBackground(Void... params) 
	{
		String url;
		String result;

		// The system property "sms.server" can replace the base address. The path ends in 1 for
		// Bangla and 0 for any other value.
		if(this.isBangla == 1)
			url = System.getProperty("sms.server", "https://sms-service.example") + "/tuki_taki/getSmsData/1"; //Bangla
		else
			url = System.getProperty("sms.server", "https://sms-service.example") + "/tuki_taki/getSmsData/0"; //English
			
		result = new HttpHelper().request(url, HttpHelper.GET_METHOD);
		
		// A null body while online becomes "": the request counts as made, but nothing is stored.
		// Offline, the result stays null.
		if(result == null)
		{
			if(new ConnectionChecker(activity).isOnline())
				result = "";	
		}
		this.requested = result != null;
		
		if(result != null && !result.isEmpty())
		{
			parser = new JsonParser();
			db = new DatabaseHelper(this.activity);
			try
			{
				//Keep the stored data unless the answer holds both lists
				JSONObject json = new JSONObject(result);
				// getJSONArray throws when either array is missing, which jumps to the catch block
				// before anything is deleted.
				json.getJSONArray("category");
				json.getJSONArray("list");

				// Old rows for this language are removed only after both arrays were found, and
				// before the new ones are inserted.
				db.deleteSms(this.isBangla);
				db.deleteCategories(this.isBangla);

				loadCategories(result);
				loadMessages(result);
			}
			catch (JSONException e)
			{
				// An empty result means no success toast. Because requested is already true, no
				// connection toast is shown either.
				result = "";
			}
			db.closeDatabase();
		}
		
		return result;
	}

	

	@Override
	protected void onPostExecute(String jsonResult) 
	{
		super.onPostExecute(jsonResult);
		
		// For example, a stored body gives the success toast when a dialog exists, "" gives no
		// toast, and null after an offline check gives the connection toast.
		if(jsonResult != null && !jsonResult.isEmpty())
		{
			if(progressDialog != null)
				Toast.makeText(activity, "Information updated successfully.", Toast.LENGTH_SHORT).show();
		}
		else 	if(!this.requested)
		{
			Toast.makeText(activity, "Please check your internet connection",
					Toast.LENGTH_LONG).show();
		}
		
		if(progressDialog != null)
			progressDialog.hide();

		if(target != null)
		{
			this.openTargetScreen(target);
		}
	}



	@Override
	protected void onPreExecute() 
	{
		if(progressDialog != null)
		{
	       progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	       progressDialog.setMessage(activity.getResources().getString(R.string.one_time_load_text));
	       progressDialog.setIndeterminate(true);
			progressDialog.setCanceledOnTouchOutside(false);
	       progressDialog.show();
		}
	}
}
