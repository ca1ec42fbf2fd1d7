/*
 * Builds the driver account screen. onCreateView inflates the account layout and looks up each
 * required child view in a fixed order, stopping at the first missing one and throwing with its
 * resource name. Once all are found, it stores a DistanceHolder in binding and fills five text
 * views from values read through MyApp.prefs. It then attaches click listeners to the back button
 * and five menu rows. Rows that open other screens use NavClickListener, while back and log-out
 * use AccountActionListener bound to this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.resources.LayoutResources;
import app.resources.ViewIds;
import ir.welvotia.driver.controller.MyApp;
import preference.DistanceHolder;
import app.util.ViewUtils;

public class AccountFragment extends Fragment {

    /**
     * Holds the root and the eleven views passed to DistanceHolder; null until onCreateView gets
     * through every check.
     */
    public DistanceHolder binding;

    /**
     * Returns the inflated root only when all fourteen looked-up views exist; otherwise it throws
     * NullPointerException.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the framework adds the returned root itself.
        View view = inflater.inflate(LayoutResources.fragment_account, container, false);
        // Holds the id of the view currently being looked up, for the error message below
        int id = ViewIds.btnBack;
        // The order of these lookups decides which id the error reports when several views are
        // missing: the first missing one in this sequence wins, so with both btnBack and
        // llSettings absent the message names btnBack.
        AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildViewById(id, view);
        if (btnBack != null) {
            id = ViewIds.cardImageProfile;
            // The profile card, the profile image and later the header are checked only for
            // presence and are not passed to the holder, but a layout lacking any of them still
            // makes the method throw.
            if ((CardView) ViewUtils.findChildViewById(id, view) != null) {
                id = ViewIds.imgProfile;
                if ((AppCompatImageView) ViewUtils.findChildViewById(id, view) != null) {
                    id = ViewIds.llAboutUs;
                    LinearLayout llAboutUs = (LinearLayout) ViewUtils.findChildViewById(id, view);
                    if (llAboutUs != null) {
                        id = ViewIds.llContactUs;
                        LinearLayout llContactUs = (LinearLayout) ViewUtils.findChildViewById(id, view);
                        if (llContactUs != null) {
                            id = ViewIds.llExitApp;
                            LinearLayout llExitApp = (LinearLayout) ViewUtils.findChildViewById(id, view);
                            if (llExitApp != null) {
                                id = ViewIds.llMessage;
                                LinearLayout llMessage = (LinearLayout) ViewUtils.findChildViewById(id, view);
                                if (llMessage != null) {
                                    id = ViewIds.llSettings;
                                    LinearLayout llSettings = (LinearLayout) ViewUtils.findChildViewById(id, view);
                                    if (llSettings != null) {
                                        id = ViewIds.rlHeader;
                                        if ((RelativeLayout) ViewUtils.findChildViewById(id, view) != null) {
                                            id = ViewIds.txtCarTypeColor;
                                            AppCompatTextView txtCarTypeColor = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                            if (txtCarTypeColor != null) {
                                                id = ViewIds.txtDriverCode;
                                                AppCompatTextView txtDriverCode = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                if (txtDriverCode != null) {
                                                    id = ViewIds.txtDriverMobile;
                                                    AppCompatTextView txtDriverMobile = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                    if (txtDriverMobile != null) {
                                                        id = ViewIds.txtDriverName;
                                                        AppCompatTextView txtDriverName = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                        if (txtDriverName != null) {
                                                            id = ViewIds.txtDriverPlaque;
                                                            AppCompatTextView txtDriverPlaque = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                            if (txtDriverPlaque != null) {
                                                                // The root cast to RelativeLayout requires the
                                                                // layout's top element to be one; otherwise a
                                                                // ClassCastException is thrown here rather than the
                                                                // missing-view error. The code below sets the driver
                                                                // code through the local variable and the other
                                                                // texts through binding, and both refer to the same
                                                                // view objects.
                                                                binding = new DistanceHolder((RelativeLayout) view, btnBack, llAboutUs,
                                                                        llContactUs, llExitApp, llMessage, llSettings, txtCarTypeColor,
                                                                        txtDriverCode, txtDriverMobile, txtDriverName, txtDriverPlaque);

                                                                // Key31 is read as an int with default 0, so an
                                                                // absent key shows "0". Absent string keys show empty
                                                                // text, and the car type line then shows a single
                                                                // space. The plaque joins three parts with no
                                                                // separator and puts a dash before the fourth, so
                                                                // "A", "B", "C", "D" gives "ABC-D".
                                                                txtDriverCode.setText("" + MyApp.prefs.prefs.getInt("key31", 0));

                                                                ((AppCompatTextView) binding.txtDriverName).setText("" + MyApp.prefs.readEncrypted("key34", ""));
                                                                ((AppCompatTextView) binding.txtCarTypeColor).setText(MyApp.prefs.readEncrypted("key35", "") + " " + MyApp.prefs.readEncrypted("key43", ""));
                                                                ((AppCompatTextView) binding.txtDriverMobile).setText("" + MyApp.prefs.readEncrypted("key44", ""));
                                                                ((AppCompatTextView) binding.txtDriverPlaque).setText(MyApp.prefs.readEncrypted("key39", "") + MyApp.prefs.readEncrypted("key41", "") + MyApp.prefs.readEncrypted("key40", "") + "-" + MyApp.prefs.readEncrypted("key42", ""));

                                                                ((LinearLayout) binding.llSettings).setOnClickListener(new NavClickListener(1));
                                                                ((LinearLayout) binding.llContactUs).setOnClickListener(new NavClickListener(2));
                                                                ((LinearLayout) binding.llAboutUs).setOnClickListener(new NavClickListener(3));
                                                                ((LinearLayout) binding.llMessage).setOnClickListener(new NavClickListener(4));

                                                                ((AppCompatImageView) binding.btnBack).setOnClickListener(new AccountActionListener(this, 0));
                                                                ((LinearLayout) binding.llExitApp).setOnClickListener(new AccountActionListener(this, 1));

                                                                // The four menu rows go to NavClickListener with
                                                                // codes 1 to 4, while back and exit go to
                                                                // AccountActionListener with codes 0 and 1. Swapping
                                                                // a code changes which action a row performs.
                                                                return (RelativeLayout) binding.rootView;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id then still holds that view's id, so a
        // layout missing txtDriverMobile reports the resource name for ViewIds.txtDriverMobile.
        // getResourceName throws its own NotFoundException if the id has no resource entry.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Only calls through to Fragment; the screen's content is rebuilt from preferences each time
     * onCreateView runs.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
