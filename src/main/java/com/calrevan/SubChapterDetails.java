/*
 * Shows one sub-chapter figure in a zoomable PhotoView, chosen from the chapterId, figId and
 * position extras that SubChapters sends. The drawable name is "ls" followed by the chapter and
 * the position. The calculate button opens FigForm with the figId and the matching "s" name, and
 * it is removed for figIds "-1", "-2" and "-3".
 */
package com.calrevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import uk.co.senab.photoview.PhotoView;
import com.calrevan.calrevan.R;

public class SubChapterDetails extends Activity {

    Intent figIntent;
    private String chapterId;
    private String figId;
    private String position;

    public void openFigForm(View view) {//calculate click listener.
        figIntent = new Intent(getApplicationContext(),FigForm.class);
        figIntent.putExtra("figId",this.figId);
        // Chapter "10" shifts the position by one: chapter "10" at position "0" gives "s101",
        // while chapter "4" at position "3" gives "s43".
        String item = "s"+this.chapterId+(this.chapterId.equals("10")? Integer.parseInt(this.position) + 1 : this.position)+"";
        Log.v("item", item);
        figIntent.putExtra("figImg",item);
        startActivity(figIntent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        this.chapterId = intent.getStringExtra("chapterId");
        this.figId = intent.getStringExtra("figId");
        this.position = intent.getStringExtra("position");

        setContentView(R.layout.activity_sub_details);

        PhotoView img = findViewById(R.id.photo_view);
        Button calculateBtn = findViewById(R.id.calculate);

        calculateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFigForm(v);
            }
        });

        // GONE, unlike INVISIBLE, also frees the button's layout space.
        if (figId.equals("-1") || figId.equals("-2") || figId.equals("-3")) {
            calculateBtn.setVisibility(View.GONE);
        }
        // The same naming rule as openFigForm; "position" must be a numeric string for chapter
        // 10, or parseInt throws.
        String imageName = !this.chapterId.equals("10") ?"s" + this.chapterId +this.position : "s" + this.chapterId + (Integer.parseInt(this.position)+1);
        if (this.chapterId.equals("10")) {
            Log.v("item 10", imageName);
        }
        // getIdentifier returns 0 if no drawable has this name.
        int picid = getResources().getIdentifier("l"+imageName, "drawable", getPackageName());
        img.setImageResource(picid);



    }
}
