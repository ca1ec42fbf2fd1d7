/*
 * Builds the login screen from five required views and wires them. The rules checkbox toggles the
 * accept button through CheckedChangeListener kind 0, the rules link uses ActionClickListener kind
 * 8, and the accept button uses ActionClickListener3 kind 3 with this fragment. Lookups stop at
 * the first missing view with a NullPointerException naming it. binding lives only between
 * onCreateView and onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import app.callbacks2.CallbackHandler;
import app.trip.TripDialog;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.trip2.ActionClickListener;
import app.trip2.ActionClickListener3;
import app.util.ViewUtils;

/**
 * Login screen with a national code field, a rules checkbox that gates the id button, and a
 * rules link.
 */
public class LoginFragment
        extends Fragment {
    /**
     * Created once per fragment instance with kind 16 and this fragment as owner, so every request
     * that uses it shares one handler.
     */
    public final CallbackHandler loginCallback;
    /**
     * dialog holds the root layout and direction holds the accept button, which
     * CheckedChangeListener enables or disables.
     */
    public TripDialog binding;

    public LoginFragment() {
        this.loginCallback = new CallbackHandler(16, this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(LayoutResources.fragment_login, container, false);
        // id tracks the latest looked-up view id, so the throw names the first missing view.
        int id = ViewIds.btnAccept;
        AppCompatButton btnAccept = (AppCompatButton) ViewUtils.findView(id, mainView);
        if (btnAccept != null) {
            id = ViewIds.chbRules;
            AppCompatCheckBox chbRules = (AppCompatCheckBox) ViewUtils.findView(id, mainView);
            if (chbRules != null) {
                id = ViewIds.edtNationalCode;
                TextInputEditText edtNationalCode = (TextInputEditText) ViewUtils.findView(id, mainView);
                if (edtNationalCode != null) {
                    id = ViewIds.llHeader;
                    // llHeader is required but not passed into the binding.
                    LinearLayout llHeader = (LinearLayout) ViewUtils.findView(id, mainView);
                    if (llHeader != null) {
                        id = ViewIds.txtRulesLink;
                        AppCompatTextView txtRulesLink = (AppCompatTextView) ViewUtils.findView(id, mainView);
                        if (txtRulesLink != null) {
                            binding = new TripDialog((RelativeLayout) mainView, btnAccept, chbRules, edtNationalCode, txtRulesLink, 4);
                            chbRules.setOnCheckedChangeListener(new CheckedChangeListener(0, this));
                            // binding.binding holds the rules link text view.
                            ((AppCompatTextView) this.binding.binding).setOnClickListener(new ActionClickListener(8));
                            ((AppCompatButton) this.binding.direction).setOnClickListener(new ActionClickListener3(3, this));
                            // The root layout is returned from the binding; it is the same view
                            // inflated above.
                            return (RelativeLayout) this.binding.dialog;
                        }
                    }
                }
            }
        }
        String name = mainView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping binding releases the view references once the view is gone; a later
        // onCreateView builds a new one.
        binding = null;
    }
}
