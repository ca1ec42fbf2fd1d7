/*
 * Drives three countdown displays from one CountDownTimer subclass, choosing the target fragment's
 * views by kind on every tick and at the finish. The fragment is cast to the type its kind
 * implies. Every view update runs inside a catch that swallows exceptions, so a tick that reaches
 * a fragment whose binding is null (TripDetailFragment clears it in onDestroy) does nothing.
 * TripDetailFragment starts the kind-1 timer through the two-argument constructor and keeps it in
 * countdownTimer.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

// kind 0: available trips list, 1: trip acceptance progress bar, any other: verify fragment
public final class CountdownTimer extends CountDownTimer {
   public final Fragment fragment;
   public final int kind;

   /**
    * Ticks every 1000 ms, so onTick fires about once a second with the remaining time.
    */
   public CountdownTimer(Fragment fragment, long millisInFuture, int kind) {
      super(millisInFuture, 1000L);
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onFinish() {
      switch (this.kind) {
         case 0:
            try {
               ((ViewFlipper)((TripAvailableFragment)this.fragment).binding.resendFlipper).setDisplayedChild(0);
            } catch (Exception e) {
            }
            return;
         case 1:
            // The fragment holds the value returned by start(), which is this same instance, so
            // this cancels the finished timer; the null check covers a fragment whose field was
            // never set.
            if(((TripDetailFragment)this.fragment).countdownTimer != null) {
               ((TripDetailFragment)this.fragment).countdownTimer.cancel();
            }
            return;
         default:
            try {
               ((ViewFlipper)((VerifyFragment)this.fragment).binding.flipper).setDisplayedChild(1);
            } catch (Exception e) {
            }
            return;
      }
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      switch (this.kind) {
         case 0:
            TripAvailableFragment available = (TripAvailableFragment)this.fragment;

            // Integer division shows whole seconds left: with 9500 ms remaining the text reads 9.
            try {
               ((AppCompatTextView)available.binding.timerText)
                       .setText(String.valueOf(millisUntilFinished / 1000L));
               ((ViewFlipper)available.binding.resendFlipper).setDisplayedChild(1);
               return;
            } catch (Exception e) {
               return;
            }
         case 1:
            TripDetailFragment detail = (TripDetailFragment)this.fragment;

            try {
               // Each percent of progress maps to scale pixels, which is the track width divided
               // by 100, plus one: a 400 px track gives scale 5.
               int scale = ((AppCompatTextView)detail.binding.progressTrack).getWidth() / 100 + 1;
               int duration = TripDetailFragment.countdownDuration;
               ViewGroup.LayoutParams params = ((AppCompatTextView)detail.binding.progressBar).getLayoutParams();
               // This is the elapsed share of the countdown in percent, times scale. With 30000 ms
               // total and 15000 ms left, (30000 - 15000) * 100 / 30000 = 50, and 50 * 5 = 250 px.
               params.width = (int)((duration - millisUntilFinished) * 100.0F / duration * scale);
               ((AppCompatTextView)detail.binding.progressBar).setLayoutParams(params);
               return;
            } catch (Exception e) {
               return;
            }
         default:
            VerifyFragment verify = (VerifyFragment)this.fragment;

            try {
               ((AppCompatTextView)verify.binding.timerText)
                       .setText("\u0627\u0645\u06a9\u0627\u0646 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0645\u062c\u062f\u062f \u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f \u067e\u0633 \u0627\u0632 : " + millisUntilFinished / 1000L + " \u062b\u0627\u0646\u06cc\u0647 ");
               ((ViewFlipper)verify.binding.flipper).setDisplayedChild(0);
               return;
            } catch (Exception e) {
               return;
            }
      }
   }

   /**
    * TripDetailFragment uses this constructor. It fixes kind at 1 and ticks every 20 ms, so the
    * progress bar width is recomputed about fifty times a second.
    */
   public CountdownTimer(TripDetailFragment detail, long millisInFuture) {
      super(millisInFuture, 20L);
      this.kind = 1;
      this.fragment = detail;
   }
}
