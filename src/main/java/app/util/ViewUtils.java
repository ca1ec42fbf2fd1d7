package app.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id among the children of a root view, as the generated view bindings do. The
 * callers name the same lookup in four ways.
 */
public final class ViewUtils {

    /**
     * Returns null when the root has no children or none of them holds the id.
     */
    public static View findChildViewById(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static View findChildView(int id, View rootView) {
        return findChildViewById(id, rootView);
    }

    public static View findView(int id, View rootView) {
        return findChildViewById(id, rootView);
    }

    public static View findRequiredView(int id, View rootView) {
        return findChildViewById(id, rootView);
    }
}
