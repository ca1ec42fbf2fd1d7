/*
 * Holds a single final reference to a MainActivity for code that needs one.
 */
package app.listeners;

import ir.welvotia.driver.view.activities.MainActivity;

public final class ActivityHolder {

    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
