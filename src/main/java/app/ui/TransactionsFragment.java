/*
 * Shows the direct-payment transactions in a list. onCreateView inflates the layout, checks four
 * views, and wires a RecordAdapter over an empty list and a back button. It then requests the
 * transactions for keyShopPaymentId from the server. The reply goes to CallbackHandler action 24
 * together with this fragment, so it reaches the adapter and transactions fields set here. binding
 * exists only while the view does.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.CallbackHandler;
import app.network.ApiClientFactory;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.trip2.RecordAdapter;
import app.ui.textfield.ActionClickListener;
import app.util.ViewUtils;
import ir.welvotia.driver.controller.MyApp;
import preference.DialogHolder;

import java.util.ArrayList;

public class TransactionsFragment extends Fragment {

  public RecordAdapter adapter;
  /**
   * A new list and adapter are created on each onCreateView; transactions is the very list the
   * adapter displays.
   */
  public ArrayList transactions;
  public DialogHolder binding;
  /**
   * This value is passed to the transactions request; it stays null with either constructor shown
   * here.
   */
  public String keyShopPaymentId;

  public TransactionsFragment() {
    this.keyShopPaymentId = null;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(LayoutResources.fragment_trip_transactions, container, false);

    // id tracks the view being looked up so the exception names the first missing one. rlHeader
    // and vfLoader are checked for presence only and are not kept.
    int id = ViewIds.btnBack;
    AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildView(id, rootView);
    if (btnBack != null) {
      id = ViewIds.rcvTransactions;
      RecyclerView rcvTransactions = (RecyclerView) ViewUtils.findChildView(id, rootView);
      if (rcvTransactions != null) {
        id = ViewIds.rlHeader;
        RelativeLayout rlHeader = (RelativeLayout) ViewUtils.findChildView(id, rootView);
        if (rlHeader != null) {
          id = ViewIds.vfLoader;
          ViewFlipper vfLoader = (ViewFlipper) ViewUtils.findChildView(id, rootView);
          if (vfLoader != null) {
            binding = new DialogHolder(
                    (RelativeLayout) rootView,
                    btnBack,
                    rcvTransactions,
                    11
            );

            // Transaction list
            transactions = new ArrayList();

            // Adapter
            RecordAdapter recordAdapter = new RecordAdapter(1);
            recordAdapter.inflater = LayoutInflater.from(MyApp.appContext);
            recordAdapter.items = transactions;
            adapter = recordAdapter;

            // Layout manager
            RecyclerView transactionList = (RecyclerView) binding.third;
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            transactionList.setLayoutManager(layoutManager);

            // Attach the adapter
            transactionList.setAdapter(adapter);

            // Back button click
            AppCompatImageView backButton = (AppCompatImageView) binding.second;
            backButton.setOnClickListener(new ActionClickListener(19, this));

            // Request the direct-payment transactions from the server
            new ApiClientFactory().getService()
                    .getDirectPaymentTransactions(this.keyShopPaymentId)
                    .enqueue(new CallbackHandler(24, this));

            // The returned root is the view inflated above, cast to RelativeLayout, so the
            // layout's root must be of that type.
            return (RelativeLayout) binding.first;
          }
        }
      }
    }

    String msg = "Missing required view with ID: ".concat(
      rootView.getResources().getResourceName(id)
    );
    throw new NullPointerException(msg);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Cleared so the holder no longer points at views of a destroyed view hierarchy.
    binding = null;
  }

  /**
   * Ignores its argument; keyShopPaymentId keeps its field default of null.
   */
  public TransactionsFragment(int i) {}
}
