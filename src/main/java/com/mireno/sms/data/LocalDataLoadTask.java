/*
 * Loads the bundled SMS data into the local database off the UI thread, then moves to another
 * screen. doInBackground copies the raw archive into the app's private files directory and
 * extracts it there. It then reads data.json, inserts its categories and messages through
 * DatabaseHelper, and deletes the archive and the JSON file. onPreExecute shows the optional
 * progress dialog; onPostExecute hides it, shows a toast and opens the target screen. parser and
 * database are only created in doInBackground, so loadCategories and loadMessages rely on being
 * called after that.
 */
package com.mireno.sms.data;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mireno.sms.CategoryListActivity;
import com.mireno.sms.HomeActivity;
import com.mireno.sms.R;
import com.mireno.sms.database.DatabaseHelper;
import com.mireno.sms.model.Category;
import com.mireno.sms.model.SmsMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

public class LocalDataLoadTask extends AsyncTask<Void, Void, String> 
{
	private Activity activity;
	private ProgressDialog progressDialog;
	private JsonParser parser;
	private DatabaseHelper database; 
	/**
	 * A value of "category" opens CategoryListActivity, any other non-null value opens
	 * HomeActivity, and null opens nothing.
	 */
	private String target;
	/**
	 * Forwarded to the opened screen as the IS_BANGLA extra. The constructor always overwrites the
	 * default of 1.
	 */
	private int isBangla = 1;
	
	
	public LocalDataLoadTask(Activity context,String	target, ProgressDialog pd, int isBangla) 
	{
		this.activity = context;
		this.progressDialog = pd;
		this.target = target;
		this.isBangla = isBangla;
	}
	
	/**
	 * Joins lines with a single "\n" between them and no trailing newline, so "a\r\nb\n" becomes
	 * "a\nb". The reader uses the platform default charset.
	 */
	private static String readStream(InputStream is) throws IOException 
	{
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                is));

        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        // Lets the first line go in without a separator, so the result never starts with "\n".
        Boolean firstLine = true;

        while ((line = bufferedReader.readLine()) != null) {
            if (firstLine) {
                stringBuilder.append(line);
                firstLine = false;
            } else {
                stringBuilder.append("\n").append(line);
            }
        }

        bufferedReader.close();

        return stringBuilder.toString();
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
		// Only the landing screen is finished after the new screen starts, which takes it off the
		// back stack. Other callers stay open.
		if(activity.getClass().getSimpleName().equals("LandingScreenActivity"))
		{
			activity.finish();
		}
	}
	
	//Copy a raw resource into the given stream
	private void copyRawResource(int resourceId, OutputStream outputStream) throws IOException
	{
		// Both this stream and the caller's outputStream are closed in the finally block, so the
		// caller must not use outputStream afterwards.
		InputStream	is = activity.getResources().openRawResource(resourceId);
		byte[] buffer = new byte[1024];
		int read;

		try
		{
		    // read returns -1 at end of stream, and the "> 0" test stops the loop on that.
		    while((read = is.read(buffer)) > 0)
		    {
		        outputStream.write(buffer, 0, read);
		    }
		}
		finally
		{
			try
		    {
		        is.close();
		        outputStream.close();
		    }
		    catch (IOException e)
		    {
		        e.printStackTrace();
		    }
		}
	}
	
	//Extract data.zip file
	private void extractZip(File sourceFile, File destFile)
	{
		try
		{
			boolean dirReady = true;
		    // If the directory is missing and cannot be created, nothing is extracted, and reading
		    // data.json afterwards fails.
		    if(!destFile.exists())
		    {
		    	dirReady = destFile.mkdirs();
		    }
		    if(dirReady)
		    {
				final String zipPassword = PasswordProvider.getPassword("zingaluZungula");
				ZipFile zip = new ZipFile(sourceFile);
				//Set the password only for encrypted archives
				if(zip.isEncrypted()) 
					zip.setPassword(zipPassword);
				// Writes every entry under destFile. data.json must sit at the archive root for
				// readFileText to find it.
				zip.extractAll(destFile.getPath());
		    }
		} 
		catch (ZipException e) 
		{
			e.printStackTrace();
		}
	}
	
	
	private void loadCategories(String data) 
	{
		int len;
		// Reads the array named "category" from the same JSON text that loadMessages uses.
		List<Category> categories = parser.parseCategories(data, "category");
		len = categories.size();
		for(int i = 0; i < len; i++)
		{
			database.insertCategory(categories.get(i));
		}
	}
	
	private void loadMessages(String data)  
	{
		int len;
		// Reads the array named "list". Each parsed message is inserted one at a time.
		List<SmsMessage> messages = parser.parseMessages(data, "list");
		len = messages.size();
		for(int i = 0; i < len; i++)
		{
			database.insertSms(messages.get(i));
		}
	}
	
	private static String readFileText(String filePath) throws IOException 
	{
		InputStream inputStream;
		File file = new File(filePath);
		inputStream = new FileInputStream(file);
		String jsonText = readStream(inputStream);
		inputStream.close();
		return jsonText;
	}
	
	
	@Override
	protected String doInBackground(Void... params) 
	{
		String jsonData = null;
		String zipFilePath = "";
		String unZipDirPath = "";
		String jsonFilePath = "";
		
		// openFileOutput("data.zip") writes into getFilesDir(), so zipFilePath names the same file
		// that the copy step produces.
		String storageRootDir = this.activity.getFilesDir().getAbsolutePath();
		zipFilePath = storageRootDir+"/data.zip";
		unZipDirPath = storageRootDir+"/";
		jsonFilePath = storageRootDir+"/data.json";
		
		parser = new JsonParser();
		database = new DatabaseHelper(this.activity);
		
		//Copy data zip file from raw to internal storage
		try 
		{
			// MODE_PRIVATE replaces any data.zip left from an earlier run.
			OutputStream outputStream = activity.openFileOutput("data.zip", Context.MODE_PRIVATE);

			copyRawResource(R.raw.data, outputStream);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		

		File sourceFile = new File(zipFilePath);
		File destFile = new File(unZipDirPath);
		File jsonFile = new File(jsonFilePath);
		
		//Extract zip file
		this.extractZip(sourceFile, destFile);

		
		try 
		{
			// If copying or extracting failed, the file is missing; jsonData then stays null and
			// nothing is inserted.
			jsonData = readFileText(jsonFilePath);
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		// Categories are inserted before messages, and the database is closed only after both.
		if(jsonData != null && !jsonData.isEmpty())
		{
			loadCategories(jsonData);
			loadMessages(jsonData);
			database.closeDatabase();
		}
		
		// Both files are removed whether loading worked or not. The log line needs both deletions
		// to succeed.
		boolean deleted = sourceFile.delete();
		deleted &= jsonFile.delete();
		if(deleted)
		{
			Log.d("files", "successfully removed");
		}
	
		// onPostExecute uses this text to choose between the success and failure toasts.
		return jsonData;
	}

	

	@Override
	protected void onPostExecute(String jsonResult) 
	{
		super.onPostExecute(jsonResult);

		// The success toast needs a progress dialog, but the failure toast is shown even without
		// one.
		if(jsonResult != null && !jsonResult.isEmpty())
		{
			if(progressDialog != null)
			{
				Toast.makeText(activity, R.string.successfully_load_text,
						Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(activity, "Your phone has no external storage.",
					Toast.LENGTH_LONG).show();
		}
		
	
		if(progressDialog != null)
			progressDialog.hide();

		// With a null target, the current screen stays in place.
		if(target != null)
		{
			this.openTargetScreen(target);
		}
	}

	@Override
	protected void onPreExecute() 
	{
		// Without a dialog, the load runs with no visible progress.
		if(progressDialog != null)
		{
	       progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	       progressDialog.setMessage(activity.getResources().getString(R.string.one_time_load_text));
	       progressDialog.setIndeterminate(true);
			// Touches outside the dialog do not close it while loading.
			progressDialog.setCanceledOnTouchOutside(false);
	       progressDialog.show();
		}
	}

}
