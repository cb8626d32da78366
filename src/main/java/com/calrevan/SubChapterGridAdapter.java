package com.calrevan;

import app.elbow.FigCalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevan.calrevan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Supplies the cells of one chapter: its notes at position 0, then one cell for each figure that
 * FigCalculator knows, in figure order. Chapter "10", the Table Of Dimensions, has the three cells
 * "-1", "-2" and "-3". Each cell view is tagged with its figure id.
 */
class SubChapterGridAdapter extends BaseAdapter {
    private Context context;
    private String chapterId;
    private List<String> figIds = new ArrayList<>();

    public SubChapterGridAdapter(Context context, String chapterId) {
        this.context = context;
        this.chapterId = chapterId;
        // Chapter "10" has no notes cell and takes nothing from FigCalculator.
        if (chapterId.equals("10")) {
            figIds.addAll(Arrays.asList("-1", "-2", "-3"));
        } else {
            // The notes cell's id is "c.0", a key that FIGURES never holds.
            figIds.add(chapterId + ".0");
            figIds.addAll(FigCalculator.figuresOf(chapterId));
        }
    }

    /**
     * The figure image of a page, named as SubChapterDetails names it: chapter 10 is numbered one
     * above the position.
     */
    static int figureImage(Context context, String chapterId, int position) {
        return context.getResources().getIdentifier(
                "ls" + chapterId + (chapterId.equals("10") ? position + 1 : position), "drawable", context.getPackageName());
    }

    @Override
    public int getCount() {
        return figIds.size();
    }

    @Override
    public Object getItem(int position) {
        return figIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the layout's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.sub_image_single, null);
        }
        String figId = figIds.get(position);
        TextView txtView = convertView.findViewById(R.id.grid_text);
        ImageView imageView = convertView.findViewById(R.id.grid_image);
        // Tables count from 1, position 0 of every other chapter is the notes, and the rest show
        // "Fig c.f".
        txtView.setText(chapterId.equals("10") ? "Table " + (position + 1) : (position == 0 ? "Notes" : "Fig " + figId));
        imageView.setImageResource(figureImage(context, chapterId, position));
        // The tag is set on every call, so a recycled view carries the id of its new position.
        convertView.setTag(figId);
        return convertView;
    }
}
