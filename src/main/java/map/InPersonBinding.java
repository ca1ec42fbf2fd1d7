/*
 * Groups the in-person trip form's root layout with the check box and the five text fields that
 * the form's code reads. Each view is set once in the constructor and is never reassigned
 * afterwards.
 */
package map;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Views of the in-person trip form (fragment_in_person) that its code reads; the two buttons are
 * wired from the fragment's locals and are not kept.
 */
public final class InPersonBinding {
    public final RelativeLayout root;
    public final AppCompatCheckBox freeRouteBox;
    public final AppCompatEditText custNameEdit;
    public final AppCompatEditText destAddressEdit;
    public final AppCompatEditText mobileEdit;
    public final AppCompatEditText originAddressEdit;
    public final AppCompatEditText stCodeEdit;

    /**
     * Takes nine views but stores only seven: acceptButton and backButton are dropped, so no field
     * of this object reaches either button.
     */
    public InPersonBinding(RelativeLayout root, AppCompatButton acceptButton, AppCompatImageView backButton,
            AppCompatCheckBox freeRouteBox, AppCompatEditText custNameEdit, AppCompatEditText destAddressEdit,
            AppCompatEditText mobileEdit, AppCompatEditText originAddressEdit, AppCompatEditText stCodeEdit) {
        this.root = root;
        this.freeRouteBox = freeRouteBox;
        this.custNameEdit = custNameEdit;
        this.destAddressEdit = destAddressEdit;
        this.mobileEdit = mobileEdit;
        this.originAddressEdit = originAddressEdit;
        this.stCodeEdit = stCodeEdit;
    }
}
