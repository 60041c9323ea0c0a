/*
 * Holds one recording's file name and looks up the contact behind the number inside it, through
 * the contacts provider's phone lookup.
 */
package com.eltaria.recorder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * One recorded call. The call name is the file name, which holds the number from index 16 up to
 * the 4-character extension.
 */
public class Model {

    private final Context context;
    private final String callName;

    public Model(Context context, String callName) {
        this.context = context;
        this.callName = callName;
    }

    public String getCallName() {
        return callName;
    }

    /**
     * Display name of the contact that has the call's number, or the number itself when no
     * contact has it.
     */
    public String getUserNameFromContact() {
        // For the tests' ANN name, which is 30 characters long, this takes indexes 16 to 25,
        // giving 0612345678. A name with nothing between the underscore and the extension gives an
        // empty string.
        String number = callName.substring(16, callName.length() - 4);
        // The number is encoded because it becomes a path segment. The lookup compares phone
        // numbers, so a contact saved as "06 12 34 56 78" still matches.
        Cursor cur = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String name = number;
        // Only the first matching row is used when several contacts share the number.
        if (cur.moveToFirst())
            name = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        cur.close();
        return name;
    }
}
