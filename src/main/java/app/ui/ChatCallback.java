/*
 * Retrofit callback that applies messenger request results to the owning MessengerFragment, with
 * kind picking how the body is used. Successful loads replace or extend the fragment's message
 * lists, tell the matching adapter to redraw, and move the view flipper. Child 1 is shown when
 * messages exist, and child 2 when there are none or the conversation load failed.
 * ChatClickListener creates it with kind 2 for sent messages, so replies are appended to the same
 * messages list that kind 1 fills.
 */
package app.ui;

import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * kind selects the request: 0 loads default messages, 1 loads the conversation, and any other value
 * handles a sent message.
 */
public final class ChatCallback
        implements Callback {
    /**
     * Fixed at construction, so one instance serves one request type and each enqueue needs its
     * own callback.
     */
    public final int kind;
    public final MessengerFragment owner;

    public ChatCallback(MessengerFragment messengerFragment, int kind) {
        this.kind = kind;
        owner = messengerFragment;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        // Only a failed conversation load (kind 1) changes the view, switching to flipper child 2.
        // Other failures are ignored.
        switch (kind) {
            case 0:
                break;
            case 1:
                ((ViewFlipper) owner.binding.viewFlipper).setDisplayedChild(2);
                break;
            default:
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (kind) {
            case 0:
                if (response.isSuccessful()) {
                    MessengerFragment fragment = owner;
                    fragment.defaultMessages.clear();
                    // Clearing first makes a reload replace the default messages instead of
                    // duplicating them; an unsuccessful response leaves the old list shown.
                    fragment.defaultMessages.addAll((Collection) response.body());
                    fragment.defaultMessageAdapter.notifyDataSetChanged();
                }
                return;
            case 1: {
                boolean successful = response.isSuccessful();
                MessengerFragment fragment = owner;
                if (successful) {
                    fragment.messages.clear();
                    fragment.messages.addAll((Collection) response.body());
                    fragment.messageAdapter.notifyDataSetChanged();
                    // The list scrolls to the last index only when more than one message exists;
                    // five messages give index 4.
                    if (fragment.messages.size() > 1) {
                        ((RecyclerView) fragment.binding.messageList).scrollToPosition(fragment.messages.size() - 1);
                    }
                    // Zero messages after a successful load shows child 2, the same child used for
                    // failures; any messages show child 1.
                    int childNum = fragment.messages.size() > 0 ? 1 : 2;
                    ((ViewFlipper) fragment.binding.viewFlipper).setDisplayedChild(childNum);
                } else {
                    ((ViewFlipper) fragment.binding.viewFlipper).setDisplayedChild(2);
                }
                return;
            }
            default:
                if (response.isSuccessful()) {
                    MessengerFragment fragment = owner;
                    // The body is appended, not replaced: three existing messages plus one
                    // returned gives four, and the list scrolls to index 3.
                    fragment.messages.addAll((Collection) response.body());
                    fragment.messageAdapter.notifyDataSetChanged();
                    ((RecyclerView) fragment.binding.messageList).scrollToPosition(fragment.messages.size() - 1);
                    ((AppCompatEditText) fragment.binding.messageInput).setText("");
                    int childNum = fragment.messages.size() <= 0 ? 2 : 1;
                    ((ViewFlipper) fragment.binding.viewFlipper).setDisplayedChild(childNum);
                }
                return;
        }
    }
}
