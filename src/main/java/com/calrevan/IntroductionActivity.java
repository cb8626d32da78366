/*
 * Shows a fixed welcome text on a single screen. The layout is inflated, its introduction TextView
 * is looked up, and the text is set once as HTML so that line breaks and emphasis render. Nothing
 * is read from the launching intent, so any extras the caller adds are ignored here.
 */
package com.calrevan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.calrevan.calrevan.R;

public class IntroductionActivity extends AppCompatActivity {
    TextView introductionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);

        // setContentView must run first, or findViewById has no view to find.
        introductionView = findViewById(R.id.introduction);

        // Html.fromHtml turns each <br /> into a line break and the <b> and <i> tags into bold and
        // italic spans; the bullet characters are plain text.
        introductionView.setText(Html.fromHtml("Dear users,<br /><br />Thank you for downloading the revised and updated version of PIPING FABRICATION CALCULATOR IPC99, which now covers pipe sizes up to 48 inch diameter.<br /><br /><b><i>This App is meant for use by all those involved in pipe fabrication and in whichever capacity</b></i><br /><br />This Level-1 App is set to revolutionize pipe fabrication for it is <br /><br />● ideally designed to be a perfect syllabus for use by technical training intitutes to conduct industry endorsed diploma courses in pipe fabrication<br /><br />● is also highly suitable for those who already have some minimal experience to improvize their existing skills by way of self-study<br /><br />The uniqueness of this App is that it not only helps to arrive at perfectly accurate shape of the components being fabricated as per drawing, in shops, but also out in the field.<br /><br />This apart, the App also helps to maintain accurate dimensions of spools, which is equally important. <br /><br />In a nut shell, by using this App freshers aspiring to be pipe fitters can be trained into average fitters in about 8 to 10 months while seasoned pipe fitters can easily add an extra exposure of 4 to 5 years to their experience.<br /><br />Explore this App and discover yourself to realize that this is poised to be instrumental in enhancing your proficiency and career prospects.<br /><br />Wishing you all the very best."));
    }

}
