/*
 * Builds the financial screen: a header with balance, currency and payment buttons, plus a bottom
 * sheet holding a turnover list. onCreateView looks up every required view and stops with a
 * NullPointerException naming the first missing one. It then wraps the views in holder objects,
 * attaches a RecordAdapter to the list, wires NavigationClickListener kinds 0 to 3, shows the
 * cached balance and requests fresh financial info. updateBalance reads the header through
 * binding, so it only has an effect after onCreateView has set binding. The turnovers list is
 * shared by reference with the adapter, so filling turnovers and then notifying adapter updates
 * the sheet.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.network.ApiClientFactory;
import app.callbacks2.CallbackHandler;
import bindings.MessengerBinding;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Financial;
import preference.DialogHolder;
import app.resources.ColorRes;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import session.SessionManager;
import app.trip2.RecordAdapter;
import app.location.StringUtils;
import app.util.ViewUtils;

import java.util.ArrayList;

public class FinancialFragment extends Fragment {
    /**
     * Created in onCreateView and handed to the adapter as its items, so this field and
     * adapter.items are the same list.
     */
    public ArrayList turnovers;
    public RecordAdapter adapter;
    public Financial financial;
    /**
     * Outer holder: root is the coordinator layout, headerBinding holds the header views, and
     * reportHolder is the inner holder for the sheet.
     */
    public DialogHolder binding;
    /**
     * Taken from the sheet layout at the end of onCreateView; it is null until then.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutResources.fragment_financial, container, false);
        // sectionId is reused: first the header container id, later the report sheet id. The throw
        // for each block therefore reports the right one.
        int sectionId = ViewIds.main;
        // Header views are looked up inside the header container, not the whole root, so their ids
        // only need to be unique within it.
        View headerView = ViewUtils.findView(sectionId, root);
        if (headerView != null) {
            // headerId follows each lookup, so the throw after the chain names the first header
            // view that is missing.
            int headerId = ViewIds.btnAddIBAN;
            AppCompatButton btnAddIban = (AppCompatButton) ViewUtils.findView(headerId, headerView);
            if (btnAddIban != null) {
                headerId = ViewIds.btnBack;
                AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findView(headerId, headerView);
                if (btnBack != null) {
                    headerId = ViewIds.btnCard2Card;
                    AppCompatButton btnCard2Card = (AppCompatButton) ViewUtils.findView(headerId, headerView);
                    if (btnCard2Card != null) {
                        headerId = ViewIds.btnOnlinePayment;
                        AppCompatButton btnOnlinePayment = (AppCompatButton) ViewUtils.findView(headerId, headerView);
                        if (btnOnlinePayment != null) {
                            headerId = ViewIds.rlHeader;
                            RelativeLayout rlHeader = (RelativeLayout) ViewUtils.findView(headerId, headerView);
                            if (rlHeader != null) {
                                headerId = ViewIds.txtBalance;
                                AppCompatTextView txtBalance = (AppCompatTextView) ViewUtils.findView(headerId, headerView);
                                if (txtBalance != null) {
                                    headerId = ViewIds.txtBalanceStatus;
                                    AppCompatTextView txtBalanceStatus = (AppCompatTextView) ViewUtils.findView(headerId, headerView);
                                    if (txtBalanceStatus != null) {
                                        headerId = ViewIds.txtUnit;
                                        AppCompatTextView txtUnit = (AppCompatTextView) ViewUtils.findView(headerId, headerView);
                                        if (txtUnit != null) {
                                            RelativeLayout relativeLayout = (RelativeLayout) headerView;
                                            // Holds the seven header views; updateBalance later
                                            // writes its balanceText, unitText and
                                            // balanceStatusText.
                                            MessengerBinding messengerBinding = new MessengerBinding(btnAddIban, btnBack, btnCard2Card, btnOnlinePayment, txtBalance, txtBalanceStatus, txtUnit);
                                            sectionId = ViewIds.report;
                                            View reportView = ViewUtils.findView(sectionId, root);
                                            if (reportView != null) {
                                                int reportId = ViewIds.imgArrow;
                                                AppCompatImageView imgArrow = (AppCompatImageView) ViewUtils.findView(reportId, reportView);
                                                if (imgArrow != null) {
                                                    LinearLayout sheetLayout = (LinearLayout) reportView;
                                                    reportId = ViewIds.rcvTurnover;
                                                    RecyclerView rcvTurnover = (RecyclerView) ViewUtils.findView(reportId, reportView);
                                                    if (rcvTurnover != null) {
                                                        // As the later casts show, this holder's root is the
                                                        // arrow image, headerBinding is the sheet layout and
                                                        // reportHolder is the turnover list.
                                                        DialogHolder reportHolder = new DialogHolder(imgArrow, sheetLayout, rcvTurnover, 8);
                                                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) root;
                                                        binding = new DialogHolder(coordinatorLayout, messengerBinding, reportHolder, 9);
                                                        ArrayList list = turnovers = new ArrayList<>();
                                                        // The adapter takes its inflater from the
                                                        // application context rather than the activity.
                                                        RecordAdapter recordAdapter = new RecordAdapter(2);
                                                        recordAdapter.inflater = LayoutInflater.from(MyApp.appContext);
                                                        recordAdapter.items = list;
                                                        adapter = recordAdapter;
                                                        RecyclerView recyclerView = (RecyclerView) ((DialogHolder) binding.reportHolder).reportHolder;
                                                        // A vertical, non-reversed list; without a layout
                                                        // manager the RecyclerView would lay out no rows.
                                                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                                        // Next, the card-to-card, online payment, arrow and
                                                        // back views get NavigationClickListener kinds 0 to
                                                        // 3, each owned by this fragment.
                                                        recyclerView.setAdapter(adapter);
                                                        ((MessengerBinding) binding.headerBinding).card2CardButton.setOnClickListener(new NavigationClickListener(this, 0));
                                                        ((MessengerBinding) binding.headerBinding).onlinePaymentButton.setOnClickListener(new NavigationClickListener(this, 1));
                                                        ((AppCompatImageView) ((DialogHolder) binding.reportHolder).root).setOnClickListener(new NavigationClickListener(this, 2));
                                                        ((MessengerBinding) binding.headerBinding).backButton.setOnClickListener(new NavigationClickListener(this, 3));
                                                        // The balance stored in preferences fills the header
                                                        // right away, before the financial info request
                                                        // returns.
                                                        updateBalance(MyApp.prefs.getBalance());
                                                        SessionManager.show();
                                                        // CallbackHandler kind 15 receives the result with
                                                        // this fragment as owner; the progress indicator is
                                                        // shown just before the request is queued.
                                                        new ApiClientFactory().getService().getFinancialInfo().enqueue(new CallbackHandler(15, this));
                                                        // BottomSheetBehavior.from throws
                                                        // IllegalArgumentException unless the sheet layout
                                                        // is a child of a CoordinatorLayout with a bottom
                                                        // sheet behavior set, so the layout must keep that
                                                        // structure.
                                                        bottomSheetBehavior = BottomSheetBehavior.from((LinearLayout) ((DialogHolder) binding.reportHolder).headerBinding);
                                                        // The returned view is root itself, the coordinator
                                                        // layout inflated at the start.
                                                        return (CoordinatorLayout) binding.root;
                                                    }
                                                }
                                                // reportId holds the arrow id if the arrow was
                                                // missing, and otherwise the turnover list id.
                                                String resourceName = reportView.getResources().getResourceName(reportId);
                                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                            }
                                            // Reached when the report container itself is absent;
                                            // sectionId now holds the report id.
                                            String resourceName = root.getResources().getResourceName(sectionId);
                                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached from any failed header lookup; headerId names that view.
            String resourceName = headerView.getResources().getResourceName(headerId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Only reached when the header container is missing, while sectionId still holds its id.
        String resourceName = root.getResources().getResourceName(sectionId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The sign decides status and colour. Zero shows the first status in green, a positive balance
     * the second in red, and a negative one the third in green. The number shown drops the sign,
     * so -1500 and 1500 both display as formatted 1500 and differ only in status and colour.
     */
    public final void updateBalance(int balance) {
        try {
            String status;
            if (balance == 0) {
                status = "بی حساب";
                ((AppCompatTextView) ((MessengerBinding) binding.headerBinding).balanceText).setTextColor(getResources().getColor(ColorRes.green));
                ((AppCompatTextView) ((MessengerBinding) binding.headerBinding).unitText).setTextColor(getResources().getColor(ColorRes.green));
            } else if (balance > 0) {
                status = "بدهکار";
                ((AppCompatTextView) ((MessengerBinding) binding.headerBinding).balanceText).setTextColor(getResources().getColor(ColorRes.red));
                ((AppCompatTextView) ((MessengerBinding) binding.headerBinding).unitText).setTextColor(getResources().getColor(ColorRes.red));
            } else {
                status = "بستانکار";
                ((AppCompatTextView) ((MessengerBinding) binding.headerBinding).balanceText).setTextColor(getResources().getColor(ColorRes.green));
                ((AppCompatTextView) ((MessengerBinding) binding.headerBinding).unitText).setTextColor(getResources().getColor(ColorRes.green));
            }
            ((AppCompatTextView) ((MessengerBinding) binding.headerBinding).balanceText).setText(StringUtils.formatNumber("" + Math.abs(balance)));
            ((AppCompatTextView) ((MessengerBinding) binding.headerBinding).unitText).setText(MyApp.prefs.getCurrency());
            ((AppCompatTextView) ((MessengerBinding) binding.headerBinding).balanceStatusText).setText(status);
        } catch (Exception e) {
            // Any failure, such as binding still being null, is printed and leaves the header
            // partly or wholly unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing to Fragment's own onCreate; all setup happens in onCreateView.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
