/*
 * Carries a bottom sheet behavior's peek height, state and three flags through a Parcel, along
 * with the parent view state. One constructor takes these values from a live BottomSheetBehavior.
 * writeToParcel appends the five values after the superclass data, and the Parcel constructor
 * reads them back in the same order, so the two sequences must stay aligned.
 */
package view.bottomsheet;

import androidx.customview.view.AbsSavedState;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Saved state of a {@link BottomSheetBehavior}. */
public final class BottomSheetSavedState extends AbsSavedState {

  public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new SavedStateCreator();

  public final int peekHeight;

  public final int state;
  public final boolean hideable;
  public final boolean fitToContents;

  public final boolean skipCollapsed;

  public BottomSheetSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);
    peekHeight = source.readInt();
    state = source.readInt();
    // Booleans travel as ints, 1 for true; any other value reads back as false.
    hideable = source.readInt() == 1;
    fitToContents = source.readInt() == 1;
    skipCollapsed = source.readInt() == 1;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(peekHeight);
    dest.writeInt(state);
    dest.writeInt(hideable ? 1 : 0);
    dest.writeInt(fitToContents ? 1 : 0);
    dest.writeInt(skipCollapsed ? 1 : 0);
  }

  public BottomSheetSavedState(Parcelable superState, BottomSheetBehavior behavior) {
    super(superState);
    this.peekHeight = behavior.getPeekHeight();
    this.state = behavior.getState();
    this.hideable = behavior.isHideable();
    this.fitToContents = behavior.isFitToContents();
    this.skipCollapsed = behavior.getSkipCollapsed();
  }
}
