package com.calrevan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrevan.calrevan.R;

public class IndexBrowser extends AppCompatActivity {

    /**
     * Labels shown when the activity is opened with chapter id -1; any other chapter id lists that
     * chapter's pages.
     */
    String[] chapterNames = {"Chapter 0","Chapter 1","Chapter 2","Chapter 3","Chapter 4","Chapter 5","Chapter 6","Chapter 7","Chapter 8","Chapter 9",};
    /**
     * Indexed by chapter number 0 to 9 and filled in onCreate before any list is built.
     */
    Integer[] pageCounts = new Integer[10];
    String chapterIdText = "";
    Integer chapterNumber;
    /**
     * Returns the array the list adapter shows; it has to be called after pageCounts is filled,
     * since it may index that array by chapterNumber.
     */
    private String[] buildChapterNames(Integer chapterNumber) {
        if (this.chapterNumber == -1 ){
            return this.chapterNames;
        }
        String[] pageNames = new String[this.pageCounts[chapterNumber]];
        for (int i = this.pageCounts[chapterNumber]; i > 0; i--) {
            pageNames[i - 1] = "."+i;
        }
        return pageNames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_notes_index);

        pageCounts[0] = 20;
        pageCounts[1] = 10;
        pageCounts[2] = 5;
        pageCounts[3] = 5;
        pageCounts[4] = 7;
        pageCounts[5] = 18;
        pageCounts[6] = 4;
        pageCounts[7] = 19;
        pageCounts[8] = 8;
        pageCounts[9] = 23;

        this.chapterIdText = getIntent().getStringExtra("chapterId");
        // The "chapterId" extra must hold an integer string, or parseInt throws and the activity
        // fails to start.
        this.chapterNumber = Integer.parseInt(this.chapterIdText);

        // connecting the chapterName String to ArrayAdapter. Adapter is a connecter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.chapter_list_item,buildChapterNames(this.chapterNumber));
        // connect the ArrayAdapter to the ListView
        ListView listView = findViewById(R.id.chapters_list);
        // fill ListView with the ArrayAdapter. The ListView will now display the contents of chapterNames in the gui
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Tapping a row opens another IndexBrowser, passing the row position as its
                // chapter id and the row text as its title.
                Intent intent = new Intent(getBaseContext(),IndexBrowser.class);
                intent.putExtra("chapterId",Integer.valueOf(position).toString());
                intent.putExtra("title",((TextView)v).getText());
                startActivity(intent);
            }
        });


    }

}
