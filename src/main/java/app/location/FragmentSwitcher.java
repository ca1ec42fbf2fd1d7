/*
 * Keeps one shared switcher in a static instance, together with the host, and uses the host's
 * fragment manager to show or remove a single fragment. One of the two init methods must run
 * first, and each call replaces the previous instance and host. initWithFragment stores a new
 * fragment and its class-name tag for replaceFragment or replaceDelayed. initFromFragment instead
 * looks up an already added fragment by that class-name tag, so that removeFragment and
 * isFragmentVisible act on it.
 */
package app.location;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.state.AppState;

public final class FragmentSwitcher {

    public Fragment fragment = null;
    public String tag = null;

    /**
     * When true, replaceFragment also adds the transaction to the back stack under tag.
     */
    public boolean enabled = true;
    public FragmentManager fragmentManager = null;
    /**
     * Defaults to the activity's root content view.
     */
    public int containerId = android.R.id.content;

    public static FragmentSwitcher instance;

    public static AppState host;

    /**
     * Returns true only when the fragment is added, not hidden, and has a view that is attached to
     * a window (non-null window token) and VISIBLE.
     */
    public static boolean isFragmentVisible() {

        Fragment fr = FragmentSwitcher.instance.fragment;
        if (fr == null || !fr.isAdded() || fr.isHidden()) {
            return false;
        }

        return fr.getView() != null && fr.getView().getWindowToken() != null && fr.getView().getVisibility() == View.VISIBLE;
    }

    public static void removeFragment() {
        try {
            if (FragmentSwitcher.instance.fragment != null) {
                FragmentTransaction transaction = FragmentSwitcher.instance.fragmentManager.beginTransaction();
                // Reset the transaction's custom animations.
                transaction.setCustomAnimations(0, 0, 0, 0);
                transaction.remove(FragmentSwitcher.instance.fragment);
                transaction.commit();
            }
        } catch (Exception e) {
            // Any exception while building or committing the removal is printed and swallowed.
            e.printStackTrace();
        }
    }

    public static FragmentSwitcher initFromFragment(AppState host, Fragment fragment) {
        FragmentSwitcher.instance = new FragmentSwitcher();
        FragmentSwitcher.host = host;
        FragmentSwitcher.instance.fragmentManager = host.getSupportFragmentManager();
        // Leaves tag null; if no fragment carries that tag, fragment stays null, so removeFragment
        // does nothing and isFragmentVisible returns false.
        FragmentSwitcher.instance.fragment = FragmentSwitcher.instance.fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());
        return FragmentSwitcher.instance;
    }

    public static FragmentSwitcher initWithFragment(AppState host, Fragment fragment) {
        FragmentSwitcher.instance = new FragmentSwitcher();
        FragmentSwitcher.host = host;
        FragmentSwitcher.instance.tag = fragment.getClass().getSimpleName();
        FragmentSwitcher.instance.fragment = fragment;
        FragmentSwitcher.instance.fragmentManager = host.getSupportFragmentManager();
        return FragmentSwitcher.instance;
    }

    public void replaceDelayed() {
        try {
            final Handler handler = new Handler();
            // The Handler is bound to the calling thread's Looper, so the replacement runs on that
            // thread after 100 ms.
            handler.postDelayed(this::replaceFragment, 100);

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

    /**
     * Puts the fragment in the container under its tag; with enabled set, Back returns to the
     * previous one.
     */
    public void replaceFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (enabled) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the replacement go through after the host has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

}
