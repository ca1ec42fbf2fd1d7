/*
 * Callback for a trip selection dialog; ActionClickListener calls cancelSelection and
 * confirmSelection.
 */
package app.ui.dialog;

import java.util.ArrayList;

public interface TripCallback {

    void cancelSelection();

    void confirmSelection(ArrayList list);

    void updateSelection(ArrayList list);
}
