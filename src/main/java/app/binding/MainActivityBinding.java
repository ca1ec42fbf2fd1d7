package app.binding;

import android.widget.RelativeLayout;

/**
 * The main screen's views: the root, the content part (a ContentMainBinding) and the slide-up
 * menu (a MenuMainBinding).
 */
public final class MainActivityBinding {

    public final int kind;
    public final RelativeLayout root;
    public final Object content;
    public final Object menu;

    public MainActivityBinding(RelativeLayout root, Object content, Object menu, int kind) {
        this.kind = kind;
        this.root = root;
        this.content = content;
        this.menu = menu;
    }
}
