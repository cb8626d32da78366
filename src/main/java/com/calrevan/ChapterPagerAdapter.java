package com.calrevan;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page for each cell of the chapter's sub-chapter grid, each showing that page's figure image
 * under the drawable names SubChapterDetails uses.
 */
class ChapterPagerAdapter extends PagerAdapter {
    private Context context;
    private String chapterId;
    private int pageCount;

    /** The flag is UltraViewPager's multi-screen option, which these pages do not use. */
    public ChapterPagerAdapter(boolean multiScreen, Context context) {
        this.context = context;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
        // The page count comes from the grid adapter, so the pager has one page per grid cell,
        // including the notes page at position 0. Before this call the count is 0.
        this.pageCount = new SubChapterGridAdapter(context, chapterId).getCount();
        // This makes a pager that already shows pages pick up the new chapter's count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        // getIdentifier gives 0 when no drawable has the name, and the page is then left without
        // an image.
        page.setImageResource(SubChapterGridAdapter.figureImage(context, chapterId, position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
