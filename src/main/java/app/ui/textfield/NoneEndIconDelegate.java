/*
 * For kind 0, setUp detaches the layout's edit text, removes the icon's long-click listener and
 * passes the icon with a null listener to IconViews.updateClickable; every other kind does
 * nothing.
 */
package app.ui.textfield;

import com.google.android.material.internal.CheckableImageButton;

import widgets.IconViews;

public final class NoneEndIconDelegate extends EndIconDelegate {

  public final int kind;

  public NoneEndIconDelegate(EndCompoundLayout layout, int kind) {
    super(layout);
    this.kind = kind;
  }

  @Override
  public void setUp() {
    switch (kind) {
      case 0:
        EndCompoundLayout layout = this.endLayout;
        layout.editText = null;
        CheckableImageButton endIconView = layout.endIconView;
        endIconView.setOnLongClickListener(null);
        IconViews.updateClickable(endIconView, null);
        break;
      default:
        break;
    }
  }
}
