/*
 * Builds a news list from the local database. onCreateView checks each required child view and
 * wraps them in a ContactsBinding. It then reads every row of newsDB, highest id first, into News
 * objects, synchronously, before any adapter exists. The list goes to a RecordAdapter in a
 * vertical RecyclerView. The loader flipper shows child 1 when nothing was read and child 0
 * otherwise, and the back button is wired to ActionClickListener action 12 with this fragment.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.map.ContactsBinding;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.trip2.RecordAdapter;
import app.ui.textfield.ActionClickListener;
import app.database.DatabaseHelper;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.News;
import java.util.ArrayList;
import app.util.ViewUtils;

public class NewsFragment extends Fragment {
    /**
     * Set at the end of a successful onCreateView and never cleared by this class.
     */
    public ContactsBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_news, container,false);
        // id tracks the view being looked up, so the throw at the end names the first one missing.
        // The order is back, list, header, loader.
        int id = ViewIds.btnBack;
        View child;
        if ((child = ViewUtils.findChildViewById(id, view)) != null) {
            AppCompatImageView btnBack = (AppCompatImageView) child;
            id = ViewIds.rcvNews;
            if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                RecyclerView rcvNews = (RecyclerView) child;
                id = ViewIds.rlHeader;
                // The header must exist, but it is not kept in the binding.
                if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                    id = ViewIds.vfLoader;
                    if ((child = ViewUtils.findChildViewById(id, view)) != null) {
                        ViewFlipper vfLoader = (ViewFlipper) child;

                        binding = new ContactsBinding(
                                (RelativeLayout) view,
                                btnBack,
                                rcvNews,
                                vfLoader
                        );

                        // Filled completely on the thread running onCreateView before the adapter
                        // is created, so the adapter receives the finished list.
                        ArrayList news = new ArrayList();
                        // try-with-resources closes the cursor and the database afterwards. Any
                        // exception is printed, and news keeps whatever rows were read before it.
                        try (SQLiteDatabase readableDatabase = DatabaseHelper.getInstance(MyApp.appContext).getReadableDatabase();
                             Cursor cursor = readableDatabase.rawQuery("select * from newsDB order by id desc", null)) {
                            // moveToNext starts before the first row, so an empty table skips the
                            // loop and leaves news empty.
                            while (cursor.moveToNext()) {
                                News newsItem = new News();
                                newsItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
                                newsItem.setTitle(cursor.getString(cursor.getColumnIndex("_title")));
                                newsItem.setContent(cursor.getString(cursor.getColumnIndex("_content")));
                                newsItem.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
                                newsItem.setLink(cursor.getString(cursor.getColumnIndex("_link")));
                                newsItem.setImportant(cursor.getInt(cursor.getColumnIndex("_important")));
                                cursor.getInt(cursor.getColumnIndex("_seen"));
                                cursor.getInt(cursor.getColumnIndex("_accept"));
                                news.add(newsItem);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The adapter gets the list by reference, and its row inflater uses the
                        // application context rather than the activity.
                        RecordAdapter adapter = new RecordAdapter(0);
                        adapter.inflater = LayoutInflater.from(MyApp.appContext);
                        adapter.items = news;
                        binding.rcvNews.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        binding.rcvNews.setAdapter(adapter);

                        // For example, an empty newsDB, or a query that threw before its first
                        // row, gives size 0, so flipper child 1 is shown in place of child 0.
                        if (news.size()==0){
                            binding.vfLoader.setDisplayedChild(1);
                        }
                        else{
                            binding.vfLoader.setDisplayedChild(0);
                        }

                        // Action 12 is handled inside ActionClickListener, which is passed this
                        // fragment.
                        binding.btnBack.setOnClickListener(new ActionClickListener(12, this));
                        return binding.root;
                    }
                }
            }
        }

        // Reached only when a lookup returned null. The message carries the resource name of the
        // last ID tried.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base class; savedInstanceState is not read.
        super.onCreate(savedInstanceState);
    }
}
