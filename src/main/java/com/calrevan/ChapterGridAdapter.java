/*
 * Supplies the twelve cells of the main chapter grid, and the length of imageIds alone fixes the
 * cell count. Each cell pairs a drawable from imageIds with a label worked out from its position.
 * MainActivity attaches this adapter to its GridView and turns tapped positions into chapter ids.
 */
package com.calrevan;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevan.calrevan.R;

class ChapterGridAdapter extends BaseAdapter {
    private Context context;

    /**
     * Order matters: index 0 is the general notes cell, indices 1 to 10 are labelled chapters 0 to
     * 9, and the last index is labelled as the dimensions table.
     */
    private Integer[] imageIds = {
            R.drawable.general_notes_icon,R.drawable.chapter0,R.drawable.chapter1,R.drawable.chapter2,R.drawable.chapter3,
            R.drawable.chapter4, R.drawable.chapter5, R.drawable.chapter6, R.drawable.chapter7,R.drawable.chapter8,
            R.drawable.chapter9, R.drawable.chapter10
    };

    public ChapterGridAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtView;
        ImageView imageView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            Log.v("position getview", position+"");
            convertView = inflater.inflate(R.layout.sub_image_single, null);
            txtView = convertView.findViewById(R.id.grid_text);
            imageView = convertView.findViewById(R.id.grid_image);

            // Example: position 0 gives "General Notes", position 11 (length 12 minus 1) gives
            // "Table Of Dimensions", and position 4 gives "Chapter 3".
            String name = position == 0? "General Notes":(position == imageIds.length - 1? "Table Of Dimensions":"Chapter " + (position - 1));
            txtView.setText(name);
            // The tag is the position plus one, so the first cell carries 1.
            imageView.setTag(position+1);
            imageView.setImageResource(imageIds[position]);
        } else {
            txtView = convertView.findViewById(R.id.grid_text);
            imageView = convertView.findViewById(R.id.grid_image);
            String name = position == 0? "General Notes":(position == imageIds.length - 1? "Table Of Dimensions":"Chapter " + (position - 1));
            txtView.setText(name);
            imageView.setTag(position+1);
            imageView.setImageResource(imageIds[position]);
        }

        return convertView;
    }
}
