/*
 * Shows a clear icon only while the field or the icon has focus and the text is not empty, and
 * animates between shown and hidden. setUp builds a show set, which scales 0.8 to 1 with
 * emphasized easing while fading 0 to 1, and a separate fade from 1 to 0. animateToState cancels
 * one animation before it starts the other. Clicks, focus changes and text edits all go through
 * shouldShowClearIcon and animateToState. setUp has to run before any of them, since they use the
 * animators it creates.
 */
package app.ui.textfield;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.R;

import animation.Interpolators;
import motion.ThemeMotion;
import motion.Attrs;
import tasks.ActionRunnable;

// Delegate for showing/hiding a 'clear text' end icon (i.e. 'X' icon) based on the text input
public final class ClearTextEndIconDelegate extends EndIconDelegate {

  /**
   * Kind 0 clears the text and then refreshes this delegate.
   */
  public final ActionClickListener clearClickListener = new ActionClickListener(0, this);

  /**
   * The same instance is returned for edit text focus and icon focus, so moving focus between the
   * two views re-checks visibility.
   */
  public final FocusChangeListener focusListener = new FocusChangeListener(this, 0);

  public final int showDuration;
  public final int hideDuration;

  public final TimeInterpolator linearInterpolator;
  public final TimeInterpolator emphasizedInterpolator;

  public AnimatorSet animatorSet;
  public ValueAnimator fadeOutAnimator;
  public EditText editText;

  public ClearTextEndIconDelegate(EndCompoundLayout endLayout) {
    super(endLayout);

    // Both durations resolve the same theme attribute, with 100 and 150 passed as their defaults.
    showDuration =
        ThemeMotion.resolveDuration(
            endLayout.getContext(),
            Attrs.motionDurationShort3,
            100);
    hideDuration =
        ThemeMotion.resolveDuration(endLayout.getContext(), Attrs.motionDurationShort3, 150);
    linearInterpolator =
        ThemeMotion.resolveInterpolator(
            endLayout.getContext(), Attrs.motionEasingLinearInterpolator, Interpolators.LINEAR);
    emphasizedInterpolator =
        ThemeMotion.resolveInterpolator(
            endLayout.getContext(),
            Attrs.motionEasingEmphasizedInterpolator,
            Interpolators.EMPHASIZED);
  }

  @Override
  public final void setUp() {
    ValueAnimator animatorIn = ValueAnimator.ofFloat(0.8f, 1f);
    animatorIn.setInterpolator(emphasizedInterpolator);
    // The scale uses hideDuration, while both fades use showDuration.
    animatorIn.setDuration(hideDuration);
    animatorIn.addUpdateListener(new FadeScaleListener(this, 1));

    ValueAnimator animatorOut = ValueAnimator.ofFloat(0f, 1f);
    animatorOut.setInterpolator(linearInterpolator);
    animatorOut.setDuration(showDuration);
    animatorOut.addUpdateListener(new FadeScaleListener(this, 0));

    this.animatorSet = new AnimatorSet();
    this.animatorSet.playTogether(animatorIn, animatorOut);
    this.animatorSet.addListener(
        new ClearIconAnimatorListener(this, 0));

    this.fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
    fadeOutAnimator.setInterpolator(linearInterpolator);
    fadeOutAnimator.setDuration(showDuration);
    // Shares alpha kind 0 with the fade-in, running the same property from 1 back to 0.
    fadeOutAnimator.addUpdateListener(new FadeScaleListener(this, 0));
    fadeOutAnimator.addListener(
        new ClearIconAnimatorListener(this, 1));
  }

  @Override
  public final void tearDown() {
    if (editText != null) {
      // Posts the work onto the edit text's queue instead of running it inline, and is skipped
      // when no field is attached.
      editText.post(
          new ActionRunnable(2, this));
    }
  }

  @Override
  public final View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
    return focusListener;
  }

  @Override
  public final int getIconResId() {
    return R.drawable.mtrl_ic_cancel;
  }

  @Override
  public final int getContentDescriptionResId() {
    return R.string.clear_text_end_icon_content_description;
  }

  @Override
  public final View.OnClickListener getOnIconClickListener() {
    return clearClickListener;
  }

  @Override
  public final View.OnFocusChangeListener getOnIconFocusChangeListener() {
    return focusListener;
  }

  @Override
  public final void setOnEditTextAttachedListener(EditText editText) {
    // The field is stored first because shouldShowClearIcon reads it.
    this.editText = editText;
    this.textInputLayout.setEndIconVisible(this.shouldShowClearIcon());
  }

  @Override
  public final void onEditTextChanged() {
    // With suffix text set, edits do not animate; setEndIconVisible, below, animates only when
    // suffix text is set.
    if (endLayout.suffixText != null) {
      return;
    }

    animateToState(shouldShowClearIcon());
  }

  @Override
  public final void setEndIconVisible(boolean visible) {
    if (endLayout.suffixText == null) {
      return;
    }

    animateToState(visible);
  }

  public final boolean shouldShowClearIcon() {
    // Returns false when no field is attached, and with focus on either view an empty text still
    // hides the icon.
    return editText != null
        && (editText.hasFocus() || endIconView.hasFocus())
        && editText.getText().length() > 0;
  }

  public final void animateToState(boolean shouldShowClearIcon) {
    // Jump straight to the end state when the icon already matches the requested state
    boolean checked = textInputLayout.isEndIconVisible() == shouldShowClearIcon;
    // A show request while the set is running does nothing, so the animation is not restarted
    // halfway.
    if (shouldShowClearIcon && !animatorSet.isRunning()) {
      fadeOutAnimator.cancel();
      animatorSet.start();
      if (checked) {
        animatorSet.end();
      }
    } else if (!shouldShowClearIcon) {
      animatorSet.cancel();
      // A hide request always restarts the fade, even when one is already running.
      fadeOutAnimator.start();
      if (checked) {
        fadeOutAnimator.end();
      }
    }
  }
}
