/*
 * Accepts the trip when the detail card is long-pressed, returning true to mark the long press as
 * consumed.
 */
package app.ui;

import android.view.View;

public final class TripLongClickListener implements View.OnLongClickListener {
   public final TripDetailFragment detail;

   public TripLongClickListener(TripDetailFragment detail) {
      this.detail = detail;
   }

   @Override
   public final boolean onLongClick(View view) {
      this.detail.acceptTrip();
      return true;
   }
}
