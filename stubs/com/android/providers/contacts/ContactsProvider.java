/*
 * Keeps inserted contacts and numbers in two in-memory lists, with ids counted from 1 in insertion
 * order. It answers each query with all of its own columns and ignores the projection, the
 * selection text and the sort order, unlike the Android contacts provider, which returns only the
 * columns asked for, filtered and sorted.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts, which Robolectric does not have. Register it under
 * ContactsContract.AUTHORITY. It keeps the contacts (Contacts.CONTENT_URI, DISPLAY_NAME) and the
 * numbers (Phone.CONTENT_URI, CONTACT_ID and NUMBER) inserted into it, and answers the app's
 * queries with all of its columns: the contacts, the numbers of one contact ("contact_id = ?")
 * and the contacts that have a number (PhoneLookup.CONTENT_FILTER_URI).
 */
public class ContactsProvider extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int PHONES = 2;
    private static final int LOOKUP = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
    }

    /** {id, name} */
    private final List<String[]> contacts = new ArrayList<String[]>();
    /** {contact id, number} */
    private final List<String[]> phones = new ArrayList<String[]>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) == CONTACTS) {
            contacts.add(new String[]{String.valueOf(contacts.size() + 1), values.getAsString(Contacts.DISPLAY_NAME)});
            return ContentUris.withAppendedId(uri, contacts.size());
        }
        phones.add(new String[]{values.getAsString(Phone.CONTACT_ID), values.getAsString(Phone.NUMBER)});
        return ContentUris.withAppendedId(uri, phones.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                MatrixCursor all = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
                for (String[] contact : contacts)
                    all.addRow(new Object[]{contact[0], contact[1], numbersOf(contact[0]).isEmpty() ? 0 : 1});
                return all;
            case PHONES:
                MatrixCursor numbers = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DATA1});
                for (String number : numbersOf(selectionArgs[0]))
                    numbers.addRow(new Object[]{selectionArgs[0], number});
                return numbers;
            case LOOKUP:
                MatrixCursor found = new MatrixCursor(new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER});
                for (String[] phone : phones)
                    if (PhoneNumberUtils.compare(phone[1], uri.getLastPathSegment()))
                        found.addRow(new Object[]{contacts.get(Integer.parseInt(phone[0]) - 1)[1], phone[1]});
                return found;
            default:
                return null;
        }
    }

    private List<String> numbersOf(String contactId) {
        List<String> numbers = new ArrayList<String>();
        for (String[] phone : phones)
            if (phone[0].equals(contactId))
                numbers.add(phone[1]);
        return numbers;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Here update and delete change nothing and return 0, whereas the Android contacts
        // provider changes the matching rows and returns their count.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
