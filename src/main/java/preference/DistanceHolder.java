/*
 * Binds the views of three unrelated layouts into one holder. Each constructor fills only its own
 * group of Object fields and leaves every other field null, so a caller must know which layout
 * built the instance and cast each field to its view type. The account screen and the price-review
 * panel pass typed views directly and share rootView. The trip offer page goes through inflate,
 * which inflates the layout, looks up ten views by id in a fixed order and hands the array to the
 * View[] constructor.
 */
package preference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.util.ViewUtils;

/**
 * View binding in three roles: the account screen, the price-review panel and a trip offer page
 * (inflate).
 */
public final class DistanceHolder {
    /**
     * Set by both typed constructors; the trip offer page leaves it null and keeps its root in
     * root instead.
     */
    public Object rootView;
    public Object btnBack;
    public Object llAboutUs;
    public Object llContactUs;
    public Object llExitApp;
    public Object llMessage;
    public Object llSettings;
    public Object txtCarTypeColor;
    public Object txtDriverCode;
    public Object txtDriverMobile;
    public Object txtDriverName;
    public Object txtDriverPlaque;
    /**
     * The fields from here down to extraDistanceText are filled only by the price-review
     * constructor and stay null for the other two layouts.
     */
    public Object confirmButton;
    public Object backToOriginCheck;
    public Object extraOptionCheck;
    public Object secondDistanceCheck;
    public Object extraDistanceCheck;
    public Object extraPassengerCheck;
    public Object stopCheck;
    public Object closeImage;
    public Object backLayout;
    public Object secondDistanceText;
    public Object extraDistanceText;
    /**
     * Set only by the View[] constructor, together with the trip offer fields below it.
     */
    public Object root;
    public Object card;
    public Object rankHeader;
    public Object priceText;
    public Object priceDescText;
    public Object progressBar;
    /**
     * Filled from views[9], the last lookup (progressBar5), not from the progressBar id, which
     * lands in progressBar.
     */
    public Object progressTrack;
    public Object originText;
    public Object destsLayout;
    public Object tagsLayout;
    public Object descriptionText;

    /**
     * The account screen.
     */
    public DistanceHolder(RelativeLayout rootView, AppCompatImageView btnBack, LinearLayout llAboutUs,
            LinearLayout llContactUs, LinearLayout llExitApp, LinearLayout llMessage, LinearLayout llSettings,
            AppCompatTextView txtCarTypeColor, AppCompatTextView txtDriverCode, AppCompatTextView txtDriverMobile,
            AppCompatTextView txtDriverName, AppCompatTextView txtDriverPlaque) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.llAboutUs = llAboutUs;
        this.llContactUs = llContactUs;
        this.llExitApp = llExitApp;
        this.llMessage = llMessage;
        this.llSettings = llSettings;
        this.txtCarTypeColor = txtCarTypeColor;
        this.txtDriverCode = txtDriverCode;
        this.txtDriverMobile = txtDriverMobile;
        this.txtDriverName = txtDriverName;
        this.txtDriverPlaque = txtDriverPlaque;
    }

    /**
     * The price-review panel: extra distance is the extra-km box, second distance the
     * extra-destination box, the extra option the extra-load box.
     */
    public DistanceHolder(RelativeLayout rootView, AppCompatButton confirmButton, AppCompatCheckBox backToOriginCheck,
            AppCompatCheckBox extraOptionCheck, AppCompatCheckBox secondDistanceCheck,
            AppCompatCheckBox extraDistanceCheck, AppCompatCheckBox extraPassengerCheck, AppCompatCheckBox stopCheck,
            AppCompatImageView closeImage, RelativeLayout backLayout, TextView secondDistanceText,
            AppCompatTextView extraDistanceText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.backToOriginCheck = backToOriginCheck;
        this.extraOptionCheck = extraOptionCheck;
        this.secondDistanceCheck = secondDistanceCheck;
        this.extraDistanceCheck = extraDistanceCheck;
        this.extraPassengerCheck = extraPassengerCheck;
        this.stopCheck = stopCheck;
        this.closeImage = closeImage;
        this.backLayout = backLayout;
        this.secondDistanceText = secondDistanceText;
        this.extraDistanceText = extraDistanceText;
    }

    /**
     * A trip offer page; views in the order of {@link #inflate}'s lookups.
     */
    public DistanceHolder(View root, View[] views) {
        this.root = root;
        // Indices match the ids array in inflate one for one, so a reorder there must be mirrored
        // here. An array shorter than ten throws ArrayIndexOutOfBoundsException at its first
        // missing index, e.g. views[5] for a five-element array.
        this.card = views[0];
        // views[1] comes from the llPassengerColor id and is stored under the name rankHeader.
        this.rankHeader = views[1];
        this.priceText = views[2];
        this.priceDescText = views[3];
        this.progressBar = views[4];
        this.originText = views[5];
        this.destsLayout = views[6];
        this.tagsLayout = views[7];
        this.descriptionText = views[8];
        this.progressTrack = views[9];
    }

    /**
     * Inflates fragment_trip_get; a missing view throws, naming the first one not found.
     */
    public static DistanceHolder inflate(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so container only supplies layout parameters and the caller still
        // has to attach the returned root.
        View root = inflater.inflate(LayoutResources.fragment_trip_get, container, false);
        // The position of each id here is the contract with the View[] constructor.
        int[] ids = {ViewIds.bgCard, ViewIds.llPassengerColor, ViewIds.txtPrice, ViewIds.txtPriceDesc,
                ViewIds.progressBar, ViewIds.txtOriginAddress, ViewIds.llDests, ViewIds.flexBoxTags, ViewIds.txtDesc,
                ViewIds.progressBar5};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewUtils.findChildViewById(ids[i], root);
            // The loop stops at the first id not found, so the message names only that view, even
            // when later ones are missing too.
            if (views[i] == null) {
                // getResourceName gives the full package:type/entry form of the id, so the message
                // can be matched to the layout file.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new DistanceHolder(root, views);
    }
}
