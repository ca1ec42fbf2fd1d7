/*
 * Reacts to the items of a trip's popup menu, using the Trip given at construction and the static
 * MyApp.currentActivity. Cancel opens a dialog whose reason list fills from an asynchronous server
 * request. Play voice opens a bottom dialog wired to a new AudioPlayer for the trip's voice URL,
 * and review price opens a bottom DistanceOptionsPanel prefilled from the trip. Call support dials
 * a stored number, and transactions swaps in a TransactionsFragment for the trip's uuid. Each
 * dialog branch inflates a layout, looks up its required views in a fixed order and throws
 * NullPointerException naming the first id not found.
 */
package app.trip2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClientFactory;
import app.callbacks2.CallbackHandler;
import app.cancel.CancelReasonHolder;
import app.location.FragmentSwitcher;
import app.location.StringUtils;
import app.map.FragmentPaymentBinding;
import app.resources.ColorRes;
import app.resources.LayoutResources;
import app.resources.StyleResources;
import app.resources.ViewIds;
import app.ui.TransactionsFragment;
import app.ui.dialog.AudioPlayer;
import app.ui.dialog.DialogDismissClickListener;
import app.ui.dialog.DialogDismissListener;
import app.ui.dialog.DistanceClickListener;
import app.ui.dialog.DistanceOptionsPanel;
import app.ui.dialog.PlayerControlClickListener;
import app.ui.dialog.SeekBarListener;
import app.ui.textfield.ActionClickListener;
import app.util.ViewUtils;
import app.worker.ActionRunner;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Trip;
import preference.CancelDialogHolder;
import preference.DistanceHolder;

import java.io.File;
import java.util.ArrayList;

public final class TripMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final TripAdapter adapter;
    /**
     * The source of every value the dialogs show or send: trip code, voice URL, uuid and the
     * review-price fields.
     */
    public final Trip trip;


    public TripMenuListener(TripAdapter adapter, Trip trip) {
        this.adapter = adapter;
        this.trip = trip;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {

        // Each handled item returns true, including the branches that end up showing nothing. Only
        // ids that match no branch reach the false at the end.
        if (menuItem.getItemId() == ViewIds.cancelTrip) {
            // A generic four-slot holder used as the dialog's state. first is the Dialog, second
            // the view holder, third the reason adapter and fourth the reason list, all filled in
            // below before show.
            CancelDialogHolder dialogHolder = new CancelDialogHolder();

            // This one list instance is both dialogHolder.fourth and the adapter's items, so a
            // change made through either reference changes the rows the RecyclerView shows.
            ArrayList reasons = new ArrayList<>();
            dialogHolder.fourth = reasons;

            // Read once. The same code goes to the reason holder and to the cancel-reason request.
            int code = trip.getTripCode();
            // The dialog is tied to whichever activity is current at the moment of the click.
            Dialog dialog = new Dialog(MyApp.currentActivity);
            dialogHolder.first = dialog;
            // FEATURE_NO_TITLE must be requested before setContentView, or
            // the window throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Inflated with no parent and not attached. The root is later cast to RelativeLayout,
            // so the layout's root must be one or a ClassCastException follows.
            View view = LayoutInflater.from(MyApp.currentActivity).inflate(LayoutResources.dialog_trip_cancel, null, false);

            // id always holds the view id being looked up, so the exception below names the
            // first id that was not found.
            int id = ViewIds.btnContinue;
            AppCompatButton btnContinue = (AppCompatButton) ViewUtils.findView(id, view);

            if (btnContinue != null) {
                id = ViewIds.rcvCancelReason;
                RecyclerView rcvCancelReason = (RecyclerView) ViewUtils.findView(id, view);

                if (rcvCancelReason != null) {
                    id = ViewIds.txtContent;
                    AppCompatTextView txtContent = (AppCompatTextView) ViewUtils.findView(id, view);

                    if (txtContent != null) {
                        id = ViewIds.txtTitle;
                        AppCompatTextView txtTitle = (AppCompatTextView) ViewUtils.findView(id, view);

                        if (txtTitle != null) {
                            RelativeLayout root = (RelativeLayout) view;
                            // A second CancelDialogHolder serves as a plain view bag: first the
                            // continue button, second the reason list, third the content text and
                            // fourth the title.
                            CancelDialogHolder views = new CancelDialogHolder();
                            views.first = btnContinue;
                            views.second = rcvCancelReason;
                            views.third = txtContent;
                            views.fourth = txtTitle;
                            dialogHolder.second = views;
                            ((Dialog) dialogHolder.first).setContentView(root);
                            ((Dialog) dialogHolder.first).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            WindowManager.LayoutParams layoutParams = ((Dialog) dialogHolder.first).getWindow().getAttributes();
                            ((Dialog) dialogHolder.first).getWindow().setAttributes(layoutParams);

                            // Load data.
                            CancelReasonHolder reasonHolder = new CancelReasonHolder(code, dialogHolder);
                            // The adapter starts on the still-empty reasons list and takes
                            // reasonHolder, which carries the trip code and the whole
                            // dialogHolder, as its clickHandler.
                            MultiTypeAdapter reasonAdapter = new MultiTypeAdapter(0);
                            reasonAdapter.items = reasons;
                            reasonAdapter.clickHandler = reasonHolder;
                            dialogHolder.third = reasonAdapter;
                            ((RecyclerView) ((CancelDialogHolder) dialogHolder.second).second).setAdapter(reasonAdapter);
                            // Vertical and not reversed, so reasons are listed top to bottom in
                            // list order.
                            LinearLayoutManager manager = new LinearLayoutManager(MyApp.currentActivity, LinearLayoutManager.VERTICAL, false);
                            ((RecyclerView) ((CancelDialogHolder) dialogHolder.second).second).setLayoutManager(manager);

                            ((MultiTypeAdapter) dialogHolder.third).notifyDataSetChanged();
                            // enqueue returns at once, so the dialog below is shown with an empty
                            // list and the reasons arrive later through CallbackHandler mode 11,
                            // which receives the same dialogHolder. The continue button then gets
                            // the imported app.ui.textfield.ActionClickListener with mode 9, not
                            // this package's ActionClickListener.
                            new ApiClientFactory().getService().getTripCancelReason(code).enqueue(new CallbackHandler(11, dialogHolder));

                            ((AppCompatButton) ((CancelDialogHolder) dialogHolder.second).first).setOnClickListener(new ActionClickListener(9, dialogHolder));
                            ((Dialog) dialogHolder.first).show();
                            // Reached only when all four views were found.
                            return true;
                        }
                    }
                }
            }

            // Inflated view misses a required id.
            String s = "Missing required view with ID: ";
            // For example, if only the title is missing, id still holds ViewIds.txtTitle and the
            // message ends with that resource name. getResourceName itself throws
            // Resources.NotFoundException for an id that has no name.
            s = s.concat(view.getResources().getResourceName(id));
            throw new NullPointerException(s);
        } else if (menuItem.getItemId() == ViewIds.playVoice) {
            // A fresh player for each menu click, starting at position 0 with no local file. The
            // dialog, binding and listeners are attached below before show.
            AudioPlayer audioPlayer = new AudioPlayer();
            audioPlayer.position = 0L;
            audioPlayer.audioFile = null;

            // Converted by string concatenation. With trip code 1234, the file name built later is
            // "1234.mp3".
            String code = trip.getTripCode() + "";
            String url = trip.getVoipUrl();
            Activity activity = MyApp.currentActivity;
            // With no current activity, or one that is finishing, no dialog is created and the
            // item is still reported as handled.
            if (activity != null && !activity.isFinishing()) {
                audioPlayer.dialog = new Dialog(MyApp.currentActivity);
                audioPlayer.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                View view = LayoutInflater.
                        from(MyApp.currentActivity).inflate(LayoutResources.dialog_play_voice, null, false);

                // Lookups follow the order of the binding's constructor arguments. Each one
                // reassigns id before checking for null.
                int id = ViewIds.imgClose;
                AppCompatImageView imgClose = (AppCompatImageView) ViewUtils.findView(id, view);
                if (imgClose != null) {
                    id = ViewIds.imgForward;
                    AppCompatImageView imgForward = (AppCompatImageView) ViewUtils.findView(id, view);
                    if (imgForward != null) {
                        id = ViewIds.imgPause;
                        AppCompatImageView imgPause = (AppCompatImageView) ViewUtils.findView(id, view);
                        if (imgPause != null) {
                            id = ViewIds.imgPlay;
                            AppCompatImageView imgPlay = (AppCompatImageView) ViewUtils.findView(id, view);
                            if (imgPlay != null) {
                                id = ViewIds.imgReplay;
                                AppCompatImageView imgReplay = (AppCompatImageView) ViewUtils.findView(id, view);
                                if (imgReplay != null) {
                                    id = ViewIds.llList;
                                    LinearLayout llList = (LinearLayout) ViewUtils.findView(id, view);
                                    if (llList != null) {
                                        id = ViewIds.progressBar;
                                        ProgressBar progressBar = (ProgressBar) ViewUtils.findView(id, view);
                                        if (progressBar != null) {
                                            id = ViewIds.rlPlay;
                                            RelativeLayout rlPlay = (RelativeLayout) ViewUtils.findView(id, view);
                                            if (rlPlay != null) {
                                                // The layout root must be a RelativeLayout. It fills
                                                // two binding slots, the first argument and the
                                                // eighth.
                                                RelativeLayout root = (RelativeLayout) view;
                                                id = ViewIds.skbVoiceTime;
                                                SeekBar skbVoiceTime = (SeekBar) ViewUtils.findView(id, view);
                                                if (skbVoiceTime != null) {
                                                    id = ViewIds.textProgress;
                                                    AppCompatTextView textProgress = (AppCompatTextView) ViewUtils.findView(id, view);
                                                    if (textProgress != null) {
                                                        id = ViewIds.txtTime;
                                                        AppCompatTextView txtTime = (AppCompatTextView) ViewUtils.findView(id, view);
                                                        if (txtTime != null) {
                                                            id = ViewIds.txtTimeRemaining;
                                                            AppCompatTextView txtTimeRemaining = (AppCompatTextView) ViewUtils.findView(id, view);
                                                            if (txtTimeRemaining != null) {
                                                                id = ViewIds.vfDownload;
                                                                ViewFlipper vfDownload = (ViewFlipper) ViewUtils.findView(id, view);
                                                                if (vfDownload != null) {
                                                                    id = ViewIds.vfPlayPause;
                                                                    ViewFlipper vfPlayPause = (ViewFlipper) ViewUtils.findView(id, view);
                                                                    if (vfPlayPause != null) {
                                                                        // Argument order decides which binding field each
                                                                        // view lands in, such as seekBar, playPauseFlipper
                                                                        // and the button fields wired below.
                                                                        audioPlayer.binding = new FragmentPaymentBinding(root, imgClose, imgForward, imgPause, imgPlay,
                                                                                imgReplay, progressBar, root, skbVoiceTime, textProgress, txtTime, txtTimeRemaining, vfDownload, vfPlayPause);
                                                                        audioPlayer.dialog.setContentView(root);
                                                                        audioPlayer.dialog.getWindow()
                                                                                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                        WindowManager.LayoutParams params = audioPlayer.dialog.getWindow().getAttributes();
                                                                        // Anchored to the bottom with the expand animation.
                                                                        // These edits to params take effect through the
                                                                        // setAttributes call below.
                                                                        params.gravity = Gravity.BOTTOM;
                                                                        params.windowAnimations = StyleResources.ExpandAnimation;
                                                                        // Full width, height sized to the content.
                                                                        audioPlayer.dialog.getWindow().
                                                                                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                        audioPlayer.dialog.getWindow().setAttributes(params);
                                                                        // The back key can dismiss the dialog, which also
                                                                        // runs the dismiss listener set below.
                                                                        audioPlayer.dialog.setCancelable(true);
                                                                        ((SeekBar) audioPlayer.binding.seekBar).setProgress(0);

                                                                        String fileName = code + ".mp3";
                                                                        File audioFile = audioPlayer.audioFile;
                                                                        // Flipper child 1 is shown after an existing local
                                                                        // file is loaded. Child 0 is shown while
                                                                        // prepareAudioFile works from the voice URL and the
                                                                        // file name.
                                                                        if (audioFile != null) {
                                                                            if (audioFile.exists()) {
                                                                                audioPlayer.load(audioPlayer.audioFile);
                                                                                ((ViewFlipper) audioPlayer.binding.playPauseFlipper).setDisplayedChild(1);
                                                                            } else {
                                                                                audioPlayer.prepareAudioFile(url, fileName);
                                                                                ((ViewFlipper) audioPlayer.binding.playPauseFlipper).setDisplayedChild(0);
                                                                            }
                                                                        } else {
                                                                            audioPlayer.prepareAudioFile(url, fileName);
                                                                            ((ViewFlipper) audioPlayer.binding.playPauseFlipper).setDisplayedChild(0);
                                                                        }

                                                                        // Set before show, so a dismiss at any time reaches
                                                                        // the player through DialogDismissListener mode 1.
                                                                        audioPlayer.dialog.setOnDismissListener(new DialogDismissListener(1, audioPlayer));
                                                                        ((SeekBar) audioPlayer.binding.seekBar)
                                                                                .setOnSeekBarChangeListener(new SeekBarListener(audioPlayer));
                                                                        // All six controls share one listener class, whose
                                                                        // modes are 0 and 4 close, 1 pause, 2 forward, 3 back
                                                                        // and 5 play.
                                                                        audioPlayer.binding.playButton
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 5));
                                                                        audioPlayer.binding.forwardButton
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 2));
                                                                        audioPlayer.binding.pauseButton
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 1));
                                                                        audioPlayer.binding.backButton
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 3));
                                                                        audioPlayer.binding.playPanel
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 4));
                                                                        audioPlayer.binding.closeButton
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 0));
                                                                        audioPlayer.dialog.show();

                                                                        return true;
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
                        }
                    }
                }

                // Inflated view misses a required id.
                String s = "Missing required view with ID: ";
                s = s.concat(view.getResources().getResourceName(id));
                throw new NullPointerException(s);
            } else {

                // Same as above: nothing is shown and the item still counts as handled.
                return true;
            }
        } else if (menuItem.getItemId() == ViewIds.callSupport) {
            // Dials the number stored under "key5". The default passed when the key is absent is
            // null.
            StringUtils.dial(MyApp.currentActivity, MyApp.prefs.readEncrypted("key5", null));

            return true;
        } else if (menuItem.getItemId() == ViewIds.transactions) {
            // The trip's uuid becomes the fragment's keyShopPaymentId.
            String uuid = trip.getUuid();
            TransactionsFragment fragment = new TransactionsFragment(0);
            fragment.keyShopPaymentId = uuid;
            // The static FragmentSwitcher.instance is read right after this call, so the call must
            // come first. The container id is then set before replaceFragment performs the swap
            // into mainFrame.
            FragmentSwitcher.initWithFragment(MyApp.currentActivity, fragment);
            FragmentSwitcher switcher = FragmentSwitcher.instance;
            switcher.containerId = ViewIds.mainFrame;
            switcher.replaceFragment();

            return true;
        } else if (menuItem.getItemId() == ViewIds.reviewPrice) {

            // Only the value 1 opens the panel. Any other value reaches the final else and returns
            // true with nothing shown.
            if (trip.getReviewPriceEnable() == 1) {
                // Stop minutes and both distances are zeroed before the setters below apply the
                // trip's values.
                DistanceOptionsPanel panel = new DistanceOptionsPanel();

                panel.stopMinutes = 0;
                panel.extraDistance = 0;
                panel.secondDistance = 0;

                // Built before the dialog, with mode 12 and this listener, and used only as the
                // confirm button's runner.
                ActionRunner runner = new ActionRunner(12, this);

                Activity activity = MyApp.currentActivity;
                // Same guard as the voice branch: no dialog is created when there is no live
                // activity.
                if (activity != null && !activity.isFinishing()) {
                    panel.dialog = new Dialog(MyApp.currentActivity);
                    panel.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    View view = LayoutInflater.
                            from(MyApp.currentActivity).inflate(LayoutResources.dialog_review_price, null, false);

                    // id tracks the view id being looked up, so the exception below names whichever view
                    // is missing.
                    int id = ViewIds.background;
                    AppCompatImageView background = (AppCompatImageView) ViewUtils.findView(id, view);
                    if (background != null) {
                        id = ViewIds.background1;
                        AppCompatImageView background1 = (AppCompatImageView) ViewUtils.findView(id, view);
                        if (background1 != null) {
                            id = ViewIds.btnChange;
                            AppCompatButton btnChange = (AppCompatButton) ViewUtils.findView(id, view);
                            if (btnChange != null) {
                                id = ViewIds.chbBackToOrigin;
                                AppCompatCheckBox chbBackToOrigin = (AppCompatCheckBox) ViewUtils.findView(id, view);
                                if (chbBackToOrigin != null) {
                                    id = ViewIds.chbExtraBar;
                                    AppCompatCheckBox chbExtraBar = (AppCompatCheckBox) ViewUtils.findView(id, view);
                                    if (chbExtraBar != null) {
                                        id = ViewIds.chbExtraDestKm;
                                        AppCompatCheckBox chbExtraDestKm = (AppCompatCheckBox) ViewUtils.findView(id, view);
                                        if (chbExtraDestKm != null) {
                                            id = ViewIds.chbExtraKm;
                                            AppCompatCheckBox chbExtraKm = (AppCompatCheckBox) ViewUtils.findView(id, view);
                                            if (chbExtraKm != null) {
                                                id = ViewIds.chbExtraPeople;
                                                AppCompatCheckBox chbExtraPeople = (AppCompatCheckBox) ViewUtils.findView(id, view);
                                                if (chbExtraPeople != null) {
                                                    id = ViewIds.chbStopTime;
                                                    AppCompatCheckBox chbStopTime = (AppCompatCheckBox) ViewUtils.findView(id, view);
                                                    if (chbStopTime != null) {
                                                        id = ViewIds.imgClose;
                                                        AppCompatImageView imageClose = (AppCompatImageView) ViewUtils.findView(id, view);
                                                        if (imageClose != null) {
                                                            id = ViewIds.llList;
                                                            LinearLayout linearMain = (LinearLayout) ViewUtils.findView(id, view);
                                                            if (linearMain != null) {
                                                                id = ViewIds.rlPlay;
                                                                RelativeLayout rlPlay = (RelativeLayout) ViewUtils.findView(id, view);
                                                                if (rlPlay != null) {
                                                                    // The layout root must be a RelativeLayout. It is
                                                                    // passed twice to DistanceHolder, as the first
                                                                    // argument and the tenth.
                                                                    RelativeLayout root = (RelativeLayout) view;
                                                                    id = ViewIds.txtExtraDest;
                                                                    TextView txtExtraDest = (TextView) ViewUtils.findView(id, view);
                                                                    if (txtExtraDest != null) {
                                                                        id = ViewIds.txtExtraKm;
                                                                        AppCompatTextView txtExtraKm = (AppCompatTextView) ViewUtils.findView(id, view);
                                                                        if (txtExtraKm != null) {
                                                                            id = ViewIds.vfDownload;
                                                                            ViewFlipper viewFlipper = (ViewFlipper) ViewUtils.findView(id, view);
                                                                            if (viewFlipper != null) {
                                                                                // The order of the constructor arguments fixes which
                                                                                // field each view lands in, such as backToOriginCheck
                                                                                // or confirmButton.
                                                                                panel.views = new DistanceHolder(root, btnChange, chbBackToOrigin, chbExtraBar, chbExtraDestKm, chbExtraKm, chbExtraPeople, chbStopTime, imageClose, root, txtExtraDest, txtExtraKm);
                                                                                panel.dialog.setContentView(root);
                                                                                panel.dialog.getWindow()
                                                                                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                                WindowManager.LayoutParams params = panel.dialog.getWindow().getAttributes();
                                                                                // Same bottom placement, expand animation and
                                                                                // full-width, content-height layout as the voice
                                                                                // dialog.
                                                                                params.gravity = Gravity.BOTTOM;
                                                                                params.windowAnimations = StyleResources.ExpandAnimation;
                                                                                panel.dialog.getWindow().
                                                                                        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                                                panel.dialog.getWindow().setAttributes(params);

                                                                                panel.dialog.setCancelable(true);


                                                                                // The setters copy stop time and the two distance
                                                                                // values from the trip. The back-to-origin,
                                                                                // extra-passenger and extra-load boxes are then set
                                                                                // directly from trip flags.
                                                                                panel.setStopMinutes(trip.getStopTime());
                                                                                panel.setExtraDistance(trip.getExtraKm());
                                                                                panel.setSecondDistance(trip.getExtraDistance());
                                                                                ((AppCompatCheckBox) panel.views.backToOriginCheck).setChecked(trip.isBackToOrigin());
                                                                                ((AppCompatCheckBox) panel.views.extraPassengerCheck).setChecked(trip.isExtraPassenger());
                                                                                ((AppCompatCheckBox) panel.views.extraOptionCheck).setChecked(trip.isExtraLoad());
                                                                                ((AppCompatCheckBox) panel.views.stopCheck).setOnClickListener(new ActionClickListener3(2, panel));
                                                                                ((AppCompatCheckBox) panel.views.extraDistanceCheck).setOnClickListener(new DistanceClickListener(panel, trip, 0));
                                                                                // With two or more destinations, the second-distance
                                                                                // box is disabled and forced on, and its label gets
                                                                                // fixed text in colorOnPrimary. With one or none,
                                                                                // the trip's extra distance is applied instead.
                                                                                if (trip.getDests().size() > 1) {
                                                                                    ((AppCompatCheckBox) panel.views.secondDistanceCheck).setEnabled(false);
                                                                                    ((AppCompatCheckBox) panel.views.secondDistanceCheck).setChecked(true);
                                                                                    ((TextView) panel.views.secondDistanceText).setText("دارد");
                                                                                    ((TextView) panel.views.secondDistanceText).setTextColor(MyApp.currentActivity.getColor(ColorRes.colorOnPrimary));
                                                                                } else {
                                                                                    panel.setSecondDistance(trip.getExtraDistance());
                                                                                }
                                                                                ((AppCompatCheckBox) panel.views.secondDistanceCheck).setOnClickListener(new DistanceClickListener(panel, trip, 1));
                                                                                ((AppCompatButton) panel.views.confirmButton).setOnClickListener(new TripMenuClickListener(panel, trip, runner, 2));
                                                                                ((RelativeLayout) panel.views.backLayout)
                                                                                        .setOnClickListener(new DialogDismissClickListener(panel, 0));
                                                                                ((AppCompatImageView) panel.views.closeImage)
                                                                                        .setOnClickListener(new DialogDismissClickListener(panel, 1));
                                                                                // Before this, the confirm button goes to
                                                                                // TripMenuClickListener mode 2 with the trip and
                                                                                // runner. The back layout and the close image both
                                                                                // dismiss through DialogDismissClickListener, with
                                                                                // modes 0 and 1.
                                                                                panel.dialog.show();
                                                                                return true;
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
                                }
                            }
                        }
                    }

                    // Inflated view misses a required id.
                    String s = "Missing required view with ID: ";
                    s = s.concat(view.getResources().getResourceName(id));
                    // As in the other branches, id names the first view that was not found.
                    throw new NullPointerException(s);
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        // Unhandled ids return false, so the menu item is reported as not handled here.
        return false;
    }
}
