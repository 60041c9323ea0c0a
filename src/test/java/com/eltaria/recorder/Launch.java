/*
 * Launches Main the way the phone would: it registers the contacts provider, runs create, start
 * and resume through setup, then walks the window's views depth-first and prints every TextView's
 * text. It asserts nothing, so it fails only if the launch throws.
 */
package com.eltaria.recorder;

import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the phone would: the contacts stand-in of stubs/ registered, then the launcher
 * screen, whose texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // The provider is registered before setup because the list's rows look their numbers up in
        // contacts while Main resumes.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
