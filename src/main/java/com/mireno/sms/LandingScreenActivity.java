/*
 * Entry screen that checks whether any Bangla categories are stored. If none are, it starts
 * LocalDataLoadTask to load the bundled data. Otherwise it opens HomeActivity with IS_BANGLA 1 and
 * finishes itself, so pressing back from home does not return here.
 */
package com.mireno.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.mireno.sms.data.LocalDataLoadTask;
import com.mireno.sms.database.DatabaseHelper;

public class LandingScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseHelper database = new DatabaseHelper(getApplicationContext());

        // The bundled data is loaded only once, on the first start
        if (database.countCategories(1) == 0) {
            new LocalDataLoadTask(this, "home", new ProgressDialog(this), 1).execute();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("IS_BANGLA", 1);
            startActivity(intent);
            finish();
        }
    }
}
