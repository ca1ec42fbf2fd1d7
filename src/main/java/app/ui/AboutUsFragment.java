/*
 * Builds the about screen: it inflates the about layout, confirms that each required child view
 * exists, and wraps the root and three of them in a CancelDialogHolder kept in binding. It then
 * fills the description text, whose fixed wording has the app name from MyApp.appContext inserted
 * twice. It shows the version name from a PackageInfo carried by a MainCallbackHandler built for
 * the current activity, and gives the back button a NavClickListener with code 0. If any lookup
 * fails, onCreateView throws instead of returning a view.
 */
package app.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.callbacks.MainCallbackHandler;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.resources.ViewIds;
import ir.welvotia.driver.controller.MyApp;
import preference.CancelDialogHolder;
import app.util.ViewUtils;

public class AboutUsFragment extends Fragment {

    /**
     * Set only after every required view is found; until onCreateView succeeds it stays null, and
     * each later successful call replaces it with a holder over the newly inflated views.
     */
    public CancelDialogHolder binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment framework attaches the returned root
        // to container itself.
        View view = inflater.inflate(LayoutResources.fragment_aboutus, container, false);
        // Holds the id of the view currently being looked up, for the error message below
        int id = ViewIds.btnBack;
        AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildViewById(id, view);
        if (btnBack != null) {
            id = ViewIds.rlHeader;
            // The header is only checked for presence and is not kept in the holder, yet its
            // absence still aborts the whole method.
            if ((RelativeLayout) ViewUtils.findChildViewById(id, view) != null) {
                id = ViewIds.txtAboutUs;
                AppCompatTextView txtAboutUs = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                if (txtAboutUs != null) {
                    id = ViewIds.txtVersionCode;
                    AppCompatTextView txtVersionCode = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                    if (txtVersionCode != null) {
                        // The root is cast to RelativeLayout, so the layout's top element must be
                        // one or a ClassCastException is thrown here.
                        binding = new CancelDialogHolder((RelativeLayout) view, btnBack, txtAboutUs, txtVersionCode);
                        String text = "\u0633\u0631\u0639\u062a\u060c \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u0648 \u0644\u0630\u062a \u06cc\u06a9 \u0633\u0641\u0631 \u062f\u0631\u0648\u0646 \u0634\u0647\u0631\u06cc \u0631\u0627 \u0628\u0627 \u0645\u0627 \u062a\u062c\u0631\u0628\u0647 \u06a9\u0646\u06cc\u062f. \u062f\u0631  "
                                + MyApp.appContext.getString(StringResources.app_name)
                                + " \u0628\u0627 \u0686\u0646\u062f \u06a9\u0644\u06cc\u06a9 \u0646\u0632\u062f\u06cc\u06a9\u062a\u0631\u06cc\u0646 \u062a\u0627\u06a9\u0633\u06cc \u0628\u0647 \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0648 \u0645\u0633\u06cc\u0631 \u0648 \u0642\u06cc\u0645\u062a \u0633\u0641\u0631 \u0631\u0627 \u0622\u0646\u0644\u0627\u06cc\u0646 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f. \u0628\u0627 \u0627\u06cc\u0646 \u0631\u0648\u0634 \u0639\u0644\u0627\u0648\u0647 \u0628\u0631 \u0633\u0627\u062f\u06af\u06cc \u0648 \u0633\u0647\u0648\u0644\u062a \u06af\u0631\u0641\u062a\u0646 \u062a\u0627\u06a9\u0633\u06cc \u0627\u0632 \u062e\u062f\u0645\u0627\u062a \u0648 \u062a\u062e\u0641\u06cc\u0641 \u0647\u0627\u06cc \u0648\u06cc\u0698\u0647 \u0645\u0627 \u0628\u0647\u0631\u0645\u0646\u062f \u0634\u0648\u06cc\u062f. \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646  "
                                + MyApp.appContext.getString(StringResources.app_name)
                                + " \u0628\u0647 \u0639\u0646\u0648\u0627\u0646 \u067e\u0644\u06cc \u0645\u06cc\u0627\u0646 \u0645\u0627 \u0648 \u0634\u0645\u0627 \u0645\u06cc \u0628\u0627\u0634\u062f \u0628\u0627 \u0627\u0631\u0633\u0627\u0644 \u0646\u0638\u0631\u0627\u062a \u062e\u0648\u06cc\u0634 \u0645\u0627 \u0631\u0627 \u062f\u0631 \u0627\u0631\u0627\u0626\u0647 \u062e\u062f\u0645\u0627\u062a \u0628\u0647\u062a\u0631 \u06cc\u0627\u0631\u06cc \u0631\u0633\u0627\u0646\u06cc\u062f. ";

                        ((AppCompatTextView) binding.txtAboutUs).setText(text);
                        ((AppCompatTextView) binding.txtVersionCode).setText(((PackageInfo) new MainCallbackHandler(MyApp.currentActivity).payload).versionName);
                        ((AppCompatImageView) binding.btnBack).setOnClickListener(new NavClickListener(0));
                        return (RelativeLayout) binding.rootView;
                    }
                }
            }
        }
        // The nested checks fall through to here only when a lookup returned null, with id still
        // set to that view's id; for example, a layout without txtVersionCode reports the resource
        // name of ViewIds.txtVersionCode.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Only calls through to Fragment; all view setup happens in onCreateView.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
