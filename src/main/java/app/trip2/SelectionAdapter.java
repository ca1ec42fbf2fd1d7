/*
 * Feeds an AdapterView from one list in one of two layouts, picked by kind. The first shows text
 * labels with a divider that is hidden after the last row. The second shows app icons from the
 * package manager, each with a click listener. Count, item and id are the same for both kinds,
 * with the position used as the id. Rows are reused through convertView, so each bind resets every
 * visibility it changes, and errors during binding are caught so the view is still returned.
 */
package app.trip2;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.LayoutResources;
import app.resources.ViewIds;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.CodeLabel;
import ir.welvotia.driver.model.ShortcutApp;

import java.util.ArrayList;

/**
 * List adapter for two row kinds: kind 0 shows CodeLabel entries, and any other kind shows
 * ShortcutApp icons. inflater and items must be set before use, and items must hold the matching
 * class for the kind.
 */
public final class SelectionAdapter extends BaseAdapter
{
    public final int kind;
    public LayoutInflater inflater;
    public ArrayList items;
    
    public SelectionAdapter(int kind)
    {
        this.kind = kind;
    }
    
    @Override
    public int getCount()
    {
        switch (kind)
        {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position)
    {
        switch (kind)
        {
            case 0:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    @Override
    public long getItemId(int position)
    {
        switch (kind)
        {
            case 0:
                // Ids are plain positions, so an item's id changes whenever items before it are
                // inserted or removed.
                return position;
            default:
                return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        switch (kind)
        {
            case 0:
            {
                try
                {
                    CodeLabel item = (CodeLabel)items.get(position);

                    if (convertView == null)
                    {
                        // Inflated with no parent, so the inflater does not apply the layout
                        // params declared on the root of item_select.
                        convertView = inflater.inflate(LayoutResources.item_select, null, false);
                    }
                    TextView labelText = convertView.findViewById(ViewIds.desc);
                    ImageView divider = convertView.findViewById(ViewIds.divider);
                    labelText.setText(item.label);
                    // Only the last row hides its divider. With 3 items, position 2 gives 2 + 1 ==
                    // 3 and hides it, while positions 0 and 1 show it.
                    if (position + 1 == items.size())
                        divider.setVisibility(View.GONE);
                    else
                        divider.setVisibility(View.VISIBLE);
                }
                catch (Exception ex)
                {
                    Log.i("u", ex.getMessage());
                }
                return convertView;
            }
            default:
            {
                //shortcut app
                try
                {
                    ShortcutApp item = (ShortcutApp)items.get(position);

                    if (convertView == null)
                    {
                        convertView = inflater.inflate(LayoutResources.item_shortcut_app, null, false);
                    }

                    AppCompatImageView iconView = convertView.findViewById(ViewIds.imgMyLocation);
                    RelativeLayout rlRoot = convertView.findViewById(ViewIds.rlRoot);

                    // If MyApp.currentActivity is null, the NullPointerException here is caught by
                    // the outer handler, and the row is returned without an icon or listener.
                    PackageManager		pm		= MyApp.currentActivity.getPackageManager();

                    try
                    {
                        // The row is made visible first, so a recycled row hidden for a missing
                        // package shows again; a package that is not installed hides the whole
                        // row.
                        rlRoot.setVisibility(View.VISIBLE);

                        Drawable appIcon		= pm.getApplicationIcon(item.getPackageName());

                        iconView.setImageDrawable(appIcon);
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        rlRoot.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    // The listener is attached even when the package was not found, and it gets
                    // the package manager, code 2 and the item.
                    iconView.setOnClickListener(new ListRowClickListener(pm, 2, item));
                    
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                return convertView;
            }
        }
    }
}
