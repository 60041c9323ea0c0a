/*
 * Builds a key-to-label map for the UI language stored under calllng in the reccall preferences,
 * defaulting to English. The constructor reads the code once and fills the public map l; callers
 * then look labels up by key, as Cnt does with contact. English, French and Arabic get labels; any
 * other code leaves l empty, so every lookup returns null.
 */
package com.eltaria.recorder;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class Lng {

    /**
     * Used only to open the preferences in the constructor.
     */
    Context cnx;
    /**
     * Built once, so a language change stored later shows only in a new Lng.
     */
    public Map<String, String> l;

    public Lng(Context context) {
        this.cnx = context;
        SharedPreferences prefs = cnx.getSharedPreferences("reccall", Context.MODE_PRIVATE);
        // A missing setting means English.
        String lng = prefs.getString("calllng", "en");
        l = getMap(lng);
    }


    /**
     * Makes a new HashMap on each call, so each Lng owns its own table; the code is compared
     * exactly and case-sensitively, so "EN" falls through to the empty map.
     */
    private Map<String, String> getMap(String lng) {
        Map<String, String> labels = new HashMap<String, String>();

        // English sets every key the other two branches set, plus some keys they lack.
        if (lng.equals("en")) {
            // Labels for the three actions on a recording. Keys are matched character by
            // character, so callers must spell them exactly as written, including recordeed and
            // reciever.
            labels.put("list_play_your_recordeed_call", "play your recorded call");
            labels.put("list_send_your_recordeed_call", "send your recorded call");
            labels.put("list_erase_your_recordeed_call", "erase your recorded call");
            // Messages for the start and end of a recording.
            labels.put("reciever_start_call", "Start record call");
            labels.put("reciever_end_call", "End Record call");
            // Texts of the single-recording delete confirmation; yes and no are its button labels.
            labels.put("confirm_delete_title", "Alert Dialog");
            labels.put("confirm_delete_text", "Are you sure you want to delete this recording?");
            labels.put("confirm_delete_yes", "yes");
            labels.put("confirm_delete_no", "no");
            // Title and delete entry of an options prompt, then the play, send and archive
            // choices.
            labels.put("options_title", "Options Title");
            labels.put("options_delete", "Delete");
            labels.put("confirm_play", "Play");
            labels.put("confirm_send", "Send");
            labels.put("confirm_archive", "Archive");
            labels.put("confirm_archive_no", "Don't Archive");
            // send mail informative texts
            labels.put("sendMail_subject", "Your record from your phone");
            // Subject and body for mailing a recording.
            labels.put("sendMail_body", "This is a call record from your phone");
            //about
            labels.put("about_title", "About");
            labels.put("about_content", "Call recorder by Alex Sample");
            // Button label that closes the about dialog.
            labels.put("about_close_button", "Close");
            labels.put("send_mail", "Send Mail");
            //withheld number
            labels.put("withheld_number", "Withheld Number");
            //messages
            labels.put("menu_record_is_now_enabled", "The application is now enable to record calls");
            // Paired messages for recording switched on or off.
            labels.put("menu_record_is_now_disabled", "The application is now not enable to record calls");
            // Values may hold \n, which starts a new line when a TextView shows them.
            labels.put("no_records_message", "There are no recordings in this phone.\nTo enable record ability go to settings.");
            // Labels for the enable and disable radio choices.
            labels.put("radio_Enable_record", "Enable Record");
            labels.put("radio_Disable_record", "Disable Record");
            // Startup explanation, then the welcome dialog title.
            labels.put("textview_startup", "Please choose if the application will record your calls.\nYou can always alter your choosing by pressing the Android menu button.");
            labels.put("dialog_welcome_screen", "Welcome Screen");
            // Shown when no memory card is found; dialog_close is that dialog's button.
            labels.put("dialog_no_memory", "There is no memory card in your device.\nPlease install one.");
            labels.put("dialog_close", "Close");
            // Menu entries and dialog titles for the terms of use and privacy policy, then the
            // prompt that points to them.
            labels.put("menu_terms", "terms of use");
            labels.put("menu_privacy_policy", "Privacy Policy");
            labels.put("dialog_terms", "Terms of use");
            labels.put("dialog_privacy", "Privacy Policy");
            labels.put("dialog_privacy_terms", "Please click the buttons below to see the terms of use and privacy policy");
            // Delete-all menu entry and the texts of its confirmation dialog.
            labels.put("menu_delete_all", "Delete All recordings");
            labels.put("dialog_delete_all_title", "Alert Message");
            labels.put("dialog_delete_all_content", "Are you sure you want to delete all of your recordings?");
            labels.put("dialog_delete_all_yes", "Yes");
            labels.put("dialog_delete_all_no", "No");
            // Ticker, title and text of the notification shown while a call is recorded.
            labels.put("notification_ticker", "Recording is now Starting");
            labels.put("notification_title", "The phone is now recording the conversation");
            labels.put("notification_text", "The phone will stop the recording when the conversation will end");
            // Message for a device that cannot record calls.
            labels.put("record_impossible", "Unfortunately, it is not possible to record calls in this device.");
            // Archive duration label; its text tells the user that zero disables deletion.
            labels.put("duration", "Duration (0 for never delete)");
            // Settings labels for record mode, contact selection, archive duration and delete all.
            labels.put("record_type", "Record Type");
            labels.put("select_cnt", "Select Contacts");
            labels.put("archive_dur", "Archive Duration");
            labels.put("del_all", "Delete All");

            // The three record-mode choices: never, selected contacts only, or all calls.
            labels.put("rec_nev", "Never");
            labels.put("rec_sel", "Selected contacts");
            labels.put("rec_all", "All");

            // A day label, then the settings title.
            labels.put("day", "Day");
            labels.put("settings", "Settings");

            // Rate, share and about menu entries.
            labels.put("rate", "Rate Call Archive");
            labels.put("share", "Share Call Archive");
            labels.put("about", "About");

            // Screen titles for the menu, the recordings list and the contacts list; Cnt shows
            // contact as its title.
            labels.put("menu", "Menu");
            labels.put("rec_list", "Recordings List");
            labels.put("contact", "Cotacts List");
        } else if (lng.equals("fr")) {
            // Same key names as the English branch; only the values change.
            labels.put("list_play_your_recordeed_call", "Jouer l'enregistrement");
            labels.put("list_send_your_recordeed_call", "Envoyer l'enregistrement");
            labels.put("list_erase_your_recordeed_call", "Supprimer l'enregistrement");
            labels.put("reciever_start_call", "Enregistrement...");
            labels.put("reciever_end_call", "L'enregistrement terminé");
            labels.put("confirm_delete_title", "Confirmation");
            labels.put("confirm_delete_text", "Voulez vous vraiment supprimer cet enregistrement?");
            labels.put("confirm_delete_yes", "Oui");
            labels.put("confirm_delete_no", "Non");
            labels.put("options_title", "Action");
            labels.put("options_delete", "Supprimer");
            labels.put("confirm_play", "Jouer");
            labels.put("confirm_send", "Envoyer");
            labels.put("confirm_archive", "Archiver");
            labels.put("confirm_archive_no", "Ne pas Archiver");
            // send mail informative texts
            labels.put("sendMail_subject", "Enregistrement d'appel");
            labels.put("sendMail_body", "Enregistrement d'appel par Call Archive");
            //about
            labels.put("about_title", "A propos");
            labels.put("about_content", "Call Archive by Sam Example");
            labels.put("about_close_button", "Fermer");
            labels.put("send_mail", "Envoyer Mail");
            //withheld number
            labels.put("withheld_number", "Pas de numero");
            labels.put("no_records_message", "Pas d'enregistrement sur votre telephone.\nPour activer l'enregistrement allez aux parametres.");
            labels.put("dialog_no_memory", "Pas de carte memoire.\n.");
            labels.put("dialog_close", "Fermer");
            labels.put("menu_delete_all", "Supprimer tous les enregistrements");
            labels.put("dialog_delete_all_content", "Voulez vous vraiment supprimer tous les enregistrements?");
            labels.put("dialog_delete_all_yes", "Oui");
            labels.put("dialog_delete_all_no", "Non");
            labels.put("notification_ticker", "Enregistrement en cours");
            labels.put("notification_title", "Call archive est en train d'enregistrer votre appel");
            labels.put("notification_text", "L'enregistrement s'arretra automatiauement à la fin de votre appel");
            labels.put("record_impossible", "Désolé, impossibe d'enregistrer votre appel.");
            // Carries the same zero-disables note as the English duration label.
            labels.put("duration", "Durée (0 pour ne jamais supprimer)");
            labels.put("record_type", "Type d'enregistrement");
            labels.put("select_cnt", "Selectionner les Contacts");
            labels.put("archive_dur", "Durée d'archive");
            labels.put("del_all", "Supprimer tous");

            // Record-mode choices under the same keys as in English.
            labels.put("rec_nev", "Jamais");
            labels.put("rec_sel", "Contacts selectionnés");
            labels.put("rec_all", "Tous");

            labels.put("day", "Jour");
            labels.put("settings", "Parametres");

            labels.put("rate", "Evaluer Call Archive");
            labels.put("share", "Partager Call Archive");
            labels.put("about", "Apropos");

            labels.put("menu", "Menu");
            labels.put("rec_list", "Liste Enregistrements");
            // Title that Cnt shows when fr is selected.
            labels.put("contact", "Liste Cotacts");
        } else if (lng.equals("ar")) {
            // Arabic values under the English key names; some values mix Latin words into the
            // text.
            labels.put("list_play_your_recordeed_call", "إستماع");
            labels.put("list_send_your_recordeed_call", "إرسال");
            labels.put("list_erase_your_recordeed_call", "حذف");
            labels.put("reciever_start_call", "...تسجيل");
            labels.put("reciever_end_call", "إنتهى التسجيل");
            labels.put("confirm_delete_title", "تأكيد");
            labels.put("confirm_delete_text", "هل تريد حذف هذا التسجيل؟");
            labels.put("confirm_delete_yes", "نعم");
            labels.put("confirm_delete_no", "لا");
            labels.put("options_title", "الخيارات");
            labels.put("options_delete", "حذف");
            labels.put("confirm_play", "إستماع");
            labels.put("confirm_send", "إرسال");
            labels.put("confirm_archive", "إستثناء من الحذف التلقائي");
            labels.put("confirm_archive_no", "عدم الإستثناء من الحذف التلقائي");
            // send mail informative texts
            labels.put("sendMail_subject", "إتصال مسجل");
            // The leading space is part of the stored value.
            labels.put("sendMail_body", " Call Archive إتصال مسجل عن طريق");
            //about
            labels.put("about_title", "حول البرنامج");
            labels.put("about_content", "Sam Example برنامج بواسطة");
            labels.put("about_close_button", "إغلاق");
            labels.put("send_mail", "إرسال البريد");
            //withheld number
            labels.put("withheld_number", "بدون رقم");
            labels.put("no_records_message", "لا يوجد تسجيل على هاتفك, لتفعيل التسجيل إذهد إلى الإعدادات");
            labels.put("dialog_no_memory", "لا توجد بطاقة ذاكرة");
            labels.put("dialog_close", "إغلاق");
            labels.put("menu_delete_all", "حذف جميع التسجيلات");
            labels.put("dialog_delete_all_content", "هل تريد حذف جميع التسجيلات؟");
            labels.put("dialog_delete_all_yes", "نعم");
            labels.put("dialog_delete_all_no", "لا");
            labels.put("notification_ticker", "جاري التسجيل");
            labels.put("notification_title", "يسجل الإتصال Call archive ");
            labels.put("notification_text", "سيتوقف التسجيل تلقائيا بعد إنتهاء الإتصال");
            labels.put("record_impossible", "للأسف، لايمكن تسجيل الإتصال");
            labels.put("duration", "المدة : أدخل صفر لتعطيل الحذف التلقائي");
            labels.put("record_type", "كيفية التسجيل");
            labels.put("select_cnt", "إختيار الإرقام");
            labels.put("archive_dur", "مدة الإحتفاظ بالتسجيلات");
            labels.put("del_all", "حذف كل التسجيلات");

            // Record-mode choices under the same keys as in English.
            labels.put("rec_nev", "عدم التسجيل");
            labels.put("rec_sel", "الإرقام المحددة فقط");
            labels.put("rec_all", "تسجيل كل الإتصالات");
            labels.put("day", "يوم");
            labels.put("settings", "إعدادات");
            labels.put("rate", "تقييم البرنامج");
            labels.put("share", "مشاركة البرنامج");
            labels.put("about", "عن البرنامج");

            labels.put("menu", "القائمة");
            labels.put("rec_list", "لائحة التسجيلات");
            // Title that Cnt shows when ar is selected.
            labels.put("contact", "لائحة الأسماء المسجلة");
        }
        // The map is returned even when no branch matched, so an unknown code yields an empty
        // table, not null.
        return labels;
    }
}
