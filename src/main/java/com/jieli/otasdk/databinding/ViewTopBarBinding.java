/*
 * Wraps an inflated top bar whose root is a LinearLayout and finds its left, right and title
 * TextViews by id, so callers reach them as fields instead of calling findViewById. An instance
 * comes only from bind, which checks the children in a fixed order and stops at the first one that
 * is absent.
 */
package com.jieli.otasdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.otasdk.R;

/**
 * Holds typed references to the views of view_top_bar: back control, title and action.
 */
public final class ViewTopBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTopLeft;

    @NonNull
    public final TextView tvTopRight;

    @NonNull
    public final TextView tvTopTitle;

    private ViewTopBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTopLeft,
                              @NonNull TextView tvTopRight, @NonNull TextView tvTopTitle) {
        this.rootView = rootView;
        this.tvTopLeft = tvTopLeft;
        this.tvTopRight = tvTopRight;
        this.tvTopTitle = tvTopTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run left, then right, then title. If both tv_top_right and tv_top_title are absent,
     * only tv_top_right is named.
     */
    @NonNull
    public static ViewTopBarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.tv_top_left;
            TextView tvTopLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvTopLeft == null) {
                break missingId;
            }

            id = R.id.tv_top_right;
            TextView tvTopRight = ViewBindings.findChildViewById(rootView, id);
            if (tvTopRight == null) {
                break missingId;
            }

            id = R.id.tv_top_title;
            TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopTitle == null) {
                break missingId;
            }

            // The cast runs only after all three lookups succeed, so a root of another type passes
            // the id checks and then fails here with ClassCastException, not the missing-view
            // error.
            return new ViewTopBarBinding((LinearLayout) rootView, tvTopLeft, tvTopRight, tvTopTitle);
        }
        // getResourceName gives the package:type/name form, such as
        // com.jieli.otasdk:id/tv_top_title, and the tests compare the message against that form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
