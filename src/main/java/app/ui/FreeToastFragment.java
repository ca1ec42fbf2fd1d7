/*
 * Shows or removes a message card in the toastFrame container through the shared FragmentSwitcher,
 * and builds that card's view. showToast first sets up the switcher with a trip-list fragment on
 * mainFrame. Only when isFragmentVisible returns false does it attach a new FreeToastFragment
 * carrying the text. Otherwise it broadcasts "newTrip", which TripAvailableFragment receives while
 * it is resumed. dismissToast points the switcher back at toastFrame and removes what is there.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.location.FragmentSwitcher;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import tasks.ActionRunnable;
import app.trip.TripDialog;
import app.ui.textfield.ActionClickListener;
import app.ui.textfield.TouchListener;
import app.util.ViewUtils;
import ir.welvotia.driver.controller.MyApp;

/**
 * Shows a message card in toastFrame. The text comes from the "msg" argument, and an
 * ActionRunnable is scheduled five seconds after the view is built.
 */
public class FreeToastFragment extends Fragment {
   public TripDialog binding;
   public float touchStartX;

   /**
    * Exceptions from any step are printed and not rethrown, so callers never see a failed show.
    */
   public static void showToast(String message) {
      try {
         FragmentSwitcher.initFromFragment(MyApp.currentActivity, new TripAvailableFragment());
         FragmentSwitcher.instance.containerId = ViewIds.mainFrame;
         if (!FragmentSwitcher.isFragmentVisible()) {
            Bundle args = new Bundle();
            args.putString("msg", message);
            FragmentSwitcher.initWithFragment(MyApp.currentActivity, new FreeToastFragment());
            Fragment fragment = FragmentSwitcher.instance.fragment;
            // Arguments are attached only when the switcher holds a fragment; onCreateView reads
            // "msg" from them.
            if (fragment != null) {
               fragment.setArguments(args);
            }
            FragmentSwitcher switcher = FragmentSwitcher.instance;
            switcher.enabled = false;
            switcher.containerId = ViewIds.toastFrame;
            switcher.replaceDelayed();
         } else {
            // LocalBroadcastManager delivers only inside this process, so only receivers such as
            // TripAvailableFragment's, registered while it is resumed, get this intent.
            Intent intent = new Intent("newTrip");
            LocalBroadcastManager.getInstance(MyApp.appContext).sendBroadcast(intent);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns the pixel width of the current activity's default display; MyApp.currentActivity must
    * be set when it is called.
    */
   public static int getScreenWidth() {
      DisplayMetrics metrics = new DisplayMetrics();
      MyApp.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      return metrics.widthPixels;
   }

   /**
    * Like showToast, it prints any exception and does not rethrow it.
    */
   public static void dismissToast() {
      try {
         FragmentSwitcher.initFromFragment(MyApp.currentActivity, new FreeToastFragment());
         FragmentSwitcher.instance.containerId = ViewIds.toastFrame;
         FragmentSwitcher.removeFragment();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(LayoutResources.fragment_free_toast, container, false);
      // Lookups run one after another and id always holds the last id tried, so when one view is
      // missing the exception below names exactly that view.
      int id = ViewIds.getService;
      AppCompatButton serviceButton = (AppCompatButton)ViewUtils.findView(id, view);
      if (serviceButton != null) {
         id = ViewIds.toast_layout_root;
         CardView toastRoot = (CardView)ViewUtils.findView(id, view);
         if (toastRoot != null) {
            id = ViewIds.toast_mover;
            ImageView mover = (ImageView)ViewUtils.findView(id, view);
            if (mover != null) {
               id = ViewIds.txtMessage;
               AppCompatTextView messageText = (AppCompatTextView)ViewUtils.findView(id, view);
               if (messageText != null) {
                  this.binding = new TripDialog((RelativeLayout)view, serviceButton, toastRoot, mover, messageText, 3);
                  String message = this.getArguments().getString("msg");
                  ((AppCompatTextView)this.binding.binding).setText(message);
                  MyApp.mainHandler.postDelayed(new ActionRunnable(10, this), 5000L);
                  ((AppCompatButton)this.binding.direction).setOnClickListener(new ActionClickListener(14, this));
                  ((ImageView)this.binding.trips)
                          .setOnTouchListener(new TouchListener(1, this));
                  return (View)this.binding.dialog;
               }
            }
         }
      }

      // Reached only when a lookup returned null; getResourceName turns the numeric id into its
      // resource name for the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final void onPause() {
      super.onPause();
      // From here on, code that reads binding sees null until the view is built again.
      this.binding = null;
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }
}
