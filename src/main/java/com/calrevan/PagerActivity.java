/*
 * Pages through one chapter's figures in a horizontal UltraViewPager, whose ChapterPagerAdapter is
 * given the chapterId from the intent. A page-change listener records the current page and shows
 * or hides the calculate button for each page. onClickChooseChapter reads the pager's current item
 * and starts FigForm with a figure id and an image name built from the chapter and the page.
 */
package com.calrevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.calrevan.calrevan.R;
import com.tmall.ultraviewpager.UltraViewPager;

public class PagerActivity extends Activity {


    private UltraViewPager viewPager;
    private ChapterPagerAdapter pagerAdapter;
    private String chapterId = "";
    private int pageCount;
    int currentPage;
    Intent figIntent;

    /**
     * Example: chapterId "3" on page 4 sends figId "3.4".
     */
    public void onClickChooseChapter(View view) {//calculate click listener.
        figIntent = new Intent(getApplicationContext(),FigForm.class);
        currentPage = viewPager.getCurrentItem();
        figIntent.putExtra("figId",this.chapterId + "." + viewPager.getCurrentItem());
        String item = "s"+(this.chapterId.equals(10)? this.chapterId + "0" : this.chapterId)+(this.currentPage)+"";
        Log.v("item", item);
        figIntent.putExtra("figImg",item);
        startActivity(figIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.chapterId = getIntent().getStringExtra("chapterId");
        setContentView(R.layout.activity_pager);


        viewPager = findViewById(R.id.ultra_viewpager);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        // pageCount is read only after setChapterId and setAdapter have run, and the listener
        // compares against it to detect the last page.
        pagerAdapter = new ChapterPagerAdapter(false, this);
        pagerAdapter.setChapterId(this.chapterId);
        viewPager.setAdapter(pagerAdapter);

        // number of pages in the adapter
        pageCount = pagerAdapter.getCount();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // called with the page that became the current item
            @Override
            public void onPageSelected(int position) {


                // Chapter and page are joined without a separator, so chapter "5" on page 1 gives
                // "51".
                String selFig =  (chapterId) + (position)+"";
                currentPage = position;
                Button calculateBtn = findViewById(R.id.calculate);
                Log.v("selFig",selFig);
                // The button is hidden on page 0, on page 10, on the last page, and wherever the
                // joined string is "51", "52", "65" or "81" (chapter 5 page 1, for instance);
                // INVISIBLE keeps the button's space in the layout.
                calculateBtn.setVisibility((position != 0 && position != 10 && position != pageCount -1  && !selFig.equals("51") && !selFig.equals("52") &&!selFig.equals("65") && !selFig.equals("81"))?View.VISIBLE:View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }
}
