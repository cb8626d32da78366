/*
 * Displays the static manual layout and nothing more; it reads no intent extras and sets up no
 * listeners.
 */
package com.calrevan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calrevan.calrevan.R;

public class ManualActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
    }
}
