/*
 * Handles clicks on the main screen's menu entries, with each listener fixed to one action by
 * kind. Each action does one of four things: toggle the menu bottom sheet, call an open, enter or
 * exit method on MainActivity, place a new fragment into the main frame through FragmentSwitcher,
 * or send a station or SOS request whose reply a StationCallback handles. The cases that switch
 * fragments repeat the same init, set container, replace sequence, so a new fragment entry should
 * follow it. Each click builds its own fragment or request, so repeated clicks repeat the work.
 */
package app.listeners;

import app.ui.AccountFragment;
import app.ui.ContactsFragment;
import app.ui.FinancialFragment;
import app.ui.InPersonFragment;
import app.ui.NewsFragment;
import app.ui.ReportSummaryFragment;
import app.ui.StationTurnsFragment;
import app.ui.TripHistoryFragment;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.location.ClientUtils;
import app.location.FragmentSwitcher;
import database.LocationDatabase;
import app.network.ApiClientFactory;
import app.resources.ViewIds;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;

/**
 * One listener per menu entry, with the action picked by kind. Several kinds share an action: 1
 * and 17 open the taximeter, 2 and 10 open the account, 3 and 4 the available trips, 5 and 12
 * trip management, 6 and 9 news, 16 and 23 finances, 11 and 20 the SOS request. Unknown kinds,
 * such as 25 (the enter-station button), show the progress view and ask to enter station 0.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it selects the one branch of onClick that this listener runs on every
     * click.
     */
    public final int kind;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Every branch except kind 15 acts on this captured activity, so the listener must be
        // built with the MainActivity whose views it touches, such as psbStatus and
        // vfFindLocation.
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                BottomSheetBehavior bottomSheetBehavior = activity.menuSheetBehavior;
                // Flips between collapsed and expanded: a collapsed sheet expands, any other
                // state collapses.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return;
            }
            // Opens the taximeter without checking for stored meters, unlike kind 8.
            case 1: {
                boolean active = MainActivity.isActive;
                activity.openTaximeter();
                return;
            }
            // This branch does not check whether an AccountFragment is already shown, so a second
            // tap builds and swaps in a new one.
            case 2: {
                boolean active = MainActivity.isActive;
                // initWithFragment replaces FragmentSwitcher.instance, so current must be read
                // after it. containerId must be set before replaceFragment, or the fragment goes
                // to whatever container the switcher held.
                FragmentSwitcher.initWithFragment(activity, new AccountFragment());
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = ViewIds.mainFrame;
                current.replaceFragment();
                return;
            }
            case 3: {
                boolean active = MainActivity.isActive;
                activity.openAvailableTrips();
                return;
            }
            case 4: {
                boolean active = MainActivity.isActive;
                activity.openAvailableTrips();
                return;
            }
            case 5: {
                boolean active = MainActivity.isActive;
                activity.openTripManage();
                return;
            }
            case 6: {
                boolean active = MainActivity.isActive;
                FragmentSwitcher.initWithFragment(activity, new NewsFragment());
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = ViewIds.mainFrame;
                current.replaceFragment();
                return;
            }
            // Switches vfFindLocation to its second child before the location request starts; the
            // result goes to a LocationUpdateCallback of kind 1 on this activity.
            case 7:
                activity.vfFindLocation.setDisplayedChild(1);
                ClientUtils.requestLocation(activity, new LocationUpdateCallback(activity, 1));
                return;
            case 8: {
                boolean active = MainActivity.isActive;
                // The taximeter opens only when at least one meter is stored; otherwise a notice is
                // shown.
                if (LocationDatabase.getInstance(activity).getTaxiMeters().size() > 0) {
                    activity.openTaximeter();
                    return;
                } else {
                    MainActivity.showNoSavedLocations();
                    return;
                }
            }
            case 9: {
                boolean active = MainActivity.isActive;
                FragmentSwitcher.initWithFragment(activity, new NewsFragment());
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = ViewIds.mainFrame;
                current.replaceFragment();
                return;
            }
            case 10: {
                boolean active = MainActivity.isActive;
                FragmentSwitcher.initWithFragment(activity, new AccountFragment());
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = ViewIds.mainFrame;
                current.replaceFragment();
                return;
            }
            // The request is queued with enqueue, so onClick returns without waiting, and a
            // StationCallback of kind 6 on this activity handles the reply; each click makes a
            // fresh ApiClientFactory.
            case 11: {
                boolean active = MainActivity.isActive;
                new ApiClientFactory().getService().sos().enqueue(new StationCallback(activity, 6));
                return;
            }
            case 12: {
                boolean active = MainActivity.isActive;
                activity.openTripManage();
                return;
            }
            // Trip history is also what kind 14 opens when driver turns are disabled.
            case 13: {
                boolean active = MainActivity.isActive;
                FragmentSwitcher.initWithFragment(activity, new TripHistoryFragment());
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = ViewIds.mainFrame;
                current.replaceFragment();
                return;
            }
            case 14: {
                boolean active = MainActivity.isActive;
                // Where driver turns are enabled the station turns list opens; otherwise trip
                // history.
                if (MyApp.prefs.isDriverTurnsEnabled()) {
                    FragmentSwitcher.initWithFragment(activity, new StationTurnsFragment());
                    FragmentSwitcher current = FragmentSwitcher.instance;
                    current.containerId = ViewIds.mainFrame;
                    current.replaceFragment();
                    return;
                } else {
                    FragmentSwitcher.initWithFragment(activity, new TripHistoryFragment());
                    FragmentSwitcher current = FragmentSwitcher.instance;
                    current.containerId = ViewIds.mainFrame;
                    current.replaceFragment();
                    return;
                }
            }
            case 15: {
                boolean active = MainActivity.isActive;
                // Hosted on MyApp.currentActivity, not this activity, unlike every other fragment switch
                // here.
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, new ContactsFragment());
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = ViewIds.mainFrame;
                current.replaceFragment();

                return;
            }
            case 16: {
                boolean active = MainActivity.isActive;
                FragmentSwitcher.initWithFragment(activity, new FinancialFragment());
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = ViewIds.mainFrame;
                current.replaceFragment();
                return;
            }
            case 17: {
                boolean active = MainActivity.isActive;
                activity.openTaximeter();
                return;
            }
            // The in-person screen opens only while the activity reports being in the system;
            // otherwise MyApp.postText shows a message and no fragment is switched.
            case 18: {
                boolean active = MainActivity.isActive;
                if (activity.isInSystem()) {
                    FragmentSwitcher.initWithFragment(activity, new InPersonFragment());
                    FragmentSwitcher current = FragmentSwitcher.instance;
                    current.containerId = ViewIds.mainFrame;
                    current.replaceFragment();
                    return;
                } else {
                    MyApp.postText("ابتدا وارد سیستم شوید");
                    return;
                }
            }
            case 19: {
                boolean active = MainActivity.isActive;
                FragmentSwitcher.initWithFragment(activity, new ReportSummaryFragment());
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = ViewIds.mainFrame;
                current.replaceFragment();
                return;
            }
            case 20: {
                boolean active = MainActivity.isActive;
                new ApiClientFactory().getService().sos().enqueue(new StationCallback(activity, 6));
                return;
            }
            // Kinds 21 and 22 leave or enter the system through the activity, and enterSystem is
            // always passed true here.
            case 21: {
                boolean active = MainActivity.isActive;
                activity.exitSystem();
                return;
            }
            case 22: {
                boolean active = MainActivity.isActive;
                activity.enterSystem(true);
                return;
            }
            case 23: {
                boolean active = MainActivity.isActive;
                FragmentSwitcher.initWithFragment(activity, new FinancialFragment());
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = ViewIds.mainFrame;
                current.replaceFragment();
                return;
            }
            // Kind 24 shows the progress view, then sends enterExitStation with arguments 0 and 0
            // straight to the service, and a StationCallback of kind 7 handles the reply. The
            // default branch instead hands station 0 to the activity's own enterExitStation.
            case 24:
                activity.psbStatus.setVisibility(View.VISIBLE);
                new ApiClientFactory().getService().enterExitStation(0,0).enqueue(new StationCallback(activity, 7));
                return;
            // Any kind without a case lands here, so an unlisted kind becomes a station entry
            // request rather than an error.
            default:
                activity.psbStatus.setVisibility(View.VISIBLE);
                activity.enterExitStation(0);
                return;
        }

    }
}
