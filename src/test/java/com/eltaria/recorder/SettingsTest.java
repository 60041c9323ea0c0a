/*
 * Drives Param and Cnt through their views: the language radios, the record-type dialog, the
 * archive-days dialog, delete all and the back arrows, plus Cnt's contact list, search and
 * per-number toggles. Every result is read back from the "reccall" preferences: "calllng" holds
 * the language, "rectype" the record type, "callarchive" the days, and "reccall" plus a number
 * marks a flagged number. setUp gives Ann two numbers, Bea and Dan one each, and Cid none.
 */
package com.eltaria.recorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mc.mc.callarchive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    SharedPreferences prefs;

    @Before
    public void setUp() {
        // These are the same application preferences the screens open, so values committed here
        // before open are what they read.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("reccall", Context.MODE_PRIVATE);
        // Contacts are inserted as Bea, Ann, Cid, Dan; the lists below come out ordered by name.
        Device.contacts("Bea:0611", "Ann:06 22 33:0644", "Cid", "Dan:0655");
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start and resume, so the screen has read its preferences and contacts
        // by the time it is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String text(Activity screen, int id) {
        return Device.text(screen.getWindow().getDecorView(), id);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click lets the dialogs, screen starts and list changes that it posts
        // happen before the test looks.
        Device.idle();
    }

    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsOpenFromTheLauncherInTheStoredLanguage() {
        // The language is stored before the launcher opens, so Param reads "fr" as it is created.
        prefs.edit().putString("calllng", "fr").commit();
        Main main = open(Main.class);
        Device.idle();
        shadowOf(main).clickMenuItem(0);
        // Param is built from the intent Main actually started, so this checks the launcher's menu
        // path as well as the screen.
        Param param = Robolectric.buildActivity(Param.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Parametres", text(param, R.id.title));
        // This text is the label, a newline, then the current type in parentheses. With no
        // "rectype" stored it shows Jamais, the French for Never.
        assertEquals("Type d'enregistrement\n(Jamais)", text(param, R.id.type));
        assertEquals("Selectionner les Contacts", text(param, R.id.liste));
        assertEquals("Durée d'archive", text(param, R.id.duration));
        assertEquals("Supprimer tous", text(param, R.id.delet));
        // The checked radio follows the stored language: radio2 for "fr" here, radio1 for nothing
        // stored, and radio0 stores "ar" when clicked.
        assertTrue(((RadioButton) param.findViewById(R.id.radio2)).isChecked());
    }

    @Test
    public void noStoredLanguageIsEnglish() {
        Param param = open(Param.class);
        assertEquals("Settings", text(param, R.id.title));
        assertTrue(((RadioButton) param.findViewById(R.id.radio1)).isChecked());
    }

    @Test
    public void aLanguageRadioStoresItAndReopensTheScreen() {
        Param param = open(Param.class);
        click(param, R.id.radio0);
        assertEquals("ar", prefs.getString("calllng", null));
        // Choosing a language finishes Param and starts Param again, so the new screen's texts
        // come from the new language.
        assertTrue(param.isFinishing());
        assertEquals(Param.class.getName(), started(param));
        assertEquals("إعدادات", text(open(Param.class), R.id.title));
    }

    @Test
    public void recordTypeIsStoredAndShownOnTheSecondLine() {
        Param param = open(Param.class);
        click(param, R.id.tp);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking item 2 stores "selected" and item 1 stores "all". The second line of the type
        // text updates at once, without reopening the screen.
        assertArrayEquals(new CharSequence[]{"Never", "All", "Selected contacts"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(2);
        assertEquals("selected", prefs.getString("rectype", null));
        assertEquals("Record Type\n(Selected contacts)", text(param, R.id.type));
        click(param, R.id.tp);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("all", prefs.getString("rectype", null));
        assertEquals("Record Type\n(All)", text(param, R.id.type));
    }

    @Test
    public void selectContactsOpensTheContactsScreen() {
        Param param = open(Param.class);
        click(param, R.id.cnt);
        assertEquals(Cnt.class.getName(), started(param));
    }

    @Test
    public void archiveDurationShowsTheStoredDaysAndStoresWhatIsTyped() {
        Param param = open(Param.class);
        click(param, R.id.drt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText days = (EditText) dialog.findViewById(R.id.dy);
        // With no "callarchive" stored, the field shows "0", which the dialog's own text says
        // means never delete.
        assertEquals("0", days.getText().toString());
        assertEquals("Duration (0 for never delete)", Device.text(dialog.getWindow().getDecorView(), R.id.textview_startup));
        assertEquals("Day", Device.text(dialog.getWindow().getDecorView(), R.id.ndy));
        days.setText("30");
        // The negative button is the one that stores the typed days, and it stores them as a
        // string.
        Device.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("30", prefs.getString("callarchive", null));
        click(param, R.id.drt);
        assertEquals("30", days.getText().toString());
        days.setText("");
        Device.press(AlertDialog.BUTTON_NEGATIVE);
        // Empty text is stored as "" rather than as "0".
        assertEquals("", prefs.getString("callarchive", null));
    }

    @Test
    public void deleteAllAsksThenEmptiesBothFolders() throws Exception {
        Param param = open(Param.class);
        // The files are created after Param opened, so delete all must read the folders when it is
        // clicked.
        File external = Device.record(Environment.getExternalStorageDirectory(), RecordingsTest.ANN);
        File internal = Device.record(param.getFilesDir(), RecordingsTest.UNKNOWN);
        click(param, R.id.dlt);
        Device.press(AlertDialog.BUTTON_NEGATIVE);
        // The negative button cancels, and both files stay.
        assertTrue(external.exists() && internal.exists());
        click(param, R.id.dlt);
        Device.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(external.exists() || internal.exists());
    }

    @Test
    public void backArrowsCloseTheirScreens() {
        Param param = open(Param.class);
        click(param, R.id.reto);
        assertTrue(param.isFinishing());
        Cnt cnt = open(Cnt.class);
        click(cnt, R.id.reto);
        assertTrue(cnt.isFinishing());
    }

    static String row(ListView list, int position) {
        View row = Device.row(list, position);
        // A row reads as its name, a space, then its number.
        return Device.text(row, R.id.label_list) + " " + Device.text(row, R.id.label_list_2);
    }

    @Test
    public void contactsListEachNumberByNameWithFlaggedOnesGreen() {
        // The flag key drops the spaces from the number: "06 22 33" becomes reccall062233.
        prefs.edit().putBoolean("reccall062233", true).commit();
        Cnt cnt = open(Cnt.class);
        ListView list = (ListView) cnt.findViewById(R.id.mylistc);
        assertEquals("Cotacts List", text(cnt, R.id.title));
        // There are four rows, one per number: Ann twice, Bea and Dan. Cid, who has no number, is
        // left out.
        assertEquals(4, list.getCount());
        assertEquals("Ann 06 22 33", row(list, 0));
        assertEquals("Ann 0644", row(list, 1));
        assertEquals("Bea 0611", row(list, 2));
        assertEquals("Dan 0655", row(list, 3));
        // The flagged row is green. Unflagged rows show #dedede at position 1 and #f5f5f5 at
        // position 2.
        assertEquals(Color.GREEN, Device.colour(Device.row(list, 0)));
        assertEquals(Color.parseColor("#dedede"), Device.colour(Device.row(list, 1)));
        assertEquals(Color.parseColor("#f5f5f5"), Device.colour(Device.row(list, 2)));
    }

    @Test
    public void searchFiltersByNameOrNumberIgnoringCaseAndEmptyShowsAll() {
        Cnt cnt = open(Cnt.class);
        ListView list = (ListView) cnt.findViewById(R.id.mylistc);
        EditText search = (EditText) cnt.findViewById(R.id.srch);
        // Search results: "bEA" matches Bea's name regardless of case, "065" matches Dan's 0655
        // through the number, "sep" matches nothing, and empty text restores all four rows.
        search.setText("bEA");
        click(cnt, R.id.button1);
        assertEquals(1, list.getCount());
        assertEquals("Bea 0611", row(list, 0));
        search.setText("065");
        click(cnt, R.id.button1);
        assertEquals("Dan 0655", row(list, 0));
        search.setText("sep");
        click(cnt, R.id.button1);
        assertEquals(0, list.getCount());
        search.setText("");
        click(cnt, R.id.button1);
        assertEquals(4, list.getCount());
    }

    @Test
    public void tappingARowTogglesItsNumberAlsoAfterASearch() {
        Cnt cnt = open(Cnt.class);
        ListView list = (ListView) cnt.findViewById(R.id.mylistc);
        // The rows are laid out before the click so that getChildAt(0) has a view to recolour and
        // read.
        Device.row(list, 0);
        shadowOf(list).performItemClick(0);
        // The first tap flags Ann's first number and turns the row green; the second tap clears
        // the flag and the row goes back to #f5f5f5.
        assertTrue(prefs.getBoolean("reccall062233", false));
        assertEquals(Color.GREEN, Device.colour(list.getChildAt(0)));
        shadowOf(list).performItemClick(0);
        assertFalse(prefs.getBoolean("reccall062233", false));
        assertEquals(Color.parseColor("#f5f5f5"), Device.colour(list.getChildAt(0)));

        ((EditText) cnt.findViewById(R.id.srch)).setText("dan");
        // After searching "dan", position 0 is Dan's row. The toggle stores reccall0655 and leaves
        // Ann's flag alone, so the taps follow the filtered list.
        click(cnt, R.id.button1);
        Device.row(list, 0);
        shadowOf(list).performItemClick(0);
        assertTrue(prefs.getBoolean("reccall0655", false));
        assertFalse(prefs.getBoolean("reccall062233", false));
    }
}
