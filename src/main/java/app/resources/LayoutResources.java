/*
 * Copies every layout id from R.layout into static int fields, which are passed to
 * LayoutInflater.inflate or Activity.setContentView to build a view hierarchy. The ids in ViewIds
 * then locate widgets inside that hierarchy. All values are plain ints, so nothing stops a
 * drawable or view id from being passed where a layout id is expected; such a mix-up surfaces only
 * at run time, when the resource lookup fails. Values are read once when the class initializes and
 * are not final, so any later assignment changes what every reader sees.
 */
package app.resources;

/**
 * Abstract only to block instantiation; no subclass is needed to read the static fields.
 */
public abstract class LayoutResources
{
    /**
     * Activity layouts are applied with setContentView; views from them can be found by id only
     * after that call, so findViewById before it returns null.
     */
    public static int activity_cancel_trip = R.layout.activity_cancel_trip;
    public static int activity_get_trip = R.layout.activity_get_trip;
    public static int activity_main = R.layout.activity_main;
    public static int activity_splash = R.layout.activity_splash;
    /**
     * The dialog entries are layout ids, not dialog objects. Each must be inflated or set as a
     * dialog's content before any of its views can be found, and lookups must run on that dialog
     * or its root view rather than on the activity.
     */
    public static int dialog_add_account_info = R.layout.dialog_add_account_info;
    public static int dialog_call_passenger = R.layout.dialog_call_passenger;
    public static int dialog_gender = R.layout.dialog_gender;
    public static int dialog_get_trip_accept = R.layout.dialog_get_trip_accept;
    public static int dialog_loader = R.layout.dialog_loader;
    public static int dialog_map_type = R.layout.dialog_map_type;
    public static int dialog_news = R.layout.dialog_news;
    public static int dialog_payment_type = R.layout.dialog_payment_type;
    public static int dialog_play_voice = R.layout.dialog_play_voice;
    public static int dialog_review_price = R.layout.dialog_review_price;
    public static int dialog_ringtone_chooser = R.layout.dialog_ringtone_chooser;
    public static int dialog_select_list = R.layout.dialog_select_list;
    public static int dialog_station = R.layout.dialog_station;
    public static int dialog_tariff = R.layout.dialog_tariff;
    public static int dialog_theme = R.layout.dialog_theme;
    public static int dialog_trip_accept = R.layout.dialog_trip_accept;
    public static int dialog_trip_bill = R.layout.dialog_trip_bill;
    public static int dialog_trip_cancel = R.layout.dialog_trip_cancel;
    public static int dialog_trip_free = R.layout.dialog_trip_free;
    public static int dialog_trip_price = R.layout.dialog_trip_price;
    public static int dialog_trip_qr = R.layout.dialog_trip_qr;
    /**
     * financial_action and financial_turnover are layout ids like the others. When inflated for a
     * list row, passing the parent with attachToRoot false keeps the parent's layout params while
     * leaving attachment to the list.
     */
    public static int financial_action = R.layout.financial_action;
    public static int financial_turnover = R.layout.financial_turnover;
    /**
     * Fragment layouts are inflated in onCreateView with the container and attachToRoot false. The
     * fragment manager attaches the returned view, and attaching it here as well would add it
     * twice.
     */
    public static int fragment_aboutus = R.layout.fragment_aboutus;
    public static int fragment_account = R.layout.fragment_account;
    public static int fragment_card_2_card = R.layout.fragment_card_2_card;
    public static int fragment_contacts = R.layout.fragment_contacts;
    public static int fragment_financial = R.layout.fragment_financial;
    public static int fragment_free_toast = R.layout.fragment_free_toast;
    public static int fragment_in_person = R.layout.fragment_in_person;
    public static int fragment_login = R.layout.fragment_login;
    public static int fragment_messenger = R.layout.fragment_messenger;
    public static int fragment_news = R.layout.fragment_news;
    public static int fragment_payment = R.layout.fragment_payment;
    public static int fragment_report_summary = R.layout.fragment_report_summary;
    public static int fragment_setting_alarm = R.layout.fragment_setting_alarm;
    public static int fragment_settings = R.layout.fragment_settings;
    public static int fragment_station_driver_turns = R.layout.fragment_station_driver_turns;
    public static int fragment_taximeter = R.layout.fragment_taximeter;
    public static int fragment_test = R.layout.fragment_test;
    public static int fragment_trip_available = R.layout.fragment_trip_available;
    public static int fragment_trip_close_history = R.layout.fragment_trip_close_history;
    public static int fragment_trip_free = R.layout.fragment_trip_free;
    public static int fragment_trip_get = R.layout.fragment_trip_get;
    public static int fragment_trip_manage = R.layout.fragment_trip_manage;
    public static int fragment_trip_path = R.layout.fragment_trip_path;
    public static int fragment_trip_share_history = R.layout.fragment_trip_share_history;
    public static int fragment_trip_transactions = R.layout.fragment_trip_transactions;
    public static int fragment_verify = R.layout.fragment_verify;
    /**
     * Item layouts are inflated once per row. Each inflation creates new view objects, so views
     * found in one row must not be kept and reused for another row.
     */
    public static int item_cancel_reason = R.layout.item_cancel_reason;
    public static int item_chair_taximeter = R.layout.item_chair_taximeter;
    public static int item_contact = R.layout.item_contact;
    public static int item_def_message = R.layout.item_def_message;
    public static int item_dest_address = R.layout.item_dest_address;
    public static int item_message = R.layout.item_message;
    public static int item_news = R.layout.item_news;
    public static int item_ringtone = R.layout.item_ringtone;
    public static int item_select = R.layout.item_select;
    public static int item_shortcut_app = R.layout.item_shortcut_app;
    public static int item_station_trip = R.layout.item_station_trip;
    public static int item_tariff = R.layout.item_tariff;
    public static int item_test = R.layout.item_test;
    public static int item_transaction = R.layout.item_transaction;
    public static int item_trip_bill = R.layout.item_trip_bill;
    public static int item_trip_close_history = R.layout.item_trip_close_history;
    public static int item_trip_manege = R.layout.item_trip_manege;
    public static int item_trip_share_history = R.layout.item_trip_share_history;
    public static int item_trip_tags = R.layout.item_trip_tags;
    public static int item_turn = R.layout.item_turn;
    public static int item_turnover = R.layout.item_turnover;
    public static int item_turns_station = R.layout.item_turns_station;
    /**
     * main_chatroom, main_content and main_menu are separate layout ids, each producing its own
     * hierarchy when inflated; a view id found in one cannot be looked up through the root of
     * another.
     */
    public static int main_chatroom = R.layout.main_chatroom;
    public static int main_content = R.layout.main_content;
    public static int main_menu = R.layout.main_menu;
    /**
     * sheet_taximeter_menu is inflated like any other layout. Views inside it are reachable only
     * from the root it produces.
     */
    public static int sheet_taximeter_menu = R.layout.sheet_taximeter_menu;
    /**
     * toast and toast_error are two independent layout ids; picking one never falls back to the
     * other.
     */
    public static int toast = R.layout.toast;
    public static int toast_error = R.layout.toast_error;
}
