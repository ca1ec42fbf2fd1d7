/*
 * Parcelable creator that rebuilds a BottomSheetSavedState from a Parcel, handing on the class
 * loader when the framework supplies one.
 */
package view.bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;

// Reads a BottomSheetSavedState back from a Parcel.
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<BottomSheetSavedState> {

    @Override
    public BottomSheetSavedState createFromParcel(Parcel source, ClassLoader loader) {
        return new BottomSheetSavedState(source, loader);
    }

    @Override
    public BottomSheetSavedState createFromParcel(Parcel source) {
        // The loader-less overload passes null as the loader.
        return new BottomSheetSavedState(source, null);
    }

    @Override
    public BottomSheetSavedState[] newArray(int size) {
        // A new array holds only nulls until filled.
        return new BottomSheetSavedState[size];
    }
}
