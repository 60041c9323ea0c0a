/*
 * Shows recorded calls as list rows. Each entry's call name is decoded into a date-time line and a
 * caller line, and a row is tinted when its "Archive" plus name flag is set in the "reccall"
 * preferences. showOptionsDialog opens the per-row actions: delete, play, send and archive toggle,
 * each keyed by the file name and the row position. A recording is looked for first in
 * recordedCalls under external storage, then in the folder of the same name in the app's files
 * directory. The adapter holds the very list given to its constructor, so removals here also
 * change the caller's list.
 */
package com.eltaria.recorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mc.mc.callarchive.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCallsAdapter extends ArrayAdapter<Model> {
    MediaPlayer mediaPlayer = new MediaPlayer();
    private final Context context;
    /**
     * Appended both to the external storage root and to getFilesDir(), so one name covers both
     * copies of a recording; Param uses the same value when it clears everything.
     */
    public static final String FILE_DIRECTORY = "recordedCalls";

    /**
     * Rows index this list by position, so removing one entry shifts every later row down by one.
     */
    private List<Model> list;

    Lng lng;

    public MyCallsAdapter(Context context, List<Model> values) {
        super(context, R.layout.rowlayout, values);
        this.list = values;
        this.context = context;
        lng = new Lng(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.rowlayout, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.label_list);
        TextView textView2 = (TextView) rowView
                .findViewById(R.id.label_list_2);

        // The call name holds the timestamp at 1..15 and the number up to the 4-character extension
        String myDate = list.get(position).getCallName().substring(1, 15);
        String myPhone;

        // The 14-digit timestamp is read as 4 year, 2 month, 2 day, 2 hour (kk, 1 to 24), 2 minute
        // and 2 second digits, which matches the length of substring(1, 15).
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyyMMddkkmmss");
        // If parsing fails the exception is only printed, and the row shows the current time held
        // by this fallback Date.
        Date dateObj = new Date();
        try {
            dateObj = curFormater.parse(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Date and time use the default locale's styles and are joined by one space.
        String session = DateFormat.getDateInstance().format(dateObj) + " "
                + DateFormat.getTimeInstance().format(dateObj);
        textView2.setText(session);

        // Character 15 is skipped, and the number runs from index 16 up to the last four
        // characters. For a 30-character name this is substring(16, 26), ten characters. A name
        // shorter than 20 characters makes this throw.
        myPhone = list.get(position).getCallName().substring(16, list.get(position).getCallName().length() - 4);

        // Only one or more plain digits count as a number. An empty string, a leading '+' or any
        // other character gets the withheld-number label.
        if (!myPhone.matches("^[\\d]{1,}$")) {
            myPhone = lng.l.get("withheld_number");
        } else {
            // For a digits-only number the row shows the model's contact name.
            if (list.get(position).getUserNameFromContact() != myPhone)
                myPhone = list.get(position).getUserNameFromContact();
        }

        textView.setText(myPhone);

        // Even rows get the lighter stripe and odd rows the darker one; Archive restores these
        // same two colours when a flag is cleared.
        if (position % 2 == 0)
            rowView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        else
            rowView.setBackgroundColor(Color.parseColor("#dedede"));

        SharedPreferences prefs = context.getSharedPreferences("reccall", Context.MODE_PRIVATE);
        // The flag key is "Archive" followed by the full call name, and a set flag replaces the
        // stripe colour.
        if (prefs.getBoolean("Archive" + list.get(position).getCallName(), false)) {
            rowView.setBackgroundColor(Color.parseColor("#c3baff"));
        }

        return rowView;
    }

    /**
     * fileid serves both as the file name on disk and as the archive flag key, so it must equal
     * the call name getView reads for the tint to match. The last item switches to the un-archive
     * label when the flag is already set.
     */
    public void showOptionsDialog(final String fileid, final int position, final View v) {

        String arch = lng.l.get("confirm_archive");
        SharedPreferences prefs = context.getSharedPreferences("reccall", Context.MODE_PRIVATE);
        if (prefs.getBoolean("Archive" + fileid, false)) {
            arch = lng.l.get("confirm_archive_no");
        }

        final CharSequence[] items = {lng.l.get("options_delete"), lng.l.get("confirm_play"), lng.l.get("confirm_send"), arch};
        // Any playback still running is stopped before the dialog appears.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(lng.l.get("options_title")).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // The indices follow the order of items, so reordering that array means reordering
                // these branches too.
                if (item == 0)
                    DeleteRecord(fileid, position);
                else if (item == 1)
                    startPlayExternal(fileid, position);
                else if (item == 2)
                    sendMail(fileid);
                else if (item == 3)
                    Archive(fileid, v, position);
            }
        }).show();

    }

    /**
     * Flips the flag and recolours the passed row view directly, so the list needs no refresh;
     * commit writes the change synchronously, before the method returns.
     */
    void Archive(String fileid, View v, int position) {
        SharedPreferences prefs = context.getSharedPreferences("reccall", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        Log.e("Archive" + fileid, "false");
        if (prefs.getBoolean("Archive" + fileid, false)) {
            e.putBoolean("Archive" + fileid, false);
            if (position % 2 == 0)
                v.setBackgroundColor(Color.parseColor("#f5f5f5"));
            else
                v.setBackgroundColor(Color.parseColor("#dedede"));
        } else {
            e.putBoolean("Archive" + fileid, true);
            v.setBackgroundColor(Color.parseColor("#c3baff"));
        }
        e.commit();
    }

    /**
     * Deletes the file from external storage and from the app's internal storage, dropping the row
     * once when either delete found a file.
     */
    void DeleteRecord(final String fileid, final int position) {
        new AlertDialog.Builder(context)
                .setTitle(lng.l.get("confirm_delete_title"))
                .setMessage(lng.l.get("confirm_delete_text"))

                .setPositiveButton(lng.l.get("confirm_delete_yes"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String path = Environment.getExternalStorageDirectory().getPath()
                                + "/" + FILE_DIRECTORY;
                        File f = new File(path, fileid);
                        // Remembers whether the external copy existed, so the internal branch
                        // below removes the row only when the external one did not.
                        boolean removed = f.exists();
                        if (removed) {
                            f.delete();
                            list.remove(position);
                            notifyDataSetChanged();
                        }

                        // The internal folder is checked even after an external delete, so both
                        // copies go when both exist.
                        path = context.getFilesDir().getAbsolutePath() + "/"
                                + FILE_DIRECTORY;
                        f = new File(path, fileid);
                        if (f.exists()) {
                            f.delete();
                            if (!removed) {
                                list.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    }
                })

                .setNegativeButton(lng.l.get("confirm_delete_no"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel the dialog

                    }
                })

                .show();
    }

    /**
     * Sends an ACTION_SEND with the subject, body and recording as an audio/mpeg stream, always
     * through a chooser.
     */
    void sendMail(String fileid) {
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/" + FILE_DIRECTORY;
        File f = new File(path, fileid);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                lng.l.get("sendMail_subject"));
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                lng.l.get("sendMail_body"));

        // Attaches the external copy if it exists. Otherwise it attaches the internal-storage copy
        // through the app's FileProvider, which the receiving app is allowed to read, without
        // checking that it exists.
        if (f.exists())
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri
                    .parse("file://"
                            + Environment.getExternalStorageDirectory()
                            .getPath() + "/" + FILE_DIRECTORY + "/"
                            + fileid));
        else {
            // FileProvider.getUriForFile throws IllegalArgumentException if this path is not
            // covered by the paths configured for that authority.
            sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    context, "com.mc.mc.callarchive.files",
                    new File(context.getFilesDir(), FILE_DIRECTORY + "/" + fileid)));
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        sendIntent.setType("audio/mpeg");
        context.startActivity(Intent.createChooser(sendIntent,
                lng.l.get("send_mail")));
    }

    void startPlayExternal(String fileid, int position) {
        String path = Environment.getExternalStorageDirectory().getPath()
                + "/" + FILE_DIRECTORY;

        File f = new File(path, fileid);

        // The external-storage copy is handed to Play when it exists, the internal one otherwise.
        String uri = "file://" + context.getFilesDir().getAbsolutePath()
                + "/" + FILE_DIRECTORY + "/" + fileid;
        if (f.exists()) {
            uri = "file://"
                    + Environment.getExternalStorageDirectory().getPath()
                    + "/" + FILE_DIRECTORY + "/" + fileid;
        }

        String myPhone;
        String myDate;

        SimpleDateFormat curFormater;
        Date dateObj;
        myPhone = list.get(position).getCallName().substring(16, list.get(position).getCallName().length() - 4);

        if (!myPhone.matches("^[\\d]{1,}$")) {
            myPhone = lng.l.get("withheld_number");
        } else {
            if (list.get(position).getUserNameFromContact() != myPhone)
                myPhone = list.get(position).getUserNameFromContact();
        }

        myDate = list.get(position).getCallName().substring(1, 15);

        curFormater = new SimpleDateFormat("yyyyMMddkkmmss");
        dateObj = new Date();

        try {
            dateObj = curFormater.parse(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The "sng" extra holds two lines: first the caller, then the date and time.
        myPhone = myPhone + "\n" + DateFormat.getDateInstance().format(dateObj) + " "
                + DateFormat.getTimeInstance().format(dateObj);

        Intent activity = new Intent(context, Play.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.putExtra("uri", uri);
        activity.putExtra("sng", myPhone);

        context.startActivity(activity);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so for the list view to match.
     */
    public void removeFromList(int pos) {
        list.remove(pos);
    }

}
