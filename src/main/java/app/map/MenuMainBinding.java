/*
 * Holds references to the slide-up menu's views: its rows, icons, text labels and the menu card
 * itself. Every field is final and is set once by the single constructor, which copies each
 * argument into the field of the same name. No field is reassigned later, and nothing here looks
 * up, checks or changes a view.
 */
package app.map;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

/**
 * The views of the main screen's slide-up menu (layout id menu), looked up by MainActivity.
 */
public final class MenuMainBinding {

    public final AppCompatImageView alAS;
    /**
     * Despite its prefix, imgActiveTrip is typed RelativeLayout, so only layout methods, not
     * image-view ones, can be called on it without a cast.
     */
    public final RelativeLayout imgActiveTrip;
    public final AppCompatImageView imgAvailableTrip;
    public final AppCompatImageView imgMenuArrow;
    public final AppCompatImageView imgNews;
    public final AppCompatImageView imgSupport;
    public final AppCompatImageView imgTripHistory;
    public final LinearLayout llAccountMenu;
    public final LinearLayout llAvailableTrip;
    public final LinearLayout llCloseTrips;
    public final LinearLayout llFinancialMenu;
    public final LinearLayout llInPerson;
    public final CardView menu;
    public final LinearLayout llMenuBack;
    public final LinearLayout llNews;
    public final LinearLayout llReportSummary;
    public final LinearLayout llShareTaximeter;
    public final LinearLayout llSosMenu;
    public final LinearLayout llTripCloseHistory;
    public final AppCompatTextView txtNewsCount;
    public final AppCompatTextView txtStatus;
    public final AppCompatTextView txtVersion;

    /**
     * Arguments are matched only by position, and long runs share a type (five LinearLayouts
     * before menu, six after it). Two swapped arguments of the same type still compile but bind
     * the wrong views. The CardView menu sits between llInPerson and llMenuBack.
     */
    public MenuMainBinding(AppCompatImageView alAS, RelativeLayout imgActiveTrip,
            AppCompatImageView imgAvailableTrip, AppCompatImageView imgMenuArrow,
            AppCompatImageView imgNews, AppCompatImageView imgSupport,
            AppCompatImageView imgTripHistory, LinearLayout llAccountMenu,
            LinearLayout llAvailableTrip, LinearLayout llCloseTrips, LinearLayout llFinancialMenu,
            LinearLayout llInPerson, CardView menu, LinearLayout llMenuBack, LinearLayout llNews,
            LinearLayout llReportSummary, LinearLayout llShareTaximeter, LinearLayout llSosMenu,
            LinearLayout llTripCloseHistory, AppCompatTextView txtNewsCount,
            AppCompatTextView txtStatus, AppCompatTextView txtVersion) {
        // No argument is checked, so a null is stored as given and only fails later, when code
        // calls a method through that field.
        this.alAS = alAS;
        this.imgActiveTrip = imgActiveTrip;
        this.imgAvailableTrip = imgAvailableTrip;
        this.imgMenuArrow = imgMenuArrow;
        this.imgNews = imgNews;
        this.imgSupport = imgSupport;
        this.imgTripHistory = imgTripHistory;
        this.llAccountMenu = llAccountMenu;
        this.llAvailableTrip = llAvailableTrip;
        this.llCloseTrips = llCloseTrips;
        this.llFinancialMenu = llFinancialMenu;
        this.llInPerson = llInPerson;
        this.menu = menu;
        this.llMenuBack = llMenuBack;
        this.llNews = llNews;
        this.llReportSummary = llReportSummary;
        this.llShareTaximeter = llShareTaximeter;
        this.llSosMenu = llSosMenu;
        this.llTripCloseHistory = llTripCloseHistory;
        this.txtNewsCount = txtNewsCount;
        this.txtStatus = txtStatus;
        this.txtVersion = txtVersion;
    }
}
