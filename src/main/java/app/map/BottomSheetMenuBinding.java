/*
 * Holds the taximeter menu sheet's views in final fields; the constructor only stores what it is
 * given, so one binding refers to one inflated sheet for its whole life.
 */
package app.map;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Views of the taximeter's bottom-sheet menu (sheet_taximeter_menu): the arrow, the three menu
 * rows and the driver's name and plate parts. llPanel is the sheet itself.
 */
public final class BottomSheetMenuBinding {
    /**
     * The only image view, so it alone cannot be mixed up by argument order.
     */
    public final AppCompatImageView imgMenuArrow;
    public final LinearLayout llCloseTrip;
    public final LinearLayout llPanel;
    public final LinearLayout llTaxiMeterTariff;
    public final LinearLayout llTripShareHistory;
    public final AppCompatTextView txtDrName;
    public final AppCompatTextView txtP2;
    public final AppCompatTextView txtP3;
    public final AppCompatTextView txtPIran;
    public final AppCompatTextView txtPh;

    /**
     * Arguments are positional and most share a type (four LinearLayouts, five text views), so
     * swapping two still compiles and binds the wrong view; nothing here checks for null.
     */
    public BottomSheetMenuBinding(AppCompatImageView imgMenuArrow, LinearLayout llCloseTrip, LinearLayout llPanel, LinearLayout llTaxiMeterTariff, LinearLayout llTripShareHistory, AppCompatTextView txtDrName, AppCompatTextView txtP2, AppCompatTextView txtP3, AppCompatTextView txtPIran, AppCompatTextView txtPh) {
        this.imgMenuArrow = imgMenuArrow;
        this.llCloseTrip = llCloseTrip;
        this.llPanel = llPanel;
        this.llTaxiMeterTariff = llTaxiMeterTariff;
        this.llTripShareHistory = llTripShareHistory;
        this.txtDrName = txtDrName;
        this.txtP2 = txtP2;
        this.txtP3 = txtP3;
        this.txtPIran = txtPIran;
        this.txtPh = txtPh;
    }
}
