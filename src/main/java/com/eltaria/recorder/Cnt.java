/*
 * Lists the device's phone contacts, sorted and searchable, and lets a tap flip a per-number
 * boolean in the reccall preferences, with flagged rows shown green. onCreate loads every contact
 * number once into allContacts and installs a Cntadap; search later installs a filtered list with
 * a new adapter. The click listener, setOK and Cntadap derive the same preference key from a row's
 * number, and click positions index filteredContacts, so that field must always be the list of the
 * installed adapter.
 */
package com.eltaria.recorder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mc.mc.callarchive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class Cnt extends Activity {

    /**
     * Filled once in onCreate and only read afterwards; each row is {name + "MMseparator" +
     * number, number}.
     */
    final List<String[]> allContacts = new ArrayList<String[]>();
    Cntadap adapter;
    public ScrollView mScrollView2;
    public TextView mTextView;
    public ListView listView;
    /**
     * Holds the per-number flags; Cntadap opens the same file to color its rows.
     */
    SharedPreferences prefs;
    Lng lng;

    List<String[]> filteredContacts = new ArrayList<String[]>();

    /**
     * Rebuilds the filtered list and installs a new adapter. Matching ignores case and runs on the
     * name (the key before the separator) and on the number, so typed digits match numbers as well
     * as names. An empty query keeps every contact.
     */
    private void search(String q) {

        filteredContacts = new ArrayList<String[]>();

        // The substring cuts the separator and number off the key, leaving the name: for "Ann" +
        // "MMseparator" + "555" (17 chars), 17 - 11 - 3 = 3 gives "Ann".
        for (String[] contact : allContacts)

            if (contact[0].substring(0, contact[0].length() - "MMseparator".length() - contact[1].length()).toUpperCase().contains(q.toUpperCase())
                    || contact[1].toUpperCase().contains(q.toUpperCase()))

                filteredContacts.add(contact);

        // filteredContacts is reassigned first, so positions that the listener and setOK read
        // match this adapter's rows; the adapter field keeps the onCreate adapter.
        Cntadap adapter = new Cntadap(this, filteredContacts);
        listView.setAdapter(adapter);


    }

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.cnt);


        EditText srch = (EditText) findViewById(R.id.srch);

        Button srchb = (Button) findViewById(R.id.button1);


        // Filtering runs only on this button press, not as text is typed.
        srchb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search(srch.getText().toString());


            }


        });

        prefs = getSharedPreferences("reccall", MODE_PRIVATE);
        lng = new Lng(this);
        TextView title = (TextView) findViewById(R.id.title);
        // The contact key exists in the English, French and Arabic tables; for any other stored
        // language the lookup is null.
        title.setText(lng.l.get("contact"));
        listView = (ListView) findViewById(R.id.mylistc);
        mScrollView2 = (ScrollView) findViewById(R.id.ScrollView02);
        mTextView = (TextView) findViewById(R.id.txtNoRecords);
        ImageView reto = (ImageView) findViewById(R.id.reto);

        reto.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Cnt.this.finish();
            }
        });
        ContentResolver cr = getContentResolver();
        // Null projection, selection and sort order give all columns of every contact in provider
        // order; the TreeSet below does the sorting.
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        Map<String, String> cont = new HashMap<String, String>();
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));

                // Only contacts with a number get a second query, one per contact, filtered by its
                // _ID.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    // Several numbers give one row each; a repeated name-and-number key overwrites
                    // itself, so duplicates collapse to one row.
                    while (pCur.moveToNext()) {
                        String phoneNo = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DATA1));
                        // Key is "name + separator + number", sorted below by name
                        cont.put(name + "MMseparator" + phoneNo, phoneNo);

                    }
                    pCur.close();
                }
            }
        }
        cur.close();
        // Plain String order is case-sensitive: uppercase names sort before lowercase ones, and
        // one name's numbers sort by the text after the separator.
        SortedSet<String> keys = new TreeSet<String>(cont.keySet());
        for (String key : keys) {
            String[] contact = new String[2];
            contact[0] = key;
            contact[1] = cont.get(key);
            allContacts.add(contact);
        }

        // This aliases the list instead of copying it. search replaces the reference and never
        // mutates it.
        filteredContacts = allContacts;

        adapter = new Cntadap(this, filteredContacts);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);


        // Each tap flips the flag stored under reccall plus the number with spaces removed; "555
        // 0100" uses reccall5550100, so numbers that differ only in spaces share one flag.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor e = prefs.edit();

                if (prefs.getBoolean("reccall" + filteredContacts.get(position)[1].replace(" ", ""), false)) {
                    e.putBoolean("reccall" + filteredContacts.get(position)[1].replace(" ", ""), false);
                    Log.e(filteredContacts.get(position)[1].replace(" ", ""), "false");
                } else {
                    e.putBoolean("reccall" + filteredContacts.get(position)[1].replace(" ", ""), true);
                    Log.e(filteredContacts.get(position)[1].replace(" ", ""), "true");
                }
                // commit writes synchronously before setOK reads the value back.
                e.commit();
                // Recolors only the tapped row, without rebuilding the adapter.
                setOK(view, position);
            }

        };
        listView.setOnItemClickListener(listener);
    }

    /**
     * Same coloring rule as Cntadap.getView; the two must agree, or a row changes color when the
     * list redraws it.
     */
    public void setOK(View v, int p) {
        if (prefs.getBoolean("reccall" + filteredContacts.get(p)[1].replace(" ", ""), false)) {
            v.setBackgroundColor(Color.GREEN);
        } else {
            if (p % 2 == 0) { //Alternate the row background color by even or odd position.
                v.setBackgroundColor(Color.parseColor("#f5f5f5"));

            } else {
                v.setBackgroundColor(Color.parseColor("#dedede"));

            }

        }
    }


    /**
     * Only defers to the superclass; contacts are not reloaded when the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


}
