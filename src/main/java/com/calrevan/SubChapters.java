/*
 * Lists a chapter's items in a grid built by SubChapterGridAdapter for the chapterId extra, and
 * starts a detail screen for the tapped cell. Both target screens receive the chapter id, the
 * tapped cell's tag as figId, and the tapped position as a string.
 */
package com.calrevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calrevan.calrevan.R;

public class SubChapters extends Activity {
    private String chapterId;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.chapterId = getIntent().getStringExtra("chapterId");
        setContentView(R.layout.activity_sub_chapter);
        GridView gridview = findViewById(R.id.gridview);
        gridview.setAdapter(new SubChapterGridAdapter(this,this.chapterId));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("position listener", position+"");
                Intent intent;
                // Chapter "10" gets no notes screen here: its position 0 opens SubChapterDetails,
                // which shifts that position to show image "s101". Every other chapter opens
                // ChapterNotes at position 0.
                if (position == 0 && !chapterId.equals("10") ) {
                    intent = new Intent(getBaseContext(), ChapterNotes.class);
                    intent.putExtra("chapterId",chapterId);
                    // The adapter must tag every cell view; a missing tag makes toString throw.
                    intent.putExtra("figId",view.getTag().toString());
                } else {
                    intent =  new Intent(getBaseContext(), SubChapterDetails.class);
                    intent.putExtra("chapterId",chapterId);
                    intent.putExtra("figId",view.getTag().toString());
                }
                intent.putExtra("position",position+"");
                startActivity(intent);
            }
        });

    }
}
