package app.ui.common;

/**
 * Views of the trip bill dialog (dialog_trip_bill), filled by TripDialog.showTripBill after its
 * lookups. kind tells the layout; 0 is the bill.
 */
public final class TripViews {
    public final int kind;
    public Object btnEndShareTrip;
    public Object imgClose;
    public Object imgMore;
    public Object imgQrCode;
    public Object imgRefresh;
    public Object llExpandMoreDetails;
    /** The details section that the expand row shows and hides. */
    public Object llMoreDetails;
    public Object rcvTrip;
    public Object txtPriceDesc;
    public Object txtTotalPrice;
    /** The expand row's text: show or close details. */
    public Object txtTxtDetails;
    public Object txtUnit;

    public TripViews(int kind) {
        this.kind = kind;
    }
}
