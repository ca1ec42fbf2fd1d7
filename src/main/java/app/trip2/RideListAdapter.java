/*
 * Adapts one list of models to RecyclerView rows, using one layout and one holder type for every
 * row, chosen by the kind given at construction. onCreateViewHolder inflates that kind's layout,
 * looks up each required child view in turn and stores them in a holder, or throws with the
 * resource name of the first view it cannot find. onBindViewHolder casts items[position] to the
 * kind's model and fills the matching holder with prices, distances and minutes, contact icons
 * from installed packages, or a trip's call time converted to a Solar Hijri day and month. items
 * must be set, and hold the matching model, before the RecyclerView asks for the count or binds a
 * row.
 */
package app.trip2;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Contact;
import ir.welvotia.driver.model.TaxiMeter;
import ir.welvotia.driver.model.Trip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.resources.DrawableIds;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.location.StringUtils;
import app.util.ViewUtils;

/**
 * The kind fixed at construction picks one layout and one model for every row. It is Contact
 * for 0, TaxiMeter history for 1, TaxiMeter bill for 2, and Trip otherwise. items must hold that
 * model.
 */
public final class RideListAdapter extends RecyclerView.Adapter {
    /**
     * Models shown in order, one per row. getItemCount casts it to ArrayList for kinds 0 to 2, so
     * for those kinds it must be an ArrayList. It must not be null once the RecyclerView asks for
     * the count.
     */
    public List items;
    /**
     * Fixed for the adapter's life, and every switch below branches on it, so one adapter never
     * mixes row types. Every value other than 0, 1 and 2 takes the Trip path.
     */
    public final int kind;

    /**
     * items is not set here; the caller assigns it before the adapter has to count or bind rows.
     */
    public RideListAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Inflates the layout for this adapter's kind and fills a holder with its required child
     * views.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so the holder type depends on kind alone. Each case follows one
        // pattern: id is reassigned before every lookup. When a lookup yields null, the nesting
        // falls through with id still naming that view, and the exception after the nest reports
        // it.
        switch (this.kind) {
            case 0: {
                // attachToRoot is false because the RecyclerView adds the row itself; parent is
                // passed only so the layout's own layout parameters are resolved against it.
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_contact, parent, false);

                // Lookups run in the order icon, root, description, name, and the first one that
                // yields null ends the chain.
                int id = ViewIds.imgIcon;
                AppCompatImageView icon = (AppCompatImageView) ViewUtils.findChildView(id, view);

                if (icon != null) {
                    id = ViewIds.llRoot;
                    LinearLayout root = (LinearLayout) ViewUtils.findChildView(id, view);

                    if (root != null) {
                        id = ViewIds.txtContactDesc;
                        AppCompatTextView desc = (AppCompatTextView) ViewUtils.findChildView(id, view);

                        if (desc != null) {
                            id = ViewIds.txtContactName;
                            AppCompatTextView name = (AppCompatTextView) ViewUtils.findChildView(id, view);

                            if (name != null) {
                                // The inflated root must itself be a LinearLayout, or this cast
                                // throws ClassCastException. It becomes the holder's itemView,
                                // while root is a separate child that binding later uses as the
                                // click target.
                                LinearLayout rootView = (LinearLayout) view;

                                ContactViewHolder holder = new ContactViewHolder(rootView);
                                holder.root = root;
                                holder.nameText = name;
                                holder.descText = desc;
                                holder.icon = icon;


                                return holder;
                            }
                        }
                    }
                }

                // getResourceName turns the failing id into its full package:type/entry name, so
                // the crash names the view the layout lacks.
                String name = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            // Kind 1 checks eleven child views in order. cardDetails must exist, but the holder
            // does not keep it.
            case 1: {
                View rootView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_trip_share_history, parent, false);

                int id = ViewIds.btnTripPath;
                AppCompatButton pathButton = (AppCompatButton) ViewUtils.findChildView(id, rootView);

                if (pathButton != null) {

                    id = ViewIds.cardDetails;
                    CardView cardDetails = (CardView) ViewUtils.findChildView(id, rootView);

                    if (cardDetails != null) {

                        id = ViewIds.imgGender;
                        AppCompatImageView gender = (AppCompatImageView) ViewUtils.findChildView(id, rootView);

                        if (gender != null) {

                            id = ViewIds.imgQrCode;
                            AppCompatImageButton qrCodeButton = (AppCompatImageButton) ViewUtils.findChildView(id, rootView);

                            if (qrCodeButton != null) {

                                id = ViewIds.txtChairPosition;
                                AppCompatTextView chairPosition = (AppCompatTextView) ViewUtils.findChildView(id, rootView);

                                if (chairPosition != null) {

                                    id = ViewIds.txtDistance;
                                    AppCompatTextView distance = (AppCompatTextView) ViewUtils.findChildView(id, rootView);

                                    if (distance != null) {

                                        id = ViewIds.txtDuration;
                                        AppCompatTextView duration = (AppCompatTextView) ViewUtils.findChildView(id, rootView);

                                        if (duration != null) {

                                            id = ViewIds.txtPrice;
                                            AppCompatTextView price = (AppCompatTextView) ViewUtils.findChildView(id, rootView);

                                            if (price != null) {

                                                id = ViewIds.txtStartDate;
                                                AppCompatTextView startDate = (AppCompatTextView) ViewUtils.findChildView(id, rootView);

                                                if (startDate != null) {

                                                    id = ViewIds.txtStopTime;
                                                    AppCompatTextView stopTime = (AppCompatTextView) ViewUtils.findChildView(id, rootView);

                                                    if (stopTime != null) {

                                                        id = ViewIds.txtUUID;
                                                        AppCompatTextView uuid = (AppCompatTextView) ViewUtils.findChildView(id, rootView);

                                                        if (uuid != null) {

                                                            // The root must be a RelativeLayout. The holder
                                                            // receives ten of the views, all but the details
                                                            // card.
                                                            RelativeLayout root = (RelativeLayout) rootView;


                                                            MeterHistoryViewHolder holder = new MeterHistoryViewHolder(root);

                                                            holder.price = price;
                                                            holder.startDate = startDate;
                                                            holder.distance = distance;
                                                            holder.stopTime = stopTime;
                                                            holder.duration = duration;
                                                            holder.uuid = uuid;

                                                            holder.chairPosition = chairPosition;
                                                            holder.gender = gender;
                                                            holder.pathButton = pathButton;
                                                            holder.qrCodeButton = qrCodeButton;

                                                            return holder;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                String name = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            // Kind 2 requires four text views, checked in the order distance, position, price,
            // stop time.
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_trip_bill, parent, false);

                int id = ViewIds.txtDistance;
                AppCompatTextView distance = (AppCompatTextView) ViewUtils.findChildView(id, view);
                if (distance != null) {

                    id = ViewIds.txtPosition;
                    AppCompatTextView positionText = (AppCompatTextView) ViewUtils.findChildView(id, view);
                    if (positionText != null) {

                        id = ViewIds.txtPrice;
                        AppCompatTextView price = (AppCompatTextView) ViewUtils.findChildView(id, view);
                        if (price != null) {

                            id = ViewIds.txtStopTime;
                            AppCompatTextView stopTime = (AppCompatTextView) ViewUtils.findChildView(id, view);
                            if (stopTime != null) {

                                // The bill layout's root must be a LinearLayout, or this cast
                                // throws ClassCastException.
                                LinearLayout rootView = (LinearLayout) view;


                                BillViewHolder holder = new BillViewHolder(rootView);
                                holder.price = price;
                                holder.position = positionText;
                                holder.distance = distance;
                                holder.stopTime = stopTime;

                                return holder;
                            }
                        }
                    }
                }


                String name = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            // Any kind besides 0, 1 and 2 inflates the station trip layout and requires three text
            // views: call time, description and driver code.
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_station_trip, parent, false);

                int id = ViewIds.txtCallTime;
                AppCompatTextView callTime = (AppCompatTextView) ViewUtils.findChildView(id, view);
                if (callTime != null) {

                    id = ViewIds.txtDescription;
                    AppCompatTextView description = (AppCompatTextView) ViewUtils.findChildView(id, view);
                    if (description != null) {

                        id = ViewIds.txtDriverCode;
                        AppCompatTextView driverCode = (AppCompatTextView) ViewUtils.findChildView(id, view);
                        if (driverCode != null) {

                            // The station trip layout's root must be a CardView.
                            CardView rootView = (CardView) view;


                            TextViewHolder holder = new TextViewHolder(rootView);
                            holder.callTime = callTime;
                            holder.driverCode = driverCode;
                            holder.description = description;

                            return holder;
                        }
                    }
                }

                String name = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
        }
    }

    /**
     * Each case casts both the item and the holder, so an item of another model, or a holder made
     * for another kind, throws ClassCastException. Every view is written on every bind because
     * RecyclerView reuses holders across positions.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binds items[position] into the holder made for the same kind.
        switch (kind) {
            case 1: {
                TaxiMeter meter = (TaxiMeter) items.get(position);
                MeterHistoryViewHolder holder = (MeterHistoryViewHolder) viewHolder;

                // There are three separate try blocks. A failure in the first or second returns
                // early, leaving the chair, gender and button views as the reused holder last
                // showed them. A failure in the third is only logged.
                try {

                    holder.startDate.setText(StringUtils.formatDate(meter.getStartDate()));
                    // Only the price digits go through localizeDigits. The currency from prefs is
                    // appended after a space, as stored.
                    holder.price.setText(StringUtils.localizeDigits("" + meter.getPrice()) + " " + MyApp.prefs.getCurrency());
                    // The distance number and its unit label are localized together as one string.
                    holder.distance.setText(StringUtils.localizeDigits((meter.getDistance()) + " متر"));
                    // Stop time is divided by 1000 and then by 60, so it is read as milliseconds
                    // and truncated to whole minutes: 150000 gives 2.
                    holder.stopTime.setText((meter.getStopTime() / 1000 / 60) + " دقیقه");
                    // Stop and moving time are added before converting. So 90000 plus 150000 gives
                    // 4 minutes, while converting each alone would give 1 and 2.
                    int minutes = ((meter.getStopTime() + meter.getMovingTime()) / 1000) / 60;
                    holder.duration.setText(minutes + " دقیقه");
                    holder.uuid.setText(meter.getUuid());

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // Chair position 100 shows a fixed label instead of a seat number. Other
                    // positions are stored 0-based and shown 1-based, so 0 displays as 1.
                    if (meter.getChairPosition() == 100)
                        holder.chairPosition.setText("دربستی");
                    else
                        holder.chairPosition.setText(meter.getChairPosition() + 1 + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // Gender 1 gets the man icon, and every other value, including 0, gets the
                    // woman icon.
                    if (meter.getGender() == 1)
                        holder.gender.setImageResource(DrawableIds.ic_man);
                    else
                        holder.gender.setImageResource(DrawableIds.ic_woman);

                    // Both buttons get a listener carrying this row's meter, with 0 for the path
                    // button and 1 for the QR button. The QR button is then set to GONE on every
                    // bind.
                    holder.pathButton.setOnClickListener(new MeterHistoryClickListener(meter,0));
                    holder.qrCodeButton.setOnClickListener(new MeterHistoryClickListener(meter, 1));
                    holder.qrCodeButton.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            case 2: {
                // Kind 2 has no try block, so any exception here propagates out of the bind.
                TaxiMeter bill = (TaxiMeter) this.items.get(position);
                BillViewHolder holder = (BillViewHolder) viewHolder;
                holder.price.setText(StringUtils.localizeDigits("" + bill.getPrice()));
                holder.distance.setText(StringUtils.localizeDigits("" + bill.getDistance()));
                // Minutes come from milliseconds, as in kind 1, but shown as a bare number whose
                // digits are not passed through localizeDigits: 150000 gives "2".
                holder.stopTime.setText("" + (bill.getStopTime() / 60 / 1000));
                // Position is shown 1-based with no special case, so a chair position of 100
                // displays as 101.
                holder.position.setText(bill.getChairPosition() + 1 + "");


                break;
            }

            case 0: {
                Contact contact = (Contact) this.items.get(position);
                ContactViewHolder holder = (ContactViewHolder) viewHolder;


                // Name and description are set directly from the contact, with no localization.
                holder.nameText.setText(contact.getContactName());
                holder.descText.setText(contact.getDesc());

                // The whole row is the click target. ActionClickListener3 with type 0 dials the
                // contact's number when the reference link is blank, and otherwise opens the link
                // with an ACTION_VIEW intent.
                holder.root.setOnClickListener(new ActionClickListener3(0, contact));


                // The icon comes from the installed app whose package name the contact carries,
                // looked up through the current activity's PackageManager.
                PackageManager pm = MyApp.currentActivity.getPackageManager();

                // When the package is not installed, the icon is the layout's call icon, not the
                // image from the holder's previous binding.
                try {
                    // getApplicationIcon throws NameNotFoundException for a package that is not
                    // installed, which selects the fallback below.
                    Drawable icon = pm.getApplicationIcon(contact.getPkgName());
                    holder.icon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    holder.icon.setImageResource(android.R.drawable.ic_menu_call);
                    e.printStackTrace();
                }


                break;
            }
            default: {
                // Every kind other than 0, 1 and 2 binds a Trip into the three-text holder.
                TextViewHolder holder = (TextViewHolder) viewHolder;

                Trip trip = (Trip) items.get(position);

                // Concatenating with an empty string converts the driver code to text, whatever
                // its numeric value.
                holder.driverCode.setText(trip.getDriverCode() + "");

                Date callTime = trip.getCallTime();

                // Date's getYear counts from 1900 and getMonth is 0-based. So January 5, 2023
                // gives year 2023, monthIndex 0 and dayOfMonth 5, all read in the device's default
                // time zone.
                int year = callTime.getYear() + 1900;
                int monthIndex = callTime.getMonth();
                int dayOfMonth = callTime.getDate();

                // Convert the Gregorian day of year to the Solar Hijri day and month
                int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
                // In the leap-year table, each entry from March on is one higher because February
                // has 29 days. In both tables, adding dayOfMonth gives the day of the Gregorian
                // year.
                int[] leapDaysBeforeMonth = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
                // dd and mm end as the Solar Hijri day and 1-based month. num starts as the day of
                // the Gregorian year and is then shifted into the Solar Hijri year.
                int dd = 0, mm = 0, remainder = 0, num = 0;
                // Years not divisible by 4 use the common table. Every year divisible by 4 takes
                // the leap branch below.
                if (year % 4 != 0) {
                    num = daysBeforeMonth[monthIndex] + dayOfMonth;
                    // After day 79 the date falls in the Solar Hijri year that starts after that
                    // day, whose first six months have 31 days. March 21, 2023 gives 59+21=80,
                    // then 1, so month 1, day 1.
                    if (num > 79) {
                        num = num - 79;
                        if (num <= 186) {
                            // A remainder of 0 means the last day of a month, so num 31 gives
                            // month 1, day 31, not month 2, day 0.
                            remainder = num % 31;
                            if (remainder != 0) {
                                mm = (num / 31) + 1;
                                dd = remainder;
                            } else {
                                mm = num / 31;
                                dd = 31;
                            }
                        } else {
                            // After the 186 days of the six 31-day months, months have 30 days and
                            // count from 7. September 23, 2023 gives 243+23-79=187, then 1, so
                            // month 7, day 1.
                            num = num - 186;
                            remainder = num % 30;
                            if (remainder != 0) {
                                mm = ((num / 30) + 6) + 1;
                                dd = remainder;
                            } else {
                                mm = ((num / 30) + 6);
                                dd = 30;
                            }
                        }
                    } else {
                        // On or before day 79, the date belongs to the last three months of the
                        // previous Solar Hijri year, counted from month 10. January 1, 2023 adds
                        // 10 to get 11, so month 10, day 11. January 1, 2021 is after 1996 with
                        // remainder 1 when divided by 4, so it adds 11 to get 12, giving month 10,
                        // day 12.
                        if ((year <= 1996) || (year % 4 != 1)) {
                            num = num + 10;
                        } else {
                            num = num + 11;
                        }

                        remainder = num % 30;
                        if (remainder != 0) {
                            mm = ((num / 30) + 9) + 1;
                            dd = remainder;
                        } else {
                            mm = ((num / 30) + 9);
                            dd = 30;
                        }
                    }

                } else {
                    // The leap-year cutoff is kept as a string and parsed at each use: 79 from
                    // 1996 on, 80 before.
                    String threshold = "";

                    num = leapDaysBeforeMonth[monthIndex] + dayOfMonth;
                    if (year >= 1996) {
                        threshold = "79";
                    } else {
                        threshold = "80";
                    }

                    // Past the cutoff, the same 31-day then 30-day split applies. March 20, 2024
                    // gives 60+20=80, minus 79 is 1, so month 1, day 1.
                    if (num > (Integer.parseInt(threshold))) {
                        num = num - (Integer.parseInt(threshold));
                        if (num <= 186) {
                            remainder = num % 31;
                            if (remainder != 0) {
                                mm = (num / 31) + 1;
                                dd = remainder;
                            } else {
                                mm = num / 31;
                                dd = 31;
                            }
                        } else {
                            num = num - 186;
                            remainder = num % 30;
                            if (remainder != 0) {
                                mm = ((num / 30) + 6) + 1;
                                dd = remainder;
                            } else {
                                mm = ((num / 30) + 6);
                                dd = 30;
                            }
                        }
                    } else {
                        // Leap-year days on or before the cutoff always add 10, whatever the year:
                        // January 1, 2024 gives 11, so month 10, day 11.
                        num = num + 10;
                        remainder = num % 30;
                        if (remainder != 0) {
                            mm = ((num / 30) + 9) + 1;
                            dd = remainder;
                        } else {
                            mm = ((num / 30) + 9);
                            dd = 30;
                        }
                    }
                }

                // monthName stays empty if mm falls outside 1 to 12.
                String monthName = "";

                // Maps the 1-based Solar Hijri month to its name for display.
                switch (mm) {
                    case 1:
                        monthName = "فروردين";
                        break;
                    case 2:
                        monthName = "ارديبهشت";
                        break;
                    case 3:
                        monthName = "خرداد";
                        break;
                    case 4:
                        monthName = "تير";
                        break;
                    case 5:
                        monthName = "مرداد";
                        break;
                    case 6:
                        monthName = "شهريور";
                        break;
                    case 7:
                        monthName = "مهر";
                        break;
                    case 8:
                        monthName = "آبان";
                        break;
                    case 9:
                        monthName = "آذر";
                        break;
                    case 10:
                        monthName = "دي";
                        break;
                    case 11:
                        monthName = "بهمن";
                        break;
                    case 12:
                        monthName = "اسفند";
                        break;
                }

                // Day, hour and minute are padded to two Persian digits. Day 5 at 9:07 gives
                // "05 <month> 09:07", with no year.
                String text = String.format(new Locale("fa", "IR"), "%02d %s %02d:%02d", dd, monthName, callTime.getHours(), callTime.getMinutes());

                // getHours and getMinutes read the same Date in the default time zone, so the time
                // shown matches the converted day.
                holder.callTime.setText(text);
                // The description is shown as the trip carries it.
                holder.description.setText(trip.getDescription());

                break;
            }
        }
    }

    /**
     * Every kind returns the list size. Kinds 0 to 2 cast to ArrayList first, so for them another
     * List implementation throws ClassCastException, while the default kind accepts any List. A
     * null items throws NullPointerException in every kind.
     */
    @Override
    public final int getItemCount() {
        switch (this.kind) {

            case 1:
                return ((ArrayList) this.items).size();
            case 2:
                return ((ArrayList) this.items).size();
            case 0:
                return ((ArrayList) this.items).size();
            default:
                return this.items.size();
        }
    }
}
