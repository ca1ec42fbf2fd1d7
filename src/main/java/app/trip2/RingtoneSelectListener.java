/*
 * Receives the Ringtone whose title was tapped, called from ActionClickListener4.
 */
package app.trip2;

import ir.welvotia.driver.model.Ringtone;

public interface RingtoneSelectListener
{
    void onRingtoneSelected(Ringtone ringtone);
}
