/*
 * Drives Main over two recordings. One is in external storage, for a number saved under Ann. The
 * other is in the app's files folder, for a number no contact has. The tests check the rows, the
 * options dialog and each of its actions (delete, play, send and archive), plus the settings menu.
 * setUp creates the files and the controller but does not start Main, so a test can write the
 * "reccall" preferences first and then call open. An archived file is stored there under "Archive"
 * plus its file name.
 */
package com.eltaria.recorder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.mc.mc.callarchive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    /**
     * The number starts at index 16. ANN's 0612345678 matches Ann's spaced number, while UNKNOWN's
     * number matches no contact, so its row shows the digits.
     */
    static final String ANN = "d20261216093000_0612345678.amr";
    static final String UNKNOWN = "d20261215211500_0699999999.amr";

    File external;
    File internal;
    ActivityController<Main> controller;
    Main main;
    ListView list;

    @Before
    public void setUp() throws Exception {
        Device.contacts("Ann:06 12 34 56 78", "Bob:0700000000");
        external = Device.record(Environment.getExternalStorageDirectory(), ANN);
        controller = Robolectric.buildActivity(Main.class);
        // getFilesDir is read from the activity before it is created, and it is the same folder
        // Main lists in onResume.
        internal = Device.record(controller.get().getFilesDir(), UNKNOWN);
    }

    void open() {
        // setup runs create, start and resume, so the list is built here from the files that exist
        // at this moment.
        main = controller.setup().get();
        list = (ListView) main.findViewById(R.id.mylist);
        Device.idle();
    }

    AlertDialog tap(int position) {
        // The item click reaches Main's listener, which opens the adapter's options dialog; the
        // newest dialog is the one just shown.
        shadowOf(list).performItemClick(position);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void choose(int position, int item) {
        // The item indexes follow the dialog's order: 0 Delete, 1 Play, 2 Send, 3 Archive.
        shadowOf(tap(position)).clickOnItem(item);
    }

    @Test
    public void listsBothFoldersWithContactNamesDatesAndColours() {
        // The flag is committed before open, so that the very first listing already colours
        // UNKNOWN's row as archived.
        controller.get().getSharedPreferences("reccall", Context.MODE_PRIVATE).edit().putBoolean("Archive" + UNKNOWN, true).commit();
        open();
        assertEquals("Recordings List", Device.text(main.getWindow().getDecorView(), R.id.title));
        // The count is 2, with the external ANN row first and the internal UNKNOWN row second,
        // following Main's order.
        assertEquals(2, list.getCount());
        View row = Device.row(list, 0);
        assertEquals("Ann", Device.text(row, R.id.label_list));
        assertEquals("Dec 16, 2026 9:30:00 AM", Device.text(row, R.id.label_list_2));
        // An unarchived row is #f5f5f5, while the archived row checked below is #c3baff.
        assertEquals(Color.parseColor("#f5f5f5"), Device.colour(row));
        row = Device.row(list, 1);
        assertEquals("0699999999", Device.text(row, R.id.label_list));
        assertEquals("Dec 15, 2026 9:15:00 PM", Device.text(row, R.id.label_list_2));
        assertEquals(Color.parseColor("#c3baff"), Device.colour(row));
    }

    @Test
    public void aNumberThatIsNotDigitsIsWithheld() throws Exception {
        external.delete();
        // Nothing lies between the underscore and ".amr", so the extracted number is empty and the
        // row reads "Withheld Number".
        Device.record(Environment.getExternalStorageDirectory(), "d20261216093000_.amr");
        open();
        assertEquals("Withheld Number", Device.text(Device.row(list, 0), R.id.label_list));
    }

    @Test
    public void tapOffersTheOptionsAndArchivedOnesOfferDontArchive() {
        controller.get().getSharedPreferences("reccall", Context.MODE_PRIVATE).edit().putBoolean("Archive" + UNKNOWN, true).commit();
        open();
        assertArrayEquals(new CharSequence[]{"Delete", "Play", "Send", "Archive"}, shadowOf(tap(0)).getItems());
        assertEquals("Don't Archive", shadowOf(tap(1)).getItems()[3]);
    }

    @Test
    public void deleteAsksThenDeletesTheFileAndItsRow() throws Exception {
        open();
        choose(1, 0);
        // The negative button cancels, so both the file and its row stay.
        Device.press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(internal.exists());
        assertEquals(2, list.getCount());
        choose(1, 0);
        Device.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(internal.exists());
        assertEquals(1, list.getCount());
        assertEquals("Ann", Device.text(Device.row(list, 0), R.id.label_list));

        // This puts a copy named ANN in the internal folder. After the resume, row 0 is the
        // external ANN and row 1 is the copy, and deleting row 1 removes both files while one row
        // is left.
        File copy = Device.record(main.getFilesDir(), ANN);
        // Pausing releases the old adapter's player, and resuming lists both folders again, so the
        // new file appears.
        controller.pause().resume();
        choose(1, 0);
        Device.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(external.exists() || copy.exists());
        assertEquals(1, list.getCount());
    }

    @Test
    public void playOpensThePlayerOnEitherFolderAndLeavingStopsIt() {
        open();
        choose(0, 1);
        assertEquals("file://" + external.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("uri"));
        choose(1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("file://" + internal.getPath(), intent.getStringExtra("uri"));
        // The title passed to Play is the row's two lines, joined by a newline.
        assertEquals("0699999999\nDec 15, 2026 9:15:00 PM", intent.getStringExtra("sng"));

        // ShadowMediaPlayer can only prepare a source it knows, so this registers the uri with a
        // duration of 1000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(intent.getStringExtra("uri"))),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<Play> player = Robolectric.buildActivity(Play.class, intent).setup();
        assertEquals(intent.getStringExtra("sng"), Device.text(player.get().getWindow().getDecorView(), R.id.sng));
        ShadowMediaPlayer sound = shadowOf(player.get().mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        // Play's onStop stops and releases the player, which moves the shadow to END.
        player.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
    }

    @Test
    public void sendSharesTheRecordingAsAudio() throws Exception {
        open();
        choose(0, 2);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/mpeg", send.getType());
        assertEquals("Your record from your phone", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("This is a call record from your phone", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(external), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The internal file is shared through a content uri with a read grant, not a file uri.
        // Reading it returns -1 because the recorded file is empty.
        choose(1, 2);
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(-1, main.getContentResolver().openInputStream(stream).read());
    }

    @Test
    public void archiveTogglesTheFlagAndRecoloursTheRow() {
        open();
        choose(0, 3);
        assertTrue(main.getSharedPreferences("reccall", Context.MODE_PRIVATE).getBoolean("Archive" + ANN, false));
        // The row is recoloured as soon as the flag flips, with no new resume.
        assertEquals(Color.parseColor("#c3baff"), Device.colour(Device.row(list, 0)));
        choose(0, 3);
        assertFalse(main.getSharedPreferences("reccall", Context.MODE_PRIVATE).getBoolean("Archive" + ANN, false));
        assertEquals(Color.parseColor("#f5f5f5"), Device.colour(Device.row(list, 0)));
    }

    @Test
    public void settingsItemOpensParam() {
        open();
        assertEquals("Settings", shadowOf(main).getOptionsMenu().getItem(0).getTitle());
        shadowOf(main).clickMenuItem(0);
        assertEquals(Param.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeFromListDropsARow() {
        open();
        MyCallsAdapter adapter = (MyCallsAdapter) list.getAdapter();
        // removeFromList changes only the data, so the test calls notifyDataSetChanged itself
        // before it counts the rows.
        adapter.removeFromList(0);
        adapter.notifyDataSetChanged();
        assertEquals(1, list.getCount());
        assertEquals("0699999999", Device.text(Device.row(list, 0), R.id.label_list));
    }
}
