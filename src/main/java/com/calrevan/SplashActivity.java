/*
 * Sends app start-up on to TrialActivation once two permissions are in place. On API 23 and above
 * it checks READ_PHONE_STATE and ACCOUNT_MANAGER. If either is missing it requests both with
 * request code 1 and waits for onRequestPermissionsResult. Otherwise, and on older versions, it
 * starts TrialActivation at once and finishes.
 */
package com.calrevan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mainIntent;
        // Runtime permission requests exist only from API 23; older versions grant declared
        // permissions at install time.
        if(Build.VERSION.SDK_INT>=23){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCOUNT_MANAGER)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCOUNT_MANAGER
                        },
                        1);

                // Returning keeps the splash open, so navigation then happens only in the result
                // callback.
                return;
            } else {
                mainIntent = new Intent(this, TrialActivation.class);
            }
        }else{
            mainIntent = new Intent(this, TrialActivation.class);
        }
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // Only the first result, READ_PHONE_STATE, is checked; if it is refused or the
                // result array is empty, nothing is started and this screen stays.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, TrialActivation.class));
                    finish();

                }
                return;
            }


        }
    }





}
