/*
 * Builds one list of recordings from the MyCallsAdapter.FILE_DIRECTORY folder under external
 * storage and the same folder under the app's files directory, one Model per file name, and hands
 * it to MyCallsAdapter. A tap opens that adapter's options dialog. onResume rebuilds the title,
 * the menu and the list from a fresh Lng each time, and onPause releases the player of the adapter
 * made there, so the two stay paired. The menu holds one item, and selecting it starts Param.
 */
package com.eltaria.recorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mc.callarchive.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the recordings of the external and internal recordedCalls folders. Its menu
 * opens the settings screen.
 */
public class Main extends Activity {

    ListView listView;
    Lng lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // The list view is looked up once here, and onResume and onPause both rely on it being
        // set.
        listView = (ListView) findViewById(R.id.mylist);
    }

    /**
     * Lists the folders again each time the screen is shown, so files deleted or a language
     * chosen in Param show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lng = new Lng(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(lng.l.get("rec_list"));
        // Invalidating makes onCreateOptionsMenu run again, so the menu title comes from the Lng
        // just built and not from the one of an earlier resume.
        invalidateOptionsMenu();

        // The order of calls decides the row positions: every external file comes first, then
        // every internal one. The click listener indexes this same list, which is why it is final.
        final List<Model> calls = new ArrayList<Model>();
        addCalls(Environment.getExternalStorageDirectory().getPath(), calls);
        addCalls(getFilesDir().getAbsolutePath(), calls);
        final MyCallsAdapter adapter = new MyCallsAdapter(this, calls);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is read from calls, so it names the right file only while the
                // adapter's rows follow calls' order.
                adapter.showOptionsDialog(calls.get(position).getCallName(), position, view);
            }
        });
    }

    /** The list's adapter and its player are made anew on resume, so the player is let go here. */
    @Override
    protected void onPause() {
        super.onPause();
        ((MyCallsAdapter) listView.getAdapter()).mediaPlayer.release();
    }

    private void addCalls(String root, List<Model> calls) {
        // For example, getFilesDir() plus "/" plus FILE_DIRECTORY. File.list gives no fixed order,
        // so rows within one folder follow whatever order the file system returns.
        String[] names = new File(root + "/" + MyCallsAdapter.FILE_DIRECTORY).list();
        // list() returns null when the folder does not exist
        if (names != null) {
            for (String name : names)
                calls.add(new Model(this, name));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added with a title only, so it gets no id; onOptionsItemSelected does not
        // check which item was chosen.
        menu.add(lng.l.get("settings"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, Param.class));
        return true;
    }
}
