/*
 * Serves as the home screen: onCreate wires the toolbar, a navigation drawer with its toggle, and
 * the chapter grid, then hands taps to two listeners. Drawer items start IntroductionActivity or
 * DesclaimerActivity, each with chapterId "-1" and a title extra, and the drawer is closed
 * afterwards. A grid tap at position 0 opens the general notes screen, and a tap at any other
 * position opens SubChapters with the chapter id shifted down by one. Back first closes an open
 * drawer and finishes the activity only when the drawer is shut.
 */
package com.calrevan;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calrevan.calrevan.R;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // Ids not matched here start nothing, yet they still close the drawer and return true,
        // which marks the item as handled.
        if (id == R.id.introduction) {
            intent = new Intent(getBaseContext(), IntroductionActivity.class);
            intent.putExtra("chapterId","-1");
            intent.putExtra("title","General Notes");
            startActivity(intent);
        } else if (id == R.id.desclaimer) {
            intent = new Intent(getBaseContext(),DesclaimerActivity.class);
            intent.putExtra("chapterId","-1");
            intent.putExtra("title","General Notes");
            startActivity(intent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Closing an open drawer uses up the back press, so the user leaves this screen only with
        // the drawer shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);



        GridView gridview = findViewById(R.id.gridview);
        gridview.setAdapter(new ChapterGridAdapter(this));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("Position", position+"");
                Intent intent;
                // Positions follow ChapterGridAdapter's labels: position 3, shown as "Chapter 2",
                // sends chapterId "2", and the last position, 11, sends "10", the id that
                // SubChapters and SubChapterDetails treat specially.
                if (position == 0) {
                    intent = new Intent(getBaseContext(), GeneralNotesDetails.class);
                    intent.putExtra("chapterId","0");
                    intent.putExtra("title","General Notes");
                } else {
                    intent =  new Intent(getBaseContext(), SubChapters.class);
                    intent.putExtra("chapterId",(position-1)+"");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item of the inflated menu is handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
