package app.ui;

import android.view.View;

import app.location.FragmentSwitcher;
import app.resources.ViewIds;
import app.state.AppState;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Financial;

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
        int buttonIndex;
        // 0 opens the card form and 1 opens the payment form, both for the list's current
        // financial. 2 collapses the bottom sheet (state 4). Any other value calls
        // onBackPressed on the fragment's activity.
        switch (this.action) {
            case 0:
                AppState appState = MyApp.appHelper;
                Financial financial = this.fragment.financial;
                // financial is set before the fragment is handed over, because building its view
                // reads it.
                FinancialDetailFragment cardFragment = new FinancialDetailFragment(0); // Card2Card
                cardFragment.financial = financial;
                FragmentSwitcher.initWithFragment(appState, cardFragment);

                // buttonIndex holds the mainFrame view id here. The container is set on the shared
                // instance after initWithFragment and before replaceDelayed.
                buttonIndex = ViewIds.mainFrame;
                FragmentSwitcher instance = FragmentSwitcher.instance;
                instance.containerId = buttonIndex;
                instance.replaceDelayed();
                return;
            case 1:
                AppState appState2 = MyApp.appHelper;
                Financial financial2 = this.fragment.financial;
                // Type 1 selects the payment branch; any non-zero value would build the same form.
                FinancialDetailFragment paymentFragment = new FinancialDetailFragment(1); // Payment
                paymentFragment.financial = financial2;
                FragmentSwitcher.initWithFragment(appState2, paymentFragment);

                buttonIndex = ViewIds.mainFrame;
                FragmentSwitcher instance2 = FragmentSwitcher.instance;
                instance2.containerId = buttonIndex;
                instance2.replaceDelayed();
                return;
            case 2:
                this.fragment.bottomSheetBehavior.setState(4);
                return;
            default:
                fragment.getActivity().onBackPressed();
        }

    }

}
