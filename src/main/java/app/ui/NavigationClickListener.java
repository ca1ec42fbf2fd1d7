package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.location.FragmentSwitcher;
import app.resources.ViewIds;
import ir.welvotia.driver.controller.MyApp;

/**
 * One listener class serves several buttons of FinancialFragment. action picks the behavior.
 */
public final class NavigationClickListener implements View.OnClickListener {

    public final int action;
    public final FinancialFragment fragment;

    public NavigationClickListener(FinancialFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int containerId;
        // 0 opens the card form and 1 opens the payment form, both for the list's current
        // financial. 2 collapses the bottom sheet. Any other value calls
        // onBackPressed on the fragment's activity.
        switch (this.action) {
            case 0:
                // financial is set before the fragment is handed over, because building its view
                // reads it.
                FinancialDetailFragment cardFragment = new FinancialDetailFragment(0); // Card2Card
                cardFragment.financial = this.fragment.financial;
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, cardFragment);

                // The container is set on the shared instance after initWithFragment and before
                // replaceDelayed.
                containerId = ViewIds.mainFrame;
                FragmentSwitcher cardSwitcher = FragmentSwitcher.instance;
                cardSwitcher.containerId = containerId;
                cardSwitcher.replaceDelayed();
                return;
            case 1:
                // Type 1 selects the payment branch; any non-zero value would build the same form.
                FinancialDetailFragment paymentFragment = new FinancialDetailFragment(1); // Payment
                paymentFragment.financial = this.fragment.financial;
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, paymentFragment);

                containerId = ViewIds.mainFrame;
                FragmentSwitcher paymentSwitcher = FragmentSwitcher.instance;
                paymentSwitcher.containerId = containerId;
                paymentSwitcher.replaceDelayed();
                return;
            case 2:
                this.fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return;
            default:
                fragment.getActivity().onBackPressed();
        }

    }

}
