/*
 * Shows cancel reasons, default chat messages or taxi meter tariffs as RecyclerView rows, with
 * layout, holder type and click case all chosen by the kind fixed at construction.
 * onCreateViewHolder inflates the kind's layout and throws a NullPointerException naming the first
 * required child view it cannot find. onBindViewHolder fills that holder from items and attaches a
 * ListRowClickListener. items must be assigned before the list is shown, because counting and
 * binding read it without null checks.
 */
package app.trip2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.util.ViewUtils;

import ir.welvotia.driver.model.Message;
import ir.welvotia.driver.model.Reason;
import ir.welvotia.driver.model.TaxiMeter;

import java.util.ArrayList;
import java.util.List;

// kind 0 lists cancel reasons, 1 default messages, anything else tariffs
public final class MultiTypeAdapter extends RecyclerView.Adapter {

    /**
     * Set by the owner. ListRowClickListener casts it to the type its case expects, so it
     * must match kind.
     */
    public Object clickHandler;
    /**
     * Elements must be Reason for kind 0, Message for kind 1 and TaxiMeter otherwise, or binding
     * throws ClassCastException.
     */
    public List items;
    public final int kind;

    /**
     * kind is fixed here and selects the layout, the holder and the click case together.
     */
    public MultiTypeAdapter(int kind) {
        super();

        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        // All branches return the same size; they differ only in the cast applied.
        switch (this.kind) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                // For tariff kinds items must be an ArrayList, or this cast throws.
                return ((ArrayList) this.items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder casts must agree with the types that onCreateViewHolder creates for the same
        // kind.
        switch (this.kind) {
            case 0:
                ButtonHolder buttonHolder = (ButtonHolder) viewHolder;
                // position indexes items directly, so changes to items must be reported to the
                // adapter before the next bind.
                Reason reason = (Reason) this.items.get(position);
                buttonHolder.button.setText(reason.getTitle());
                // Click types 0, 1 and 4 route to cancel, chat send and tariff selection in
                // ListRowClickListener.
                buttonHolder.button.setOnClickListener(new ListRowClickListener(this, reason, 0));
                return;
            case 1:
                SingleTextViewHolder singleTextViewHolder = (SingleTextViewHolder) viewHolder;
                Message message = (Message) this.items.get(position);
                singleTextViewHolder.textView.setText(message.getMsg());
                // The listener sits on the text view rather than on the row root.
                singleTextViewHolder.textView.setOnClickListener(new ListRowClickListener(this, message, 1));
                return;
            default:
                // Any kind besides 0 and 1 lands here, so kind 2 and kind 7 both expect a
                // TariffViewHolder.
                TariffViewHolder tariffHolder = (TariffViewHolder) viewHolder;
                TaxiMeter taxiMeter = (TaxiMeter) this.items.get(position);
                tariffHolder.titleText.setText(taxiMeter.getCarTypeName());
                tariffHolder.subtitleText.setText(taxiMeter.getTypeName());
                // The click target is the llRoot container, and each bind replaces its listener
                // with one holding this row's TaxiMeter.
                tariffHolder.container.setOnClickListener(new ListRowClickListener(this, taxiMeter, 4));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; the holder type depends only on kind, matching the casts in
        // onBindViewHolder.
        switch (this.kind) {
            case 0:
                View reasonView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_cancel_reason, parent, false);
                int cancelId = ViewIds.btnCancel;
                AppCompatButton cancelButton = (AppCompatButton) ViewUtils.findRequiredView(cancelId, reasonView);
                if (cancelButton != null) {
                    // The layout root must be a LinearLayout or this cast throws.
                    ButtonHolder holder = new ButtonHolder((LinearLayout) reasonView);
                    holder.button = cancelButton;
                    return holder;
                }
                // Thrown only when the button lookup returns null, naming that id's resource.
                throw new NullPointerException("Missing required view with ID: ".concat(reasonView.getResources().getResourceName(cancelId)));
            case 1:
                View messageView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_def_message, parent, false);
                int messageId = ViewIds.txtMessage;
                AppCompatTextView messageText = (AppCompatTextView) ViewUtils.findRequiredView(messageId, messageView);
                if (messageText != null) {
                    SingleTextViewHolder textHolder = new SingleTextViewHolder((LinearLayout) messageView);
                    textHolder.textView = messageText;
                    return textHolder;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(messageView.getResources().getResourceName(messageId)));
            default:
                View tariffView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_tariff, parent, false);
                // id always holds the id being looked up, so a failure names the first missing
                // view in the order llRoot, txtCarTypeName, txtTypeName.
                int id = ViewIds.llRoot;
                LinearLayout container = (LinearLayout) ViewUtils.findRequiredView(id, tariffView);
                if (container != null) {
                    id = ViewIds.txtCarTypeName;
                    AppCompatTextView carTypeName = (AppCompatTextView) ViewUtils.findRequiredView(id, tariffView);
                    if (carTypeName != null) {
                        id = ViewIds.txtTypeName;
                        AppCompatTextView typeName = (AppCompatTextView) ViewUtils.findRequiredView(id, tariffView);
                        if (typeName != null) {
                            // The tariff layout's root must be a RelativeLayout, unlike the roots
                            // of the other two layouts.
                            RelativeLayout relativeLayout = (RelativeLayout) tariffView;
                            TariffViewHolder tariffHolder = new TariffViewHolder(relativeLayout);
                            tariffHolder.titleText = carTypeName;
                            tariffHolder.subtitleText = typeName;
                            tariffHolder.container = container;
                            return tariffHolder;
                        }
                    }
                }
                // Example: with llRoot and txtCarTypeName present but txtTypeName missing, the
                // message names txtTypeName.
                throw new NullPointerException("Missing required view with ID: ".concat(tariffView.getResources().getResourceName(id)));
        }
    }
}
