package app.trip2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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

/**
 * Handles the trip row's popup menu. Each known item id opens its own dialog, screen or link and
 * returns true to mark the click consumed. Any other id returns false.
 */
public final class TripMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final TripAdapter adapter;
    public final Trip trip;


    public TripMenuListener(TripAdapter adapter, Trip trip) {
        this.adapter = adapter;
        this.trip = trip;
    }

    /**
     * The three dialog branches inflate a layout and look up every required child in a fixed
     * order. If one is absent they throw at once, so a layout that loses an id fails here rather
     * than later on a null view.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {

        if (menuItem.getItemId() == ViewIds.cancelTrip) {
            // dialogHolder carries the cancel dialog's shared state: first the Dialog, second the
            // view holder, third the reason adapter and fourth the reason list.
            CancelDialogHolder dialogHolder = new CancelDialogHolder();

            ArrayList reasons = new ArrayList<>();
            dialogHolder.fourth = reasons;

            // The trip code is read once and used for both the reason loader and the cancel-reason
            // request.
            int code = trip.getTripCode();
            Dialog dialog = new Dialog(MyApp.appHelper);
            dialogHolder.first = dialog;
            // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or
            // the window throws.
            dialog.getWindow().requestFeature(1);
            // This is inflated with a null parent, so the root takes no layout params from a
            // container and the dialog window decides its size.
            View inflate = LayoutInflater.from(MyApp.appHelper).inflate(LayoutResources.dialog_trip_cancel, null, false);

            // i always holds the id currently being looked up, so the exception below names the
            // first id that was not found.
            int i = ViewIds.btnContinue;
            AppCompatButton btnContinue = (AppCompatButton) ViewUtils.findView(i, inflate);

            if (btnContinue != null) {
                i = ViewIds.rcvCancelReason;
                RecyclerView rcvCancelReason = (RecyclerView) ViewUtils.findView(i, inflate);

                if (rcvCancelReason != null) {
                    i = ViewIds.txtContent;
                    AppCompatTextView txtContent = (AppCompatTextView) ViewUtils.findView(i, inflate);

                    if (txtContent != null) {
                        i = ViewIds.txtTitle;
                        AppCompatTextView txtTitle = (AppCompatTextView) ViewUtils.findView(i, inflate);

                        if (txtTitle != null) {
                            // The layout root has to be a RelativeLayout, or this cast throws
                            // ClassCastException.
                            RelativeLayout root = (RelativeLayout) inflate;
                            // A second CancelDialogHolder serves as the view holder: first the
                            // button, second the list, third the content text, fourth the title.
                            CancelDialogHolder views = new CancelDialogHolder();
                            views.first = btnContinue;
                            views.second = rcvCancelReason;
                            views.third = txtContent;
                            views.fourth = txtTitle;
                            dialogHolder.second = views;
                            ((Dialog) dialogHolder.first).setContentView(root);
                            ((Dialog) dialogHolder.first).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            WindowManager.LayoutParams layoutParams2 = ((Dialog) dialogHolder.first).getWindow().getAttributes();
                            ((Dialog) dialogHolder.first).getWindow().setAttributes(layoutParams2);

                            // Load data.
                            CancelReasonHolder cloader = new CancelReasonHolder(code, dialogHolder);
                            MultiTypeAdapter reasonAdapter = new MultiTypeAdapter(0);
                            reasonAdapter.items = reasons;
                            reasonAdapter.currentHolder = cloader;
                            dialogHolder.third = reasonAdapter;
                            ((RecyclerView) ((CancelDialogHolder) dialogHolder.second).second).setAdapter(reasonAdapter);
                            LinearLayoutManager manager = new LinearLayoutManager(MyApp.appHelper, LinearLayoutManager.VERTICAL, false);
                            ((RecyclerView) ((CancelDialogHolder) dialogHolder.second).second).setLayoutManager(manager);

                            ((MultiTypeAdapter) dialogHolder.third).notifyDataSetChanged();
                            // The request is sent only after the dialog, views and adapter are
                            // stored in dialogHolder, so its callback, which receives
                            // dialogHolder, finds them all set.
                            new ApiClientFactory().getService().getTripCancelReason(code).enqueue(new CallbackHandler(11, dialogHolder));

                            ((AppCompatButton) ((CancelDialogHolder) dialogHolder.second).first).setOnClickListener(new ActionClickListener(9, dialogHolder));
                            ((Dialog) dialogHolder.first).show();
                            // The dialog is showing and the click is consumed.
                            return true;
                        }
                    }
                }
            }

            // Inflated view misses a required id.
            String s = "Missing required view with ID: ";
            // This is reached only when a lookup returned null. getResourceName turns the numeric
            // id into its resource name for the message.
            s = s.concat(inflate.getResources().getResourceName(i));
            // Thrown immediately so the failure names the missing view instead of surfacing later.
            throw new NullPointerException(s);
        } else if (menuItem.getItemId() == ViewIds.playVoice) {
            // Player state starts at position 0 with no audio file.
            AudioPlayer audioPlayer = new AudioPlayer();
            audioPlayer.position = 0L;
            audioPlayer.audioFile = null;

            String code = trip.getTripCode() + "";
            String url = trip.getVoipUrl();
            Activity activity = MyApp.appHelper;
            if (activity != null && !activity.isFinishing()) {
                audioPlayer.dialog = new Dialog(MyApp.appHelper);
                audioPlayer.dialog.getWindow().requestFeature(1);
                View inflate = LayoutInflater.
                        from(MyApp.appHelper).inflate(LayoutResources.dialog_play_voice, null, false);

                // Lookups follow the order of the binding's constructor arguments. Each one
                // reassigns i before checking for null.
                int i = ViewIds.imgClose;
                AppCompatImageView imgClose = (AppCompatImageView) ViewUtils.findView(i, inflate);
                if (imgClose != null) {
                    i = ViewIds.imgForward;
                    AppCompatImageView imgForward = (AppCompatImageView) ViewUtils.findView(i, inflate);
                    if (imgForward != null) {
                        i = ViewIds.imgPause;
                        AppCompatImageView imgPause = (AppCompatImageView) ViewUtils.findView(i, inflate);
                        if (imgPause != null) {
                            i = ViewIds.imgPlay;
                            AppCompatImageView imgPlay = (AppCompatImageView) ViewUtils.findView(i, inflate);
                            if (imgPlay != null) {
                                i = ViewIds.imgReplay;
                                AppCompatImageView imgReplay = (AppCompatImageView) ViewUtils.findView(i, inflate);
                                if (imgReplay != null) {
                                    i = ViewIds.llList;
                                    LinearLayout llList = (LinearLayout) ViewUtils.findView(i, inflate);
                                    if (llList != null) {
                                        i = ViewIds.progressBar;
                                        ProgressBar progressBar = (ProgressBar) ViewUtils.findView(i, inflate);
                                        if (progressBar != null) {
                                            i = ViewIds.rlPlay;
                                            RelativeLayout rlPlay = (RelativeLayout) ViewUtils.findView(i, inflate);
                                            if (rlPlay != null) {
                                                // The layout root has to be a RelativeLayout. It is
                                                // passed in two positions of the binding.
                                                RelativeLayout root = (RelativeLayout) inflate;
                                                i = ViewIds.skbVoiceTime;
                                                SeekBar skbVoiceTime = (SeekBar) ViewUtils.findView(i, inflate);
                                                if (skbVoiceTime != null) {
                                                    i = ViewIds.textProgress;
                                                    AppCompatTextView textProgress = (AppCompatTextView) ViewUtils.findView(i, inflate);
                                                    if (textProgress != null) {
                                                        i = ViewIds.txtTime;
                                                        AppCompatTextView txtTime = (AppCompatTextView) ViewUtils.findView(i, inflate);
                                                        if (txtTime != null) {
                                                            i = ViewIds.txtTimeRemaining;
                                                            AppCompatTextView txtTimeRemaining = (AppCompatTextView) ViewUtils.findView(i, inflate);
                                                            if (txtTimeRemaining != null) {
                                                                i = ViewIds.vfDownload;
                                                                ViewFlipper vfDownload = (ViewFlipper) ViewUtils.findView(i, inflate);
                                                                if (vfDownload != null) {
                                                                    i = ViewIds.vfPlayPause;
                                                                    ViewFlipper vfPlayPause = (ViewFlipper) ViewUtils.findView(i, inflate);
                                                                    if (vfPlayPause != null) {
                                                                        audioPlayer.binding = new FragmentPaymentBinding(root, imgClose, imgForward, imgPause, imgPlay,
                                                                                imgReplay, progressBar, root, skbVoiceTime, textProgress, txtTime, txtTimeRemaining, vfDownload, vfPlayPause);
                                                                        audioPlayer.dialog.setContentView(root);
                                                                        audioPlayer.dialog.getWindow()
                                                                                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                        WindowManager.LayoutParams params = audioPlayer.dialog.getWindow().getAttributes();
                                                                        // Anchors the panel to the bottom of the screen and
                                                                        // plays the ExpandAnimation style when it opens and
                                                                        // closes.
                                                                        params.gravity = Gravity.BOTTOM;
                                                                        params.windowAnimations = StyleResources.ExpandAnimation;
                                                                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full
                                                                        // width, height sized to the content.
                                                                        audioPlayer.dialog.getWindow().
                                                                                setLayout(-1, -2);
                                                                        // params is the window's own attribute object, so
                                                                        // the width and height set by setLayout survive when
                                                                        // it is written back with gravity and animation.
                                                                        audioPlayer.dialog.getWindow().setAttributes(params);
                                                                        audioPlayer.dialog.setCancelable(true);
                                                                        ((SeekBar) audioPlayer.binding.seekBar).setProgress(0);

                                                                        // The file name is the trip code plus ".mp3", for
                                                                        // example "1234.mp3".
                                                                        String fileName = code + ".mp3";
                                                                        File audioFile = audioPlayer.audioFile;
                                                                        // If a local file exists, it is loaded and the
                                                                        // flipper shows child 1. Otherwise the file is
                                                                        // prepared from the trip's URL and child 0 is shown.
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

                                                                        audioPlayer.dialog.setOnDismissListener(new DialogDismissListener(1, audioPlayer));
                                                                        ((SeekBar) audioPlayer.binding.seekBar)
                                                                                .setOnSeekBarChangeListener(new SeekBarListener(audioPlayer));
                                                                        // All six controls share one listener class, whose
                                                                        // modes are 0 and 4 close, 1 pause, 2 forward, 3 back
                                                                        // and 5 play.
                                                                        audioPlayer.binding.playButton
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 5));
                                                                        ((AppCompatImageView) audioPlayer.binding.forwardButton)
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 2));
                                                                        audioPlayer.binding.pauseButton
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 1));
                                                                        ((AppCompatImageView) audioPlayer.binding.backButton)
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 3));
                                                                        audioPlayer.binding.playPanel
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 4));
                                                                        ((AppCompatImageView) audioPlayer.binding.closeButton)
                                                                                .setOnClickListener(new PlayerControlClickListener(audioPlayer, 0));
                                                                        // Shown only after every listener is attached, so no
                                                                        // control is live without its handler.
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
                s = s.concat(inflate.getResources().getResourceName(i));
                throw new NullPointerException(s);
            } else {

                // There is no usable activity, so no dialog is shown, yet the item is reported as
                // handled.
                return true;
            }
        } else if (menuItem.getItemId() == ViewIds.callSupport) {
            // Dials the number stored under "key5". The default passed when the key is absent is
            // null.
            StringUtils.dial(MyApp.appHelper, MyApp.prefs.readEncrypted("key5", null));

            return true;
        } else if (menuItem.getItemId() == ViewIds.transactions) {
            String uuid = trip.getUuid();
            TransactionsFragment fragment = new TransactionsFragment(0);
            fragment.keyShopPaymentId = uuid;
            FragmentSwitcher.initWithFragment(MyApp.appHelper, fragment);
            FragmentSwitcher switcher = FragmentSwitcher.instance;
            // containerId is set before replace(), so the swap targets mainFrame.
            switcher.containerId = ViewIds.mainFrame;
            switcher.replaceFragment();

            return true;
        } else if (menuItem.getItemId() == ViewIds.reviewPrice) {

            if (trip.getReviewPriceEnable() == 1) {
                DistanceOptionsPanel bsd = new DistanceOptionsPanel();

                bsd.stopMinutes = 0;
                bsd.extraDistance = 0;
                bsd.secondDistance = 0;

                // The runner is created with mode 12 and this listener, and it is handed to the
                // confirm button's handler.
                ActionRunner runner = new ActionRunner(12, this);

                Activity activity = MyApp.appHelper;
                if (activity != null && !activity.isFinishing()) {
                    bsd.dialog = new Dialog(MyApp.appHelper);
                    bsd.dialog.getWindow().requestFeature(1);
                    View inflate = LayoutInflater.
                            from(MyApp.appHelper).inflate(LayoutResources.dialog_review_price, null, false);

                    // i tracks the id being looked up, so the exception below names whichever view
                    // is missing.
                    int i = ViewIds.background;
                    AppCompatImageView background = (AppCompatImageView) ViewUtils.findView(i, inflate);
                    if (background != null) {
                        i = ViewIds.background1;
                        AppCompatImageView background1 = (AppCompatImageView) ViewUtils.findView(i, inflate);
                        if (background1 != null) {
                            i = ViewIds.btnChange;
                            AppCompatButton btnChange = (AppCompatButton) ViewUtils.findView(i, inflate);
                            if (btnChange != null) {
                                i = ViewIds.chbBackToOrigin;
                                AppCompatCheckBox chbBackToOrigin = (AppCompatCheckBox) ViewUtils.findView(i, inflate);
                                if (chbBackToOrigin != null) {
                                    i = ViewIds.chbExtraBar;
                                    AppCompatCheckBox chbExtraBar = (AppCompatCheckBox) ViewUtils.findView(i, inflate);
                                    if (chbExtraBar != null) {
                                        i = ViewIds.chbExtraDestKm;
                                        AppCompatCheckBox chbExtraDestKm = (AppCompatCheckBox) ViewUtils.findView(i, inflate);
                                        if (chbExtraDestKm != null) {
                                            i = ViewIds.chbExtraKm;
                                            AppCompatCheckBox chbExtraKm = (AppCompatCheckBox) ViewUtils.findView(i, inflate);
                                            if (chbExtraKm != null) {
                                                i = ViewIds.chbExtraPeople;
                                                AppCompatCheckBox chbExtraPeople = (AppCompatCheckBox) ViewUtils.findView(i, inflate);
                                                if (chbExtraPeople != null) {
                                                    i = ViewIds.chbStopTime;
                                                    AppCompatCheckBox chbStopTime = (AppCompatCheckBox) ViewUtils.findView(i, inflate);
                                                    if (chbStopTime != null) {
                                                        i = ViewIds.imgClose;
                                                        AppCompatImageView imageClose = (AppCompatImageView) ViewUtils.findView(i, inflate);
                                                        if (imageClose != null) {
                                                            i = ViewIds.llList;
                                                            LinearLayout linearMain = (LinearLayout) ViewUtils.findView(i, inflate);
                                                            if (linearMain != null) {
                                                                i = ViewIds.rlPlay;
                                                                RelativeLayout rlPlay = (RelativeLayout) ViewUtils.findView(i, inflate);
                                                                if (rlPlay != null) {
                                                                    // The layout root has to be a RelativeLayout. It is
                                                                    // passed in two positions of the holder, and one of
                                                                    // them serves as the dismissing back layout.
                                                                    RelativeLayout root = (RelativeLayout) inflate;
                                                                    i = ViewIds.txtExtraDest;
                                                                    TextView txtExtraDest = (TextView) ViewUtils.findView(i, inflate);
                                                                    if (txtExtraDest != null) {
                                                                        i = ViewIds.txtExtraKm;
                                                                        AppCompatTextView txtExtraKm = (AppCompatTextView) ViewUtils.findView(i, inflate);
                                                                        if (txtExtraKm != null) {
                                                                            i = ViewIds.vfDownload;
                                                                            ViewFlipper viewFlipper = (ViewFlipper) ViewUtils.findView(i, inflate);
                                                                            if (viewFlipper != null) {
                                                                                // The order of the constructor arguments fixes which
                                                                                // field each view lands in, such as backToOriginCheck
                                                                                // or confirmButton.
                                                                                bsd.views = new DistanceHolder(root, btnChange, chbBackToOrigin, chbExtraBar, chbExtraDestKm, chbExtraKm, chbExtraPeople, chbStopTime, imageClose, root, txtExtraDest, txtExtraKm);
                                                                                bsd.dialog.setContentView(root);
                                                                                bsd.dialog.getWindow()
                                                                                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                                // Same bottom-anchored, full-width, wrap-height
                                                                                // setup as the voice dialog.
                                                                                WindowManager.LayoutParams params = bsd.dialog.getWindow().getAttributes();
                                                                                params.gravity = Gravity.BOTTOM;
                                                                                params.windowAnimations = StyleResources.ExpandAnimation;
                                                                                bsd.dialog.getWindow().
                                                                                        setLayout(-1, -2);
                                                                                bsd.dialog.getWindow().setAttributes(params);

                                                                                bsd.dialog.setCancelable(true);


                                                                                // Panel values are filled from the trip: stop time,
                                                                                // extra km and extra distance.
                                                                                bsd.setStopMinutes(trip.getStopTime());
                                                                                bsd.setExtraDistance(trip.getExtraKm());
                                                                                bsd.setSecondDistance(trip.getExtraDistance());
                                                                                ((AppCompatCheckBox) bsd.views.backToOriginCheck).setChecked(trip.isBackToOrigin());
                                                                                ((AppCompatCheckBox) bsd.views.extraPassengerCheck).setChecked(trip.isExtraPassenger());
                                                                                ((AppCompatCheckBox) bsd.views.extraOptionCheck).setChecked(trip.isExtraLoad());
                                                                                ((AppCompatCheckBox) bsd.views.stopCheck).setOnClickListener(new ActionClickListener3(2, bsd));
                                                                                ((AppCompatCheckBox) bsd.views.extraDistanceCheck).setOnClickListener(new DistanceClickListener(bsd, trip, 0));
                                                                                // With more than one destination, the
                                                                                // extra-destination box is locked on: it is
                                                                                // disabled, checked, and given fixed label text in
                                                                                // colorOnPrimary.
                                                                                if (trip.getDests().size() > 1) {
                                                                                    ((AppCompatCheckBox) bsd.views.secondDistanceCheck).setEnabled(false);
                                                                                    ((AppCompatCheckBox) bsd.views.secondDistanceCheck).setChecked(true);
                                                                                    ((TextView) bsd.views.secondDistanceText).setText("دارد");
                                                                                    ((TextView) bsd.views.secondDistanceText).setTextColor(MyApp.appHelper.getColor(ColorRes.colorOnPrimary));
                                                                                } else {
                                                                                    bsd.setSecondDistance(trip.getExtraDistance());
                                                                                }
                                                                                ((AppCompatCheckBox) bsd.views.secondDistanceCheck).setOnClickListener(new DistanceClickListener(bsd, trip, 1));
                                                                                ((AppCompatButton) bsd.views.confirmButton).setOnClickListener(new TripMenuClickListener(bsd, trip, runner, 2));
                                                                                ((RelativeLayout) bsd.views.backLayout)
                                                                                        .setOnClickListener(new DialogDismissClickListener(bsd, 0));
                                                                                ((AppCompatImageView) bsd.views.closeImage)
                                                                                        .setOnClickListener(new DialogDismissClickListener(bsd, 1));
                                                                                bsd.dialog.show();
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
                    s = s.concat(inflate.getResources().getResourceName(i));
                    throw new NullPointerException(s);
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

        // Unknown item ids are not consumed.
        return false;
    }
}
