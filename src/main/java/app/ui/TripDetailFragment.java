/*
 * Shows one trip, passed in as a serialized Trip under "tripInfo", and gives the user a timed
 * window to accept it by long-pressing the card. onCreateView fills the price, description,
 * origin, tag chips and destination rows, colours the card by star level, and starts a 30 s
 * CountdownTimer whose ticks widen progressBar. acceptTrip sends the accept request with the trip
 * code and a CallbackHandler holding this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;

import app.callbacks2.CallbackHandler;
import app.location.StringUtils;
import app.network.ApiClientFactory;
import app.resources.ColorRes;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.ui.textfield.ActionClickListener;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Address;
import ir.welvotia.driver.model.Trip;
import preference.DistanceHolder;

import java.util.ArrayList;

public class TripDetailFragment extends Fragment {
   /**
    * Countdown length in milliseconds, used both as the timer length here and as the divisor in
    * CountdownTimer's progress math, so it must stay above zero.
    */
   public static final int countdownDuration;
   public DistanceHolder binding;
   /**
    * Holds the value returned by start(), which CountdownTimer cancels in onFinish.
    */
   public CountDownTimer countdownTimer;
   public Trip trip;

   static {
      countdownDuration = 30000;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = DistanceHolder.inflate(inflater, container);
      ((AppCompatTextView)this.binding.progressBar).setWidth(10);
      // The arguments must carry a Trip under "tripInfo"; a missing bundle or key makes the lines
      // below throw a NullPointerException.
      this.trip = (Trip)this.getArguments().getSerializable("tripInfo");
      this.getArguments().getInt("position");
      ((AppCompatTextView)this.binding.priceText).setText(this.trip.getPriceStr());
      ((AppCompatTextView)this.binding.priceDescText).setText(this.trip.getPriceDesc());
      ((AppCompatTextView)this.binding.originText).setText(this.trip.getOrigin().getAddress());
      ((AppCompatTextView)this.binding.descriptionText).setText(this.trip.getDescription());
      ((AppCompatTextView)this.binding.priceDescText).setVisibility(View.VISIBLE);
      ((AppCompatTextView)this.binding.descriptionText).setVisibility(View.VISIBLE);
      ((AppCompatTextView)this.binding.priceText).setVisibility(View.VISIBLE);
      // All three fields were made visible above and are hidden here only when their text is
      // empty, so each ends up visible exactly when it has text.
      if (StringUtils.isEmpty(this.trip.getPriceDesc())) {
         ((AppCompatTextView)this.binding.priceDescText).setVisibility(View.GONE);
      }

      if (StringUtils.isEmpty(this.trip.getPriceStr())) {
         ((AppCompatTextView)this.binding.priceText).setVisibility(View.GONE);
      }

      if (StringUtils.isEmpty(this.trip.getDescription())) {
         ((AppCompatTextView)this.binding.descriptionText).setVisibility(View.GONE);
      }

      // Header and card colour follow the passenger's star level
      int star = this.trip.getPassengerStar();
      // Star 0 uses colorPrimary, 1 bronze, 2 silver and 3 gold; any other value leaves both
      // backgrounds as the layout set them.
      if (star != 0) {
         if (star != 1) {
            if (star != 2) {
               if (star == 3) {
                  ((LinearLayout)this.binding.rankHeader)
                          .setBackgroundColor(this.getResources().getColor(ColorRes.gold));
                  ((RelativeLayout)this.binding.card)
                          .setBackgroundColor(this.getResources().getColor(ColorRes.gold));
               }
            } else {
               ((LinearLayout)this.binding.rankHeader)
                       .setBackgroundColor(this.getResources().getColor(ColorRes.silver));
               ((RelativeLayout)this.binding.card)
                       .setBackgroundColor(this.getResources().getColor(ColorRes.silver));
            }
         } else {
            ((LinearLayout)this.binding.rankHeader)
                    .setBackgroundColor(this.getResources().getColor(ColorRes.bronze));
            ((RelativeLayout)this.binding.card)
                    .setBackgroundColor(this.getResources().getColor(ColorRes.bronze));
         }
      } else {
         ((LinearLayout)this.binding.rankHeader)
                 .setBackgroundColor(this.getResources().getColor(ColorRes.colorPrimary));
         ((RelativeLayout)this.binding.card)
                 .setBackgroundColor(this.getResources().getColor(ColorRes.colorPrimary));
      }

      // The two-argument constructor makes a kind-1 timer ticking every 20 ms; start() returns
      // that same timer, which is kept so it can be cancelled.
      this.countdownTimer = (new CountdownTimer(this, countdownDuration)).start();
      LayoutInflater itemInflater = LayoutInflater.from(this.requireContext());
      // Java split drops only trailing empty entries. "a,,b" gives three tags including an empty
      // one, and an empty string gives one empty tag; empty tags get no chip.
      String[] tags = this.trip.getTags().split(",");
      int tagCount = tags.length;
      ((FlexboxLayout)this.binding.tagsLayout).removeAllViews();

      for(int i = 0; i < tagCount; ++i) {
         String tag = tags[i];
         if (tag.isEmpty()) {
            continue;
         }
         View tagView = itemInflater
                 .inflate(LayoutResources.item_trip_tags, (FlexboxLayout)this.binding.tagsLayout, false);
         ((AppCompatTextView)tagView.findViewById(ViewIds.txtTag)).setText(tag);
         ((FlexboxLayout)this.binding.tagsLayout).addView(tagView);
      }

      ((LinearLayout)this.binding.destsLayout).removeAllViews();
      // Both containers are emptied before rows are added, so building the view again does not
      // duplicate rows. getDests() is cast to ArrayList, so it must return one.
      ArrayList<Address> dests = (ArrayList<Address>)this.trip.getDests();
      int destCount = dests.size();

      for(int i = 0; i < destCount; ++i) {
         Address address = dests.get(i);
         // A destination whose address is empty gets no row.
         if (!StringUtils.isEmpty(address.getAddress())) {
            View destView = itemInflater
                    .inflate(LayoutResources.item_dest_address, (LinearLayout)this.binding.destsLayout, false);
            ((AppCompatTextView)destView.findViewById(ViewIds.txtDestAddress))
                    .setText(address.getAddress());
            ((LinearLayout)this.binding.destsLayout).addView(destView);
         }
      }

      ((RelativeLayout)this.binding.card)
              .setOnClickListener(new ActionClickListener(16, this));
      ((RelativeLayout)this.binding.card).setOnLongClickListener(new TripLongClickListener(this));
      return (View)this.binding.root;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // After this, CountdownTimer ticks that still arrive meet a null binding inside their try
      // and are ignored.
      this.binding = null;
   }

   /**
    * Passes {500, 300, 500} to StringUtils.vibrate, enqueues the accept request for this trip's
    * code, and then calls onDestroy, which clears binding. Later progress ticks then fall into
    * CountdownTimer's catch.
    */
   public final void acceptTrip() {
      StringUtils.vibrate(MyApp.appContext, new long[]{500L, 300L, 500L});
      (new ApiClientFactory()).getService().acceptTrip(this.trip.getTripCode()).enqueue(new CallbackHandler(21, this));
      this.onDestroy();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }
}
