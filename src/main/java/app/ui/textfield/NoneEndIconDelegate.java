package app.ui.textfield;

import com.google.android.material.internal.CheckableImageButton;

import widgets.IconViews;

public final class NoneEndIconDelegate extends EndIconDelegate {

  public final int parentId;

  public NoneEndIconDelegate(EndCompoundLayout layout, int kind) {
    super(layout);
    parentId = kind;
  }

  /**
   * Kind 0 detaches the EditText and strips the icon's long-click listener and clickability. Other
   * kinds do nothing.
   */
  @Override
  public void setUp() {
    switch (parentId) {
      case 0:
        EndCompoundLayout layout = this.endLayout;
        layout.editText = null;
        CheckableImageButton iv = layout.endIconView;
        iv.setOnLongClickListener(null);
        IconViews.updateClickable(iv, null);
        break;
      default:
        break;
    }
  }
}
