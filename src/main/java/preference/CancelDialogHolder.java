package preference;

import android.view.View;

/**
 * A holder of four slots, filled by the caller: the trip-cancel dialog keeps the Dialog, its view
 * holder, the reason adapter and the reason list; its view holder keeps the button, the list, the
 * content text and the title. input is the price dialog's text field. The four-view constructor is
 * the about screen's view binding.
 */
public final class CancelDialogHolder {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object input;
    public Object rootView;
    public Object btnBack;
    public Object txtAboutUs;
    public Object txtVersionCode;

    public CancelDialogHolder() {
    }

    public CancelDialogHolder(View rootView, Object btnBack, Object txtAboutUs, Object txtVersionCode) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.txtAboutUs = txtAboutUs;
        this.txtVersionCode = txtVersionCode;
    }
}
