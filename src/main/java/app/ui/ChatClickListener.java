/*
 * Click handler for the messenger screen that either leaves it or sends the typed message through
 * the chat API.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.network.ApiClientFactory;

/**
 * kind 0 navigates back. Any other kind sends the message input text to chatId, and ChatCallback case
 * 2 handles the reply.
 */
public final class ChatClickListener
        implements View.OnClickListener {
    public final int kind;
    public final MessengerFragment owner;

    public ChatClickListener(MessengerFragment messengerFragment, int kind) {
        this.kind = kind;
        owner = messengerFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                owner.getActivity().onBackPressed();
                return;
            default: {
                MessengerFragment fragment = owner;
                // The text is sent as typed, with no trimming or empty check, so an empty input
                // still issues a request.
                String text = ((AppCompatEditText) fragment.binding.messageInput).getText().toString();
                // A new service client is built on each click.
                new ApiClientFactory().getService().sendChat(fragment.chatId, text).enqueue(new ChatCallback(fragment, 2));
                return;
            }
        }
    }
}
