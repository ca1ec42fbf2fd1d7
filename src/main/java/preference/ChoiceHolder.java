package preference;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One object in several roles; {@link #kind} tells which. 3: view binding of a two-button dialog
 * (first, second). 7: the gender dialog, holding the Dialog and its views. 8: the tariff reply,
 * holding the tariff dialog's DialogHolder (first) and its list adapter (second).
 */
public final class ChoiceHolder implements Callback {
    public final int kind;
    public Object dialog;
    public Object views;
    public Object first;
    public Object second;

    public ChoiceHolder(int kind) {
        this.kind = kind;
    }

    public ChoiceHolder(Object first, Object second, int kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The root view is not kept.
     */
    public ChoiceHolder(View root, Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 8: the tariffs replace the list the dialog's adapter shows (the holder's second).
     */
    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            ArrayList tariffs = (ArrayList) ((DialogHolder) first).second;
            tariffs.clear();
            tariffs.addAll((Collection) response.body());
            ((RecyclerView.Adapter) second).notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        error.printStackTrace();
    }
}
