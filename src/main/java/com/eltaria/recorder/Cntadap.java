/*
 * Turns each {key, number} row into a list item showing the name and number, colored green when
 * that number's reccall flag is set and otherwise striped by position.
 */
package com.eltaria.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mc.mc.callarchive.R;

import java.util.List;

public class Cntadap extends ArrayAdapter<String[]> {
    private final Context context;
    /**
     * Keeps the same list object it was given, so positions match the caller's filteredContacts.
     */
    private List<String[]> list;
    SharedPreferences prefs;

    public Cntadap(Context context, List<String[]> items) {
        super(context, R.layout.rowlayout, items);
        this.list = items;
        this.context = context;
        this.prefs = context.getSharedPreferences("reccall", Context.MODE_PRIVATE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.label_list);
        TextView textView2 = (TextView) rowView.findViewById(R.id.label_list_2);

        String[] pair = list.get(position);
        // The name is the part before the separator; split takes a regex, and this separator holds
        // no special characters.
        String[] parts = pair[0].split("MMseparator");
        textView.setText(parts[0]);
        textView2.setText(pair[1]);
        // The flag is read per row, so toggles committed by Cnt show on the next draw.
        if (prefs.getBoolean("reccall" + pair[1].replace(" ", ""), false)) {
            rowView.setBackgroundColor(Color.GREEN);
        } else {
            //Alternate the row background color by even or odd position.
            if (position % 2 == 0) {
                rowView.setBackgroundColor(Color.parseColor("#f5f5f5"));

            } else {
                rowView.setBackgroundColor(Color.parseColor("#dedede"));

            }

        }
        return rowView;


    }

}
