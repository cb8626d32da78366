/*
 * Shows a fixed disclaimer: onCreate inflates activity_desclaimer, finds the descs TextView and
 * fills it with HTML text rendered through Html.fromHtml.
 */
package com.calrevan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.calrevan.calrevan.R;

public class DesclaimerActivity extends AppCompatActivity {
    TextView descView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desclaimer);

        descView = findViewById(R.id.descs);
	    // Three concatenated literals form one HTML string, and each <br /><br /> pair leaves a
	    // blank line between paragraphs.
	    descView.setText(Html.fromHtml("The contents of this App are subject to change without notice." +
    "<br /><br />NORTHWIND TOOLWORKS assumes no responsibility for any loss or claims by the users or third parties which may arise due to the use of this App." +
    "<br /><br />The images in this App may be subject to copy right."));
    }


}
