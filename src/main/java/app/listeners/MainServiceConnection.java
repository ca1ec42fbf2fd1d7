/*
 * On binding, stores the LocationBinder in the static MainActivity.locationBinder, which
 * StationCallback reads to re-handle the last location. It then installs a MainCallbackHandler
 * with code 16 on the binder's LocationFinder and resends the current location. Disconnection only
 * reads MainActivity.isActive and leaves the static binder in place.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.callbacks.MainCallbackHandler;
import app.service.LocationBinder;

import ir.welvotia.driver.view.activities.MainActivity;

public final class MainServiceConnection implements ServiceConnection {

    public final MainActivity activity;

    public MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        MainActivity.locationBinder = (LocationBinder) service;
        LocationBinder binder = MainActivity.locationBinder;
        MainCallbackHandler callbackHandler = new MainCallbackHandler(16, this);
        binder.locationFinder.callbackHandler = callbackHandler;
        MainActivity.resendLocationWhileLoading(this.activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        boolean active = MainActivity.isActive;
    }
}
