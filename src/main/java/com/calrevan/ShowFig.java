/*
 * Shows one figure in a zoomable PhotoView: the figImg extra is prefixed with "l" and looked up by
 * name among the app's drawables.
 */
package com.calrevan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import uk.co.senab.photoview.PhotoView;
import com.calrevan.calrevan.R;

public class ShowFig extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_fig);

        String drawable = getIntent().getStringExtra("figImg");
        PhotoView showFigImgView = findViewById(R.id.photo_view);
        Log.v("figImg", drawable);

        // Example: figImg "s32" resolves the drawable named "ls32"; getIdentifier returns 0 when
        // no drawable has that name.
        int picid = getResources().getIdentifier("l"+drawable, "drawable", getPackageName());
        showFigImgView.setImageResource(picid);
    }
}
