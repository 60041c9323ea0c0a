/*
 * Helpers shared by the screen tests. They fill the contacts provider registered under
 * ContactsContract.AUTHORITY, create empty recording files, drain the main looper, and read rows,
 * texts and background colours from views. Because Main reads its folders and contacts on resume,
 * contacts and record must run before a screen is set up.
 */
package com.eltaria.recorder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** The phone's part in the tests: its contacts (the stubs/ stand-in) and its recording files. */
final class Device {

    /**
     * Each argument is "name:number:number…". For "Cid", with no colon, split gives a single part,
     * so the inner loop is skipped and the contact has no number.
     */
    static void contacts(String... nameThenNumbers) {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        for (String contact : nameThenNumbers) {
            String[] parts = contact.split(":");
            ContentValues name = new ContentValues();
            name.put(ContactsContract.Contacts.DISPLAY_NAME, parts[0]);
            // The id returned for the new contact supplies the CONTACT_ID stored with each of its
            // numbers, and the provider joins numbers to names through it.
            Uri id = cr.insert(ContactsContract.Contacts.CONTENT_URI, name);
            for (int i = 1; i < parts.length; i++) {
                ContentValues number = new ContentValues();
                number.put(Phone.CONTACT_ID, id.getLastPathSegment());
                number.put(Phone.NUMBER, parts[i]);
                cr.insert(Phone.CONTENT_URI, number);
            }
        }
    }

    /** Makes the recording file name in the recordedCalls folder under root. */
    static File record(File root, String name) throws IOException {
        File f = new File(root, MyCallsAdapter.FILE_DIRECTORY + "/" + name);
        // Making the parent folders lets the first file of a run create the folder. The file is
        // left empty, so reading a shared recording gives -1 at once.
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    /** Runs what the screens posted, as the phone's main loop would. */
    static void idle() {
        // Runs the tasks queued on the main looper, such as dialog and list updates, before the
        // test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(int button) {
        // Presses the button on the most recently shown dialog, then idles so that whatever the
        // click posts has happened before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    static View row(ListView list, int position) {
        // Lays out the list's child views; without this, getChildAt can return no row for the
        // position.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int colour(View v) {
        // The cast only works for a view whose background is a plain ColorDrawable, as the rows
        // here have.
        return ((ColorDrawable) v.getBackground()).getColor();
    }
}
