package com.calrevan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calrevan.calrevan.R;

/**
 * Shown by TrialActivation when the stored licence is no longer valid.
 */
public class TrialInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only sets the layout and reads no extras.
        setContentView(R.layout.activity_trial_info);
    }
}
