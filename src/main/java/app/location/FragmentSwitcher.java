package app.location;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.K_2;
import androidx.fragment.app.s_2;

import f.h_2;

/**
 * Holds one static instance and host. Each init call replaces both, so only the most recent
 * switcher is reachable.
 */
public final class FragmentSwitcher {

    public s_2 fragment = null;
    public String tag = null;

    public boolean enabled = true;
    public K_2 fragmentManager = null;
    public int containerId = android.R.id.content;

    public static FragmentSwitcher instance;

    public static h_2 host;

    public static boolean isFragmentVisible() {

        // An init method must have run first, or instance is null here.
        s_2 fr = FragmentSwitcher.instance.fragment;
        if (fr == null || !fr.s() || fr.t()) {
            return false;
        }

        return fr.M != null && fr.M.getWindowToken() != null && fr.M.getVisibility() == View.VISIBLE;
    }

    public static void removeFragment() {
        try {
            // This does nothing when no fragment is set. Exceptions are only printed and never
            // reach the caller.
            if (FragmentSwitcher.instance.fragment != null) {
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(FragmentSwitcher.instance.fragmentManager);
                // Reset the transaction's custom animations.
                transaction.b = 0;
                transaction.c = 0;
                transaction.d_2 = 0;
                transaction.e = 0;
                transaction.g(FragmentSwitcher.instance.fragment);
                transaction.d(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FragmentSwitcher initFromFragment(h_2 host, s_2 fragment) {
        FragmentSwitcher.instance = new FragmentSwitcher();
        FragmentSwitcher.host = host;
        FragmentSwitcher.instance.fragmentManager = host.t();
        // Only the passed fragment's simple class name is used as the lookup key. The passed
        // instance itself is not stored.
        FragmentSwitcher.instance.fragment = FragmentSwitcher.instance.fragmentManager.B(fragment.getClass().getSimpleName());
        return FragmentSwitcher.instance;
    }

    public static FragmentSwitcher initWithFragment(h_2 host, s_2 fragment) {
        FragmentSwitcher.instance = new FragmentSwitcher();
        FragmentSwitcher.host = host;
        // The simple class name becomes the tag, so two fragments of the same class share one tag.
        FragmentSwitcher.instance.tag = fragment.getClass().getSimpleName();
        FragmentSwitcher.instance.fragment = fragment;
        FragmentSwitcher.instance.fragmentManager = host.t();
        return FragmentSwitcher.instance;
    }

    public void replaceDelayed() {
        try {
            final Handler handler = new Handler();
            // The work runs 100 ms later on the calling thread's looper. new Handler() throws on a
            // thread without a Looper, and the outer catch then logs the failure.
            handler.postDelayed(new h.f_2(19, this), 100);

            try {
                FragmentSwitcher.host.getWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("b", "can't replace " + tag + " to " + this.containerId);
        }
    }

}
