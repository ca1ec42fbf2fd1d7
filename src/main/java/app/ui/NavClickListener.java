/*
 * Routes taps from navigation controls by the action code fixed at construction. Codes 0, 5, 6, 7,
 * 8, 9 and 12 call the current activity's onBackPressed. Codes 1 to 4 and 11 open a fragment in
 * the main frame through the shared FragmentSwitcher. Code 10 builds and shows the tariff dialog,
 * and any other code goes through the activity's OnBackPressedDispatcher. Every branch acts on
 * MyApp.currentActivity, so a tap affects whichever activity is current when it arrives, not the
 * one the listener was created in.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.CallbackHandler;
import app.location.FragmentSwitcher;
import app.network.ApiClientFactory;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.trip2.MultiTypeAdapter;
import app.ui.textfield.ActionClickListener;
import app.util.ViewUtils;
import ir.welvotia.driver.controller.MyApp;
import preference.ChoiceHolder;
import preference.DialogHolder;
import preference.TripleHolder;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Holds no state besides the action code, so one instance can serve several views that share a
 * behavior.
 */
public final class NavClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; cases 0 to 12 are all handled, so only values outside that
     * range reach the default branch.
     */
    public final int action;

    public NavClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {

            case 0: {
                MyApp.currentActivity.onBackPressed();
                break;
            }

            case 1: {
                // Each screen opens in the same three steps: initWithFragment with a new fragment,
                // then containerId set on FragmentSwitcher.instance, then replaceDelayed. The
                // container is assigned before replaceDelayed is called.
                FragmentSwitcher.initWithFragment(
                        MyApp.currentActivity,
                        new SettingsFragment()
                );
                FragmentSwitcher switcher = FragmentSwitcher.instance;
                switcher.containerId = ViewIds.mainFrame;
                switcher.replaceDelayed();
                break;
            }

            case 2: {
                FragmentSwitcher.initWithFragment(
                        MyApp.currentActivity,
                        new ContactsFragment()
                );
                FragmentSwitcher switcher = FragmentSwitcher.instance;
                switcher.containerId = ViewIds.mainFrame;
                switcher.replaceDelayed();
                break;
            }

            case 3: {
                FragmentSwitcher.initWithFragment(
                        MyApp.currentActivity,
                        new AboutUsFragment()
                );
                FragmentSwitcher switcher = FragmentSwitcher.instance;
                switcher.containerId = ViewIds.mainFrame;
                switcher.replaceDelayed();
                break;
            }

            case 4: {
                // key45 (the support chat room code) may be null and is passed on unchanged.
                String supportRoomCode = MyApp.prefs.readEncrypted("key45", null);
                MessengerFragment messengerFragment = new MessengerFragment(supportRoomCode);
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, messengerFragment);
                FragmentSwitcher switcher = FragmentSwitcher.instance;
                switcher.containerId = ViewIds.mainFrame;
                switcher.replaceDelayed();
                break;
            }

            case 5: {
                MyApp.currentActivity.onBackPressed();
                break;
            }

            case 6: {
                MyApp.currentActivity.onBackPressed();
                break;
            }

            case 11: {
                FragmentSwitcher.initWithFragment(
                        MyApp.currentActivity,
                        new TripShareHistoryFragment()
                );
                FragmentSwitcher switcher = FragmentSwitcher.instance;
                switcher.containerId = ViewIds.mainFrame;
                switcher.replaceDelayed();
                break;
            }

            case 12: {
                MyApp.currentActivity.onBackPressed();
                break;
            }

            case 7: {
                MyApp.currentActivity.onBackPressed();
                break;
            }

            case 8: {
                MyApp.currentActivity.onBackPressed();
                break;
            }

            case 9: {
                MyApp.currentActivity.onBackPressed();
                break;
            }

            case 10: {
                // The holder keeps the dialog in first, the item list in second and the looked-up
                // views in third. The adapter's click handler, the close listener and the reply
                // handler all receive this one holder, so they share the same dialog and list.
                DialogHolder dialogHolder = new DialogHolder(16);
                ArrayList list = new ArrayList();
                dialogHolder.second = list;

                Dialog dialog = new Dialog(MyApp.currentActivity);
                dialogHolder.first = dialog;

                Window window = dialog.getWindow();
                // Android requires it to be requested before setContentView.
                window.requestFeature(Window.FEATURE_NO_TITLE);

                LayoutInflater inflater = LayoutInflater.from(MyApp.currentActivity);
                View rootView = inflater.inflate(LayoutResources.dialog_tariff, null, false);

                // id always holds the view last looked up, so if a lookup returns null the
                // exception below names that view.
                int id = ViewIds.btnClose;
                CardView btnClose = (CardView) ViewUtils.findChildView(id, rootView);
                if (btnClose != null) {
                    id = ViewIds.rcvTariff;
                    RecyclerView rcvTariff = (RecyclerView) ViewUtils.findChildView(id, rootView);
                    if (rcvTariff != null) {
                        // The root of the tariff layout must be a LinearLayout; any other root
                        // type fails this cast with ClassCastException.
                        LinearLayout rlParent = (LinearLayout) rootView;
                        dialogHolder.third = new TripleHolder(rlParent, btnClose, rcvTariff,3);

                        ((Dialog) dialogHolder.first).setContentView(rootView);

                        Window dialogWindow = ((Dialog) dialogHolder.first).getWindow();
                        // A transparent window background leaves only the inflated layout visible,
                        // with no default dialog frame drawn around it.
                        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        WindowManager.LayoutParams lp = ((Dialog) dialogHolder.first).getWindow().getAttributes();
                        ((Dialog) dialogHolder.first).getWindow().setAttributes(lp);

                        ((Dialog) dialogHolder.first).setCancelable(false);

                        // Adapter, list and layout manager
                        MultiTypeAdapter adapter = new MultiTypeAdapter(2);
                        // This is the same list stored in dialogHolder.second, so anything the
                        // holder's users add to it is what the adapter shows.
                        adapter.items = list;
                        adapter.clickHandler = new CallbackHandler(9, dialogHolder);

                        RecyclerView recyclerView = (RecyclerView) ((TripleHolder) dialogHolder.third).second;
                        recyclerView.setAdapter(adapter);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(((Dialog) dialogHolder.first).getContext());
                        recyclerView.setLayoutManager(layoutManager);

                        CardView closeButton = (CardView) ((TripleHolder) dialogHolder.third).first;
                        // The close card gets ActionClickListener action 8 with the shared holder.
                        // The dialog was made non-cancelable just above, so the back key and
                        // outside taps do not close it.
                        closeButton.setOnClickListener(new ActionClickListener(8, dialogHolder));

                        // Tariff request. It is queued before show(), so the dialog opens empty
                        // and fills when ChoiceHolder receives the reply.
                        Call call = new ApiClientFactory().getService().getTaxiMeterTariff();
                        // ChoiceHolder gets both the holder and the adapter, so the reply handler
                        // can reach the list and the adapter that displays it.
                        call.enqueue(new ChoiceHolder(dialogHolder, adapter, 8, false));

                        ((Dialog) dialogHolder.first).show();

                        // This break is the only way out of case 10 that skips the throw; a null
                        // lookup drops out of the if blocks and reaches it.
                        break;
                    }
                }

                String msg = "Missing required view with ID: ".concat(
                        rootView.getResources().getResourceName(id)
                );
                // A missing view is treated as a broken layout: the tap throws instead of showing
                // a partial dialog.
                throw new NullPointerException(msg);
            }

            default: {
                // Unlike the numbered back cases, this goes through the OnBackPressedDispatcher
                // instead of calling onBackPressed directly.
                MyApp.currentActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
        }
    }
}
