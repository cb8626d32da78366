/*
 * Decides after start-up whether the user may enter the app. It reads "licenceKey" from a
 * SecurePreferences store. With a key, it obtains the TrialLicence instance and opens MainActivity
 * if the licence is valid, or TrialInfo if it is not. Without a key, it needs a network before
 * obtaining the TrialLicence instance; this screen then stays up, and TrialLicence can update it
 * through setMessage.
 */
package com.calrevan;

import app.elbow.TrialLicence;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calrevan.calrevan.R;
import com.securepreferences.SecurePreferences;

import java.text.ParseException;

import org.json.JSONException;

public class TrialActivation extends AppCompatActivity {

    TrialLicence trialLicence;
    SharedPreferences preferences;
    TextView messageView;

    private boolean isNetworkAvailable() {
        // Only the presence of an active network is checked, not whether that network actually
        // reaches the internet.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    // TrialLicence calls this by name, also from OkHttp's callback thread.
    public void setMessage(final String message) {
        runOnUiThread(new Runnable() {
            public void run() { messageView.setText(message); }
        });
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing stops back from returning to this screen.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_activation);
        messageView = findViewById(R.id.splash_message);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.flash_leave_now);
        messageView.setAnimation(animation);
        // The store is opened with a fixed password and file name, so the same pair is needed to
        // read the key again.
        preferences = new SecurePreferences(this, "PREFS_PASSWORD_PLACEHOLDER", "xxyrtsrlm.xml");


        String licenseKey = preferences.getString("licenceKey", null);

        if (licenseKey == null) { // no license for the application present, check trial activation.
            if (!isNetworkAvailable()) {
                setMessage("Trial Activation requires internet connection, please connect to internet and restart the application for trial activation");
                // Returning leaves only the message on screen, and the user has to restart as it
                // says.
                return;
            } else {
                // The activity stays open after this; what follows is up to TrialLicence.
                this.trialLicence = trialLicence.getInstance(this);
                return;
            }
        } else {
            try {
                this.trialLicence = trialLicence.getInstance(this);
                // A stored key is not enough on its own: isLicenceValid decides between
                // MainActivity and TrialInfo.
                if (this.trialLicence.isLicenceValid()) {
                    this.openMainActivity();
                    return;
                } else {
                    startActivity(new Intent(this, TrialInfo.class));
                    this.finish();
                    return;
                }
            } catch (JSONException e){
                e.printStackTrace();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }
}
