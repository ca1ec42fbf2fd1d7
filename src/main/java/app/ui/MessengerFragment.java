/*
 * Shows one chat. onCreateView inflates the layout, checks that each required child view exists
 * and wraps them in a MessengerBinding. It then wires a vertical message list and a horizontal
 * suggestion row to adapters that share the fragment's messages and defaultMessages lists. Next it
 * selects loader child 0 and starts two asynchronous requests keyed by chatId, each answered
 * through a ChatCallback that holds this fragment, and routes back and send clicks to
 * ChatClickListener. One MessageReceiverListener listens for PUSH_NOTIFICATION broadcasts while
 * the view exists and is removed in onDestroyView.
 */
package app.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClientFactory;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.trip2.MessageAdapter;
import app.trip2.MultiTypeAdapter;
import app.ui.textfield.PermissionResultHandler;
import bindings.MessengerBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import app.receiver.MessageReceiverListener;
import app.util.ViewUtils;

/**
 * Takes chatId through its constructor and keeps it final. The whole screen is built in
 * onCreateView, and onCreate adds nothing to the base class.
 */
public final class MessengerFragment extends Fragment {
    /**
     * Set at the end of a successful onCreateView and never cleared by this class, so it still
     * points at the old views after onDestroyView.
     */
    public MessengerBinding binding;
    /**
     * Each list is created afresh on every onCreateView and handed to its adapter by reference, so
     * the list field and the adapter's items are one object.
     */
    public ArrayList messages, defaultMessages;
    public final String chatId;
    /**
     * Built once per fragment, so every call to onCreateView registers this same receiver object;
     * onDestroyView takes it off.
     */
    public final MessageReceiverListener messageReceiver = new MessageReceiverListener(1, this);
    public MessageAdapter messageAdapter;
    public MultiTypeAdapter defaultMessageAdapter;

    /**
     * chatId is stored as given, with no null check. Both requests in onCreateView pass it on.
     */
    public MessengerFragment(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container only supplies layout params and the
        // fragment returns the root itself.
        View view = inflater.inflate(LayoutResources.fragment_messenger, container, false);
        // id always holds the last ID looked up, so when a lookup fails, the throw after the
        // nested ifs names exactly that view. The order is back, send, message field, suggestion
        // list, message list, header, loader.
        int id = ViewIds.btnBack;
        View child;
        if ((child = ViewUtils.findChildViewById(id, view)) != null) {
            AppCompatImageView btnBack = (AppCompatImageView) child;
            id = ViewIds.btnSend;
            if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                AppCompatImageButton btnSend = (AppCompatImageButton) child;
                id = ViewIds.edtMessage;
                if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                    AppCompatEditText edtMessage = (AppCompatEditText) child;
                    id = ViewIds.rcvDefMsg;
                    if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                        RecyclerView rcvDefMsg = (RecyclerView) child;
                        id = ViewIds.rcvMessage;
                        if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                            RecyclerView rcvMessage = (RecyclerView) child;
                            id = ViewIds.rlHeader;
                            // The header must exist, but it is not kept in the binding.
                            if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                                id = ViewIds.vfLoader;
                                if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                                    ViewFlipper vfLoader = (ViewFlipper) child;

                                    // The cast assumes the layout's top view is a RelativeLayout;
                                    // any other root type throws ClassCastException here.
                                    binding = new MessengerBinding(
                                            (RelativeLayout) view,
                                            btnBack, btnSend, edtMessage, rcvDefMsg, rcvMessage, vfLoader
                                    );

                                    // initialize message recycler view
                                    // set adapter
                                    messages = new ArrayList();
                                    MessageAdapter adapter = new MessageAdapter(0);
                                    // items is the same list object as messages, not a copy, so
                                    // whatever is added to messages is what this adapter shows
                                    // once it is notified.
                                    adapter.items = messages;
                                    adapter.context = requireContext();
                                    messageAdapter = adapter;
                                    ((RecyclerView) binding.rcvMessage).setAdapter(adapter);
                                    // set layout manager
                                    LinearLayoutManager messageLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
                                    // Stacking from the end anchors the last items of the list at
                                    // the bottom, so a short history sits just above the input
                                    // instead of at the top.
                                    messageLayoutManager.setStackFromEnd(true);
                                    ((RecyclerView) binding.rcvMessage).setLayoutManager(messageLayoutManager);
                                    ((RecyclerView) binding.rcvMessage).setItemAnimator(new DefaultItemAnimator());

                                    //initialize default messages container
                                    defaultMessages = new ArrayList();
                                    // Taps on a suggestion are routed to PermissionResultHandler,
                                    // which is given this fragment.
                                    PermissionResultHandler suggestClickListener = new PermissionResultHandler(this);
                                    MultiTypeAdapter suggestAdapter = new MultiTypeAdapter(1);
                                    // The suggestion adapter shares defaultMessages by reference,
                                    // in the same way the message adapter shares messages.
                                    suggestAdapter.items = defaultMessages;
                                    suggestAdapter.clickHandler = suggestClickListener;
                                    defaultMessageAdapter = suggestAdapter;
                                    ((RecyclerView) binding.rcvDefMsg).setAdapter(suggestAdapter);
                                    ((RecyclerView) binding.rcvDefMsg).setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

                                    ((ViewFlipper) binding.vfLoader).setDisplayedChild(0);

                                    // Both requests run at once and may complete in either order,
                                    // so ChatCallback mode 1 (chat) and mode 0 (suggestions)
                                    // must not depend on each other. The two calls take chatId in
                                    // different argument positions.
                                    new ApiClientFactory().getService().getChat(chatId, 0)
                                            .enqueue(new ChatCallback(this, 1));

                                    new ApiClientFactory().getService().getDefMsg(0, chatId).enqueue(new ChatCallback(this, 0));

                                    // Both buttons share ChatClickListener and are told apart only
                                    // by the mode number passed here.
                                    binding.btnBack.setOnClickListener(new ChatClickListener(this, 0));
                                    binding.btnSend.setOnClickListener(new ChatClickListener(this, 1));

                                    // update messages when receive a new message
                                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireActivity());

                                    // Only broadcasts whose action is exactly PUSH_NOTIFICATION
                                    // reach the receiver. Because LocalBroadcastManager is used,
                                    // they must be sent inside this app's process.
                                    IntentFilter intentFilter = new IntentFilter("PUSH_NOTIFICATION");
                                    // Registration uses the activity's LocalBroadcastManager
                                    // instance, and onDestroyView gets the same instance through
                                    // requireActivity, which throws IllegalStateException if the
                                    // fragment is no longer attached.
                                    broadcastManager.registerReceiver(messageReceiver, intentFilter);
                                    return binding.root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. getResourceName turns the numeric ID
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base class; savedInstanceState is not read.
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so no PUSH_NOTIFICATION delivery reaches this fragment
        // once its view is torn down.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(messageReceiver);
    }
}
