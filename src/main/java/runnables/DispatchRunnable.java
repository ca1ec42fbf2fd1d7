package runnables;

import app.ui.StationTurnsFragment;

/**
 * Screen work posted to the main thread. Kind 9: the station turns reply has been handled, so the
 * turns list (child 0) or its empty state (child 2) replaces the loader.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        StationTurnsFragment fragment = (StationTurnsFragment) target;
        // The screen may have been left before the reply came.
        if (fragment.binding != null) {
            fragment.binding.vfLoader.setDisplayedChild(fragment.stations.isEmpty() ? 2 : 0);
        }
    }
}
