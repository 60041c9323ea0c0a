/*
 * Settings screen whose choices are all saved in the "reccall" preferences: the language, the
 * recording mode, the number of archive days, a link to Cnt and a delete-all action. Picking a
 * language writes "calllng", then finishes and restarts this activity, so a new Lng reloads every
 * label. The recording mode is saved under "rectype" as "never", "all" or "selected", and reftext
 * copies it into the type label. The day count is edited in a managed dialog whose onPrepareDialog
 * fills the field that its OK button reads later.
 */
package com.eltaria.recorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mc.mc.callarchive.R;

import java.io.File;

public class Param extends Activity {

    SharedPreferences prefs;
    /**
     * Must match MyCallsAdapter's folder name, since deleteAllRecords clears the same two folders
     * the list reads from.
     */
    public static final String FILE_DIRECTORY = "recordedCalls";
    /**
     * Assigned on each showing in onPrepareDialog and read by the OK handler, so it always refers
     * to the field of the dialog that was just prepared.
     */
    EditText dy;
    /**
     * Assigned in onCreate before the first reftext call, which writes into it.
     */
    TextView ttp;
    Lng lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.param);

        // The same preferences file the adapter uses for archive flags, so both screens share its
        // keys.
        prefs = getSharedPreferences("reccall", MODE_PRIVATE);
        lng = new Lng(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(lng.l.get("settings"));

        RadioButton r0 = (RadioButton) findViewById(R.id.radio0);
        RadioButton r1 = (RadioButton) findViewById(R.id.radio1);
        RadioButton r2 = (RadioButton) findViewById(R.id.radio2);

        ImageView reto = (ImageView) findViewById(R.id.reto);

        reto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // commit runs before finish, so the new instance started below already reads the new
        // language code.
        r0.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor e = prefs.edit();
                e.putString("calllng", "ar");
                e.commit();
                finish();
                // A fresh instance builds a new Lng and resets every label in the chosen language.
                Intent i = new Intent(Param.this, Param.class);
                startActivity(i);
            }
        });
        r1.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor e = prefs.edit();
                e.putString("calllng", "en");
                e.commit();
                finish();
                Intent i = new Intent(Param.this, Param.class);
                startActivity(i);
            }
        });
        r2.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor e = prefs.edit();
                e.putString("calllng", "fr");
                e.commit();
                finish();
                Intent i = new Intent(Param.this, Param.class);
                startActivity(i);
            }
        });

        // A missing or unknown code falls back to "en" and checks r1.
        if (prefs.getString("calllng", "en").equals("ar"))
            r0.setChecked(true);
        else if (prefs.getString("calllng", "en").equals("fr"))
            r2.setChecked(true);
        else
            r1.setChecked(true);

        ttp = (TextView) findViewById(R.id.type);
        TextView tlist = (TextView) findViewById(R.id.liste);
        TextView tdur = (TextView) findViewById(R.id.duration);
        TextView tdel = (TextView) findViewById(R.id.delet);

        ttp.setText(lng.l.get("record_type"));
        tlist.setText(lng.l.get("select_cnt"));
        tdur.setText(lng.l.get("archive_dur"));
        tdel.setText(lng.l.get("del_all"));

        LinearLayout tp = (LinearLayout) findViewById(R.id.tp);
        LinearLayout cnt = (LinearLayout) findViewById(R.id.cnt);
        LinearLayout drt = (LinearLayout) findViewById(R.id.drt);
        LinearLayout dlt = (LinearLayout) findViewById(R.id.dlt);
        // Replaces the plain record_type label set just above with the label plus the current
        // mode.
        reftext();
        tp.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {

                final CharSequence[] items = {lng.l
                        .get("rec_nev"), lng.l.get("rec_all"),
                        lng.l.get("rec_sel")};

                AlertDialog.Builder builder = new AlertDialog.Builder(Param.this);
                builder.setTitle(lng.l.get("options_title"))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                // Indices 0, 1 and 2 follow the items order, mapping to "never",
                                // "all" and "selected".
                                if (item == 0) {

                                    SharedPreferences.Editor e = prefs.edit();
                                    e.putString("rectype", "never");
                                    e.commit();
                                } else if (item == 1) {

                                    SharedPreferences.Editor e = prefs.edit();
                                    e.putString("rectype", "all");
                                    e.commit();
                                } else if (item == 2) {

                                    SharedPreferences.Editor e = prefs.edit();
                                    e.putString("rectype", "selected");
                                    e.commit();
                                }
                                // The label is refreshed after any pick; dismissing the dialog
                                // without a pick leaves it as it was.
                                reftext();
                            }
                        }).show();

            }
        });

        drt.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                // The Activity builds this managed dialog once, through onCreateDialog, and keeps
                // it, while onPrepareDialog runs before every showing.
                showDialog(0);
            }
        });

        cnt.setOnClickListener(new LinearLayout.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent(Param.this, Cnt.class);
                startActivity(i);
            }

        });

        dlt.setOnClickListener(new LinearLayout.OnClickListener() {
            public void onClick(View v) {
                Log.e("dlt", "Clicked");
                AlertDialog.Builder builderDelete = new AlertDialog.Builder(
                        Param.this);
                builderDelete
                        .setTitle(
                                lng.l.get("dialog_delete_all_title"))
                        .setMessage(
                                lng.l
                                        .get("dialog_delete_all_content"))
                        .setPositiveButton(
                                lng.l.get("dialog_delete_all_yes"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        // Deletion runs synchronously on the UI thread before the
                                        // dialog closes.
                                        deleteAllRecords();
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton(
                                lng.l.get("dialog_delete_all_no"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();

            }
        });

    }

    /**
     * Any value other than "selected" or "all", including an unset key, shows the never label.
     * With "all" the text is the record_type label, a newline, then the rec_all label in
     * parentheses.
     */
    void reftext() {
        String ttpt;
        if (prefs.getString("rectype", "never").equals("selected")) {
            ttpt = lng.l.get("record_type") + "\n(" + lng.l.get("rec_sel") + ")";
        } else if (prefs.getString("rectype", "never").equals("all")) {
            ttpt = lng.l.get("record_type") + "\n(" + lng.l.get("rec_all") + ")";
        } else {
            ttpt = lng.l.get("record_type") + "\n(" + lng.l.get("rec_nev") + ")";
        }
        ttp.setText(ttpt);
    }

    /**
     * Empties the external and the internal recordedCalls folders but leaves the folders
     * themselves in place.
     */
    private void deleteAllRecords() {
        String path = Environment.getExternalStorageDirectory().getPath() + "/"
                + FILE_DIRECTORY;

        File f = new File(path);
        String[] filenamelist = f.list();
        File f2;
        // list() returns null when the folder does not exist
        if (filenamelist != null) {
            for (int i = 0; i < filenamelist.length; i++) {
                f2 = new File(path, filenamelist[i]);
                if (f2.exists()) {
                    // File.delete returns false for a non-empty subfolder, and that result is not
                    // checked here.
                    f2.delete();
                }
            }
        }

        path = getFilesDir().getAbsolutePath() + "/" + FILE_DIRECTORY;
        f = new File(path);
        filenamelist = f.list();
        if (filenamelist != null) {
            for (int i = 0; i < filenamelist.length; i++) {
                f2 = new File(path, filenamelist[i]);
                if (f2.exists()) {
                    f2.delete();
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added leaves the options menu empty.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        View durationView =
                LayoutInflater.from(this).inflate(R.layout.dur,
                        null);


        AlertDialog.Builder durationBuilder = new AlertDialog.Builder(this);

        durationBuilder.setTitle(lng.l.get("dialog_welcome_screen"));
        durationBuilder.setView(durationView);
        AlertDialog durationDialog = durationBuilder.create();
        // Installs the view now, so onPrepareDialog finds dy even where it runs before the dialog
        // is created (Robolectric's showDialog).
        durationDialog.create();
        // The entered text, even if empty or not a number, is saved unchanged as a string under
        // "callarchive".
        durationDialog.setButton2("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor e = prefs.edit();

                e.putString("callarchive", dy.getText().toString());
                e.commit();

            }
        });

        return durationDialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        dy = (EditText) dialog.findViewById(R.id.dy);
        // Shows "0" when no day count has been saved yet, and otherwise the last saved text, every
        // time the dialog opens.
        dy.setText(prefs.getString("callarchive", "0"));

        TextView ndy = (TextView) dialog.findViewById(R.id.ndy);
        TextView tv = (TextView) dialog.findViewById(R.id.textview_startup);

        // These labels are set on each showing, so they follow the language of the current
        // instance.
        tv.setText(lng.l.get("duration"));
        ndy.setText(lng.l.get("day"));

        super.onPrepareDialog(id, dialog);
    }

}
