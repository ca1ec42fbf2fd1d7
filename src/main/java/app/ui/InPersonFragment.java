/*
 * Sets up and submits the in-person trip form. onCreateView requires nine views, stops at the
 * first missing one with a NullPointerException naming it, and wires the mobile focus listener,
 * the back button and the accept button. Data flows through the person field: the lookup callback
 * may swap it, and submitTrip copies the validated form onto it and queues the insert. The insert
 * callback then clears the form and goes back.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.network.ApiClientFactory;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.InPerson;
import map.InPersonBinding;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import session.SessionManager;
import app.ui.textfield.ActionClickListener;
import app.location.StringUtils;
import app.util.ViewUtils;

/**
 * Form for registering a trip. A mobile lookup prefills name, stCode and origin, and the id
 * button calls submitTrip.
 */
public class InPersonFragment extends Fragment {
    /**
     * Set in onCreateView; submitTrip and both callbacks read and write the form through it.
     */
    public InPersonBinding binding;
    /**
     * Empty for a passenger no lookup found; a successful lookup in InPersonCallback replaces it.
     * submitTrip writes the form onto it.
     */
    public InPerson person = new InPerson();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager attaches the returned
        // root.
        View mainView = inflater.inflate(LayoutResources.fragment_in_person, container, false);
        // id holds the view id of the latest lookup, so the throw names the first missing view.
        int id = ViewIds.btnAccept;
        AppCompatButton btnAccept = (AppCompatButton) ViewUtils.findView(id, mainView);
        if (btnAccept != null) {
            id = ViewIds.btnBack;
            AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findView(id, mainView);
            if (btnBack != null) {
                id = ViewIds.chbFreeRoute;
                AppCompatCheckBox chbFreeRoute = (AppCompatCheckBox) ViewUtils.findView(id, mainView);
                if (chbFreeRoute != null) {
                    id = ViewIds.edtCustName;
                    AppCompatEditText edtCustName = (AppCompatEditText) ViewUtils.findView(id, mainView);
                    if (edtCustName != null) {
                        id = ViewIds.edtDestAddress;
                        AppCompatEditText edtDest = (AppCompatEditText) ViewUtils.findView(id, mainView);
                        if (edtDest != null) {
                            id = ViewIds.edtMobile;
                            AppCompatEditText edtMobile = (AppCompatEditText) ViewUtils.findView(id, mainView);
                            if (edtMobile != null) {
                                id = ViewIds.edtOriginAddress;
                                AppCompatEditText edtOrigin = (AppCompatEditText) ViewUtils.findView(id, mainView);
                                if (edtOrigin != null) {
                                    id = ViewIds.edtOstCode;
                                    AppCompatEditText edtStCode = (AppCompatEditText) ViewUtils.findView(id, mainView);
                                    if (edtStCode != null) {
                                        id = ViewIds.rlHeader;
                                        RelativeLayout rlHeader = (RelativeLayout) ViewUtils.findView(id, mainView);
                                        // rlHeader must exist for the form to be built, but it is
                                        // not kept in the binding.
                                        if (rlHeader != null) {
                                            binding = new InPersonBinding((RelativeLayout) mainView, btnAccept, btnBack, chbFreeRoute, edtCustName, edtDest, edtMobile, edtOrigin, edtStCode);
                                            // Leaving the mobile field triggers the customer
                                            // lookup that prefills the form.
                                            edtMobile.setOnFocusChangeListener(new InPersonFocusListener(this));
                                            // The back button uses NavClickListener kind 5 without
                                            // a fragment reference.
                                            btnBack.setOnClickListener(new NavClickListener(5));
                                            btnAccept.setOnClickListener(new ActionClickListener(11, this));
                                            return binding.root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resName = mainView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    /**
     * Checks run in order: mobile, name, origin. The first empty one posts its message and stops.
     * Destination and stCode are not checked; an empty stCode is sent as 0.
     */
    public final void submitTrip() {
        // stCode and mobile pass through normalizeDigits before use; the addresses and the name
        // are sent as typed, untrimmed.
        String stCode = StringUtils.normalizeDigits(binding.stCodeEdit.getText().toString());
        String originAddress = binding.originAddressEdit.getText().toString();
        String destAddress = binding.destAddressEdit.getText().toString();
        String custName = binding.custNameEdit.getText().toString();
        String mobile = StringUtils.normalizeDigits(binding.mobileEdit.getText().toString());
        // The checkbox becomes 1 when ticked and 0 otherwise, the integer form that setIsFreeRoute
        // takes.
        int isFreeRoute = binding.freeRouteBox.isChecked() ? 1 : 0;
        // trim only affects the emptiness checks: a value of only spaces is rejected, but a valid
        // value keeps its surrounding spaces when sent.
        if (mobile.trim().isEmpty()) {
            MyApp.postText("تلفن وارد نشده است");
            return;
        }
        if (custName.trim().isEmpty()) {
            MyApp.postText("نام وارد نشده است");
            return;
        }
        if (originAddress.trim().isEmpty()) {
            MyApp.postText("مبدا وارد نشده است");
            return;
        }
        // All six setters run only after the checks pass, so a rejected submit leaves person
        // untouched.
        person.setDestAddress(destAddress);
        person.setOriginAddress(originAddress);
        person.setStCode(StringUtils.parseInt(stCode));
        person.setCustName(custName);
        person.setMobile(mobile);
        person.setIsFreeRoute(isFreeRoute);
        // The progress shown here is dismissed by InPersonCallback on success, rejection and
        // failure alike.
        SessionManager.show();
        // Kind 1 selects the insertion branch of InPersonCallback.
        new ApiClientFactory().getService().insertInPersonTrip(person).enqueue(new InPersonCallback(this, 1));
    }

    /**
     * Only delegates to Fragment; the form is built in onCreateView.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
