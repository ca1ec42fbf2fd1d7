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
 * The viewType fixed at construction picks one layout and one model for every row. It is Contact
 * for 0, TaxiMeter history for 1, TaxiMeter bill for 2, and Trip otherwise. items must hold that
 * model.
 */
public final class RideListAdapter extends RecyclerView.Adapter {
    public List items;
    public final int viewType;

    public RideListAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Inflates the layout for this adapter's viewType and fills a holder with its required child
     * views.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (this.viewType) {
            case 0: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.item_contact, viewGroup, false);

                // id is reassigned before each lookup, so after the first missing view it still
                // names that view for the exception message below.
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
                                // The layout root must be a LinearLayout, or this cast throws.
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

                // Reached only when a required child view is absent. The message carries that
                // view's resource name.
                String name = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            case 1: {
                View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.item_trip_share_history, viewGroup, false);

                int id = ViewIds.btnTripPath;
                AppCompatButton path = (AppCompatButton) ViewUtils.findChildView(id, rootView);

                if (path != null) {

                    id = ViewIds.cardDetails;
                    CardView main = (CardView) ViewUtils.findChildView(id, rootView);

                    if (main != null) {

                        id = ViewIds.imgGender;
                        AppCompatImageView gender = (AppCompatImageView) ViewUtils.findChildView(id, rootView);

                        if (gender != null) {

                            id = ViewIds.imgQrCode;
                            AppCompatImageButton qrCodeImg = (AppCompatImageButton) ViewUtils.findChildView(id, rootView);

                            if (qrCodeImg != null) {

                                id = ViewIds.txtChairPosition;
                                AppCompatTextView chair = (AppCompatTextView) ViewUtils.findChildView(id, rootView);

                                if (chair != null) {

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

                                                            RelativeLayout rootViewx = (RelativeLayout) rootView;


                                                            MeterHistoryViewHolder dev = new MeterHistoryViewHolder(rootViewx);

                                                            dev.price = price;
                                                            dev.startDate = startDate;
                                                            dev.distance = distance;
                                                            dev.stopTime = stopTime;
                                                            dev.duration = duration;
                                                            dev.uuid = uuid;

                                                            dev.chairPosition = chair;
                                                            dev.gender = gender;
                                                            dev.pathButton = path;
                                                            dev.qrCodeButton = qrCodeImg;

                                                            return dev;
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

            case 2: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.item_trip_bill, viewGroup, false);

                int id = ViewIds.txtDistance;
                AppCompatTextView distance = (AppCompatTextView) ViewUtils.findChildView(id, view);
                if (distance != null) {

                    id = ViewIds.txtPosition;
                    AppCompatTextView info = (AppCompatTextView) ViewUtils.findChildView(id, view);
                    if (info != null) {

                        id = ViewIds.txtPrice;
                        AppCompatTextView price = (AppCompatTextView) ViewUtils.findChildView(id, view);
                        if (price != null) {

                            id = ViewIds.txtStopTime;
                            AppCompatTextView time = (AppCompatTextView) ViewUtils.findChildView(id, view);
                            if (time != null) {

                                LinearLayout rootView = (LinearLayout) view;


                                BillViewHolder holder = new BillViewHolder(rootView);
                                holder.price = price;
                                holder.position = info;
                                holder.distance = distance;
                                holder.stopTime = time;

                                return holder;
                            }
                        }
                    }
                }


                String name = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            default: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.item_station_trip, viewGroup, false);

                int id = ViewIds.txtCallTime;
                AppCompatTextView info = (AppCompatTextView) ViewUtils.findChildView(id, view);
                if (info != null) {

                    id = ViewIds.txtDescription;
                    AppCompatTextView price = (AppCompatTextView) ViewUtils.findChildView(id, view);
                    if (price != null) {

                        id = ViewIds.txtDriverCode;
                        AppCompatTextView time = (AppCompatTextView) ViewUtils.findChildView(id, view);
                        if (time != null) {

                            androidx.cardview.widget.CardView rootView = (androidx.cardview.widget.CardView) view;


                            TextViewHolder holder = new TextViewHolder(rootView);
                            holder.callTime = info;
                            holder.driverCode = time;
                            holder.description = price;

                            return holder;
                        }
                    }
                }

                String name = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binds items[position] into the holder made for the same viewType.
        switch (viewType) {
            case 1: {
                TaxiMeter meter = (TaxiMeter) items.get(position);
                MeterHistoryViewHolder viewHolder2 = (MeterHistoryViewHolder) viewHolder;

                // A failure here returns early. The seat, gender and listeners then keep whatever
                // a recycled holder showed before.
                try {

                    viewHolder2.startDate.setText(StringUtils.formatDate(meter.getStartDate()));
                    viewHolder2.price.setText(StringUtils.localizeDigits("" + meter.getPrice()) + " " + MyApp.prefs.getCurrency());
                    viewHolder2.distance.setText(StringUtils.localizeDigits((meter.getDistance()) + " متر"));
                    // Milliseconds to whole minutes, truncated: 150000 ms gives 2.
                    viewHolder2.stopTime.setText((meter.getStopTime() / 1000 / 60) + " دقیقه");
                    // Stop and move time are summed before dividing: 90000 + 90000 ms gives 3
                    // minutes, not 1 + 1.
                    int min = ((meter.getStopTime() + meter.getMovingTime()) / 1000) / 60;
                    viewHolder2.duration.setText(min + " دقیقه");
                    viewHolder2.uuid.setText(meter.getUuid());

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // 100 shows a fixed label instead of a seat number. Other positions are
                    // zero-based and shown plus one, so 0 shows "1".
                    if (meter.getChairPosition() == 100)
                        viewHolder2.chairPosition.setText("دربستی");
                    else
                        viewHolder2.chairPosition.setText(meter.getChairPosition() + 1 + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    if (meter.getGender() == 1)
                        viewHolder2.gender.setImageResource(DrawableIds.ic_man);
                    else
                        viewHolder2.gender.setImageResource(DrawableIds.ic_woman);

                    viewHolder2.pathButton.setOnClickListener(new ChairClickListener(meter,0));
                    viewHolder2.qrCodeButton.setOnClickListener(new ChairClickListener(meter, 1));
                    viewHolder2.qrCodeButton.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            case 2: {
                TaxiMeter bill = (TaxiMeter) this.items.get(position);
                BillViewHolder viewHolder2 = (BillViewHolder) viewHolder;
                // Bill rows show bare numbers, with no currency or unit text.
                viewHolder2.price.setText(StringUtils.localizeDigits("" + bill.getPrice()));
                viewHolder2.distance.setText(StringUtils.localizeDigits("" + bill.getDistance()));
                viewHolder2.stopTime.setText("" + (bill.getStopTime() / 60 / 1000));
                viewHolder2.position.setText(bill.getChairPosition() + 1 + "");


                break;
            }

            case 0: {
                Contact dto2 = (Contact) this.items.get(position);
                ContactViewHolder viewHolder2 = (ContactViewHolder) viewHolder;


                viewHolder2.nameText.setText(dto2.getContactName());
                viewHolder2.descText.setText(dto2.getDesc());

                // Clicking the row opens the contact's reference link, or dials its number when
                // the link is blank.
                ActionClickListener3 listener = new ActionClickListener3(0, dto2);
                viewHolder2.root.setOnClickListener(listener);


                PackageManager pm = MyApp.appHelper.getPackageManager();

                // When the package is not installed, the icon is the layout's call icon, not the
                // image from the holder's previous binding.
                try {
                    Drawable icon = pm.getApplicationIcon(dto2.getPkgName());
                    viewHolder2.icon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    viewHolder2.icon.setImageResource(android.R.drawable.ic_menu_call);
                    e.printStackTrace();
                }


                break;
            }
            default: {
                TextViewHolder viewHolder2 = (TextViewHolder) viewHolder;

                Trip m = (Trip) items.get(position);

                viewHolder2.driverCode.setText(m.getDriverCode() + "");

                // The deprecated Date getters use the default time zone. getYear is offset from
                // 1900, getMonth is zero-based and getDate is one-based.
                Date date2 = m.getCallTime();

                int year2 = date2.getYear() + 1900;
                int m1 = date2.getMonth();
                int d1 = date2.getDate();

                date2.getDay();

                // Convert the Gregorian day of year to the Solar Hijri day and month
                int[] month = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
                // Each table holds the days before each Gregorian month, for common and leap
                // years. For March (index 2) that is 59 or 60.
                int[] leapmonth = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
                int dd = 0, mm = 0, yy = 0, num = 0;
                // Leap years are taken as year % 4 == 0. From day 80 the date falls in the new
                // solar year: March 21 gives 59 + 21 = 80, then num 1, month 1, day 1.
                if (year2 % 4 != 0) {
                    num = month[m1] + d1;
                    if (num > 79) {
                        num = num - 79;
                        // The first six months have 31 days (6 × 31 = 186). A remainder of 0 means
                        // the last day of the previous month: num 31 gives month 1, day 31.
                        if (num <= 186) {
                            yy = num % 31;
                            if (yy != 0) {
                                mm = (num / 31) + 1;
                                dd = yy;
                            } else {
                                mm = num / 31;
                                dd = 31;
                            }
                        } else {
                            // Later months have 30 days: num 187 becomes 1, giving month 7, day 1.
                            num = num - 186;
                            yy = num % 30;
                            if (yy != 0) {
                                mm = ((num / 30) + 6) + 1;
                                dd = yy;
                            } else {
                                mm = ((num / 30) + 6);
                                dd = 30;
                            }
                        }
                    } else {
                        // Days before the new year belong to months 10–12 of the previous solar
                        // year, and the 10- or 11-day offset counts into month 10. January 1 with
                        // offset 10 gives num 11, month 10, day 11.
                        if ((year2 <= 1996) || (year2 % 4 != 1)) {
                            num = num + 10;
                        } else {
                            num = num + 11;
                        }

                        yy = num % 30;
                        if (yy != 0) {
                            mm = ((num / 30) + 9) + 1;
                            dd = yy;
                        } else {
                            mm = ((num / 30) + 9);
                            dd = 30;
                        }
                    }

                } else {
                    String t = "";

                    num = leapmonth[m1] + d1;
                    // For leap years the new-year threshold is day 79 from 1996 on and day 80
                    // before.
                    if (year2 >= 1996) {
                        t = "79";
                    } else {
                        t = "80";
                    }

                    if (num > (Integer.parseInt(t))) {
                        num = num - (Integer.parseInt(t));
                        if (num <= 186) {
                            yy = num % 31;
                            if (yy != 0) {
                                mm = (num / 31) + 1;
                                dd = yy;
                            } else {
                                mm = num / 31;
                                dd = 31;
                            }
                        } else {
                            num = num - 186;
                            yy = num % 30;
                            if (yy != 0) {
                                mm = ((num / 30) + 6) + 1;
                                dd = yy;
                            } else {
                                mm = ((num / 30) + 6);
                                dd = 30;
                            }
                        }
                    } else {
                        // Same counting as the common-year branch, with a fixed offset of 10.
                        num = num + 10;
                        yy = num % 30;
                        if (yy != 0) {
                            mm = ((num / 30) + 9) + 1;
                            dd = yy;
                        } else {
                            mm = ((num / 30) + 9);
                            dd = 30;
                        }
                    }
                }

                String month2 = "";

                // An mm outside 1–12 leaves the month name empty.
                switch (mm) {
                    case 1:
                        month2 = "فروردين";
                        break;
                    case 2:
                        month2 = "ارديبهشت";
                        break;
                    case 3:
                        month2 = "خرداد";
                        break;
                    case 4:
                        month2 = "تير";
                        break;
                    case 5:
                        month2 = "مرداد";
                        break;
                    case 6:
                        month2 = "شهريور";
                        break;
                    case 7:
                        month2 = "مهر";
                        break;
                    case 8:
                        month2 = "آبان";
                        break;
                    case 9:
                        month2 = "آذر";
                        break;
                    case 10:
                        month2 = "دي";
                        break;
                    case 11:
                        month2 = "بهمن";
                        break;
                    case 12:
                        month2 = "اسفند";
                        break;
                }

                // Day, hour and minute are padded to two Persian digits. Day 5 at 9:07 gives
                // "05 <month> 09:07", with no year.
                String h = String.format(new Locale("fa", "IR"), "%02d %s %02d:%02d", dd, month2, date2.getHours(), date2.getMinutes());

                viewHolder2.callTime.setText(h);
                viewHolder2.description.setText(m.getDescription());

                break;
            }
        }
    }

    @Override
    public final int getItemCount() {
        // items must be set before the count is asked for. Types 0–2 also require it to be an
        // ArrayList.
        switch (this.viewType) {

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
