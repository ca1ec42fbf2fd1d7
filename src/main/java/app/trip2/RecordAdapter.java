/*
 * Binds news, transaction or turnover rows to a RecyclerView. The kind fixed at construction picks
 * the layout in onCreateViewHolder and the cast and binding in onBindViewHolder, and getItemCount
 * returns items.size() whatever the kind. News rows hide their link and image when these are
 * absent, and every bind of a news row writes its seen flag to the local database. Transaction
 * amounts are scaled by a stored factor, and turnover amounts are colored by direction.
 */
package app.trip2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.callbacks.MainCallbackHandler;
import app.database.DatabaseHelper;
import app.location.StringUtils;
import app.resources.ColorRes;
import app.resources.LayoutResources;
import app.resources.ViewIds;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.News;
import ir.welvotia.driver.model.Transaction;
import ir.welvotia.driver.model.Turnover;

import java.util.ArrayList;

/**
 * Adapter for three list kinds fixed by kind: 0 is news, 1 is transaction, any other value is
 * turnover. inflater and items must be assigned before the list is shown. items must hold only
 * News, Transaction or Turnover objects matching kind.
 */
public final class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The adapter does not override the view type, so every row has type 0 and one instance never
     * mixes row kinds; a list of another kind needs its own adapter.
     */
    public final int kind;
    public LayoutInflater inflater;
    /**
     * A raw list read by position; getItemCount and every bind throw NullPointerException if it is
     * still null when the RecyclerView first asks for a count.
     */
    public ArrayList items;

    public RecordAdapter(int kind)
    {
        this.kind = kind;
    }

    @Override
    public int getItemCount()
    {
        switch (kind)
        {
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (kind)
        {
            case 0:
            {
                //news
                View view = inflater.inflate(LayoutResources.item_news, parent, false);
                // The child views are looked up once per holder here and kept in its fields, so
                // binding never searches the view tree.
                NewsViewHolder viewHolder = new NewsViewHolder(view);

                viewHolder.title = view.findViewById(ViewIds.txtTitle);

                viewHolder.content = view.findViewById(ViewIds.txtContent);

                viewHolder.link = view.findViewById(ViewIds.txtLink);

                viewHolder.image = view.findViewById(ViewIds.img);

                return viewHolder;
            }
            case 1:
            {
                //transaction
                View view = inflater.inflate(LayoutResources.item_transaction, parent, false);
                TransactionViewHolder viewHolder = new TransactionViewHolder(view);

                viewHolder.trackingCode = view.findViewById(ViewIds.txtTrackingCode);

                viewHolder.status = view.findViewById(ViewIds.txtStatus);

                viewHolder.amount = view.findViewById(ViewIds.txtAmount);
                return viewHolder;
            }
            default:
            {
                //turnover
                View view = inflater.inflate(LayoutResources.item_turnover, parent, false);
                TurnoverViewHolder viewHolder = new TurnoverViewHolder(view);

                viewHolder.trackingCodeText = view.findViewById(ViewIds.txtTrackingCode);

                viewHolder.commentText = view.findViewById(ViewIds.txtComment);

                viewHolder.amountText = view.findViewById(ViewIds.txtAmount);

                //time
                viewHolder.timeText = view.findViewById(ViewIds.txtTime);

                //unit
                viewHolder.unitText = view.findViewById(ViewIds.txtUnit);

                return viewHolder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Binds the item at position. The cast follows kind, so an item of another type throws
        // ClassCastException.
        switch (kind)
        {
            case 0:
            {
                //news
                NewsViewHolder viewHolder = ((NewsViewHolder)holder);
                News item = (News)items.get(position);

                viewHolder.title.setText(item.getTitle());
                viewHolder.content.setText(item.getContent());
                
                // A null or empty link hides the link view, and any other link shows it again; the
                // visible case matters because a recycled holder may still carry a hidden link
                // from a previous row.
                if (item.getLink() == null)
                {
                    //no link to redirect
                    viewHolder.link.setVisibility(View.GONE);
                }
                else
                {
                    if (item.getLink().isEmpty())
                    {
                        //no link to redirect
                        viewHolder.link.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewHolder.link.setVisibility(View.VISIBLE);
                    }
                }
                
                // The listener is set on every row, even when the link view is hidden, and it
                // carries the whole item rather than just the link.
                viewHolder.link.setOnClickListener(new ActionClickListener3(1, item));

                //mark as read
                int saveId = item.getId();
                // The update sets _seen to 1 on the newsDB row whose id matches, passing the id as
                // a bound string argument. It runs again on each bind of the row. A database error
                // is only printed, so the row is still shown.
                try
                {
                    DatabaseHelper db = DatabaseHelper.getInstance(MyApp.appContext);
                    try(SQLiteDatabase data = db.getReadableDatabase())
                    {
                        ContentValues values = new ContentValues();
                        values.put("_seen", 1);
                        data.update(
                                "newsDB",
                                values,
                                "id = ?",
                                new String[]{"" + saveId}
                        );
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                String imageUrl = item.getImageUrl();
                // A null or empty URL hides the image. On the load path this method changes no
                // visibility; the holder goes to a MainCallbackHandler built with code 19, which
                // Picasso calls when the load succeeds or fails.
                if (imageUrl == null)
                {
                    viewHolder.image.setVisibility(View.GONE);
                }
                else
                {
                    if (item.getImageUrl().isEmpty())
                    {
                        viewHolder.image.setVisibility(View.GONE);
                    }
                    else
                    {
                        //one shared picasso instance for every image
                        Picasso.get().load(item.getImageUrl())
                                .into(viewHolder.image, new MainCallbackHandler(19, viewHolder));
                    }
                }
                
                break;
            }
            case 1:
            {
                //transaction
                TransactionViewHolder viewHolder = ((TransactionViewHolder)holder);
                Transaction item = (Transaction)items.get(position);

                // The amount goes through its string form to a float and is multiplied by the
                // float stored under key38, which defaults to 0, so with no stored factor every
                // row shows 0. Example: an amount of 250 and a stored 10.0 give 2500.0, which is
                // formatted and followed by the currency.
                String amount = item.getAmount() + "";
                float price = Float.parseFloat(amount) *
                        MyApp.prefs.prefs.getFloat("key38", 0.0f);
                viewHolder.amount.setText(StringUtils.formatNumber(price + "") + MyApp.prefs.getCurrency());
                viewHolder.status.setText(item.getStatusStr());
                viewHolder.trackingCode.setText(item.getTrackingCode());

                break;
            }
            default:
            {
                //turnover
                TurnoverViewHolder viewHolder = ((TurnoverViewHolder)holder);
                Turnover item = (Turnover)items.get(position);

                // Any exception while binding a turnover row is printed, and the views that were
                // not reached keep whatever the recycled holder showed before.
                try
                {
                    // Credit is shown in green and debit in red. If both are positive, the debit
                    // wins because it is set second. If neither is positive, the credit (0) is
                    // shown, so a reused row does not keep the previous amount.
                    if (item.getCredit() > 0 || item.getDebit() <= 0)
                    {
                        viewHolder.amountText.setText(StringUtils.formatNumber(item.getCredit() + ""));
                        viewHolder.amountText.setTextColor((MyApp.appContext.getResources().getColor(ColorRes.green)));
                    }
                    if (item.getDebit() > 0)
                    {
                        viewHolder.amountText.setText(StringUtils.formatNumber(item.getDebit() + ""));
                        viewHolder.amountText.setTextColor((MyApp.appContext.getResources().getColor(ColorRes.red)));
                    }
                    viewHolder.commentText.setText(item.getComment());
                    viewHolder.trackingCodeText.setText(item.getTrackingCode());
                    // The save time goes through StringUtils.formatDate, and the unit is the same
                    // currency suffix that transaction rows append to their amount.
                    viewHolder.timeText.setText(StringUtils.formatDate(item.getSaveTime()));
                    viewHolder.unitText.setText(MyApp.prefs.getCurrency());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
