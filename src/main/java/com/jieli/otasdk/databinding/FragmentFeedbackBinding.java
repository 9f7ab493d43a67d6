/*
 * Gives typed access to the views of the feedback form: the text and phone inputs, the commit
 * button, the type selector row with its labels, a character-count label, a divider and the shared
 * top bar. Inflating loads the layout detached and passes its root to bind. bind looks up each
 * required child by id in a fixed order, wraps the top bar in its own binding and builds the
 * holder. The first missing child stops the lookup with an exception carrying its resource name,
 * so a layout edit that drops or renames an id fails as soon as the screen is bound.
 */
package com.jieli.otasdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.otasdk.R;

public final class FragmentFeedbackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btFeedbackCommit;

    @NonNull
    public final ConstraintLayout clFeedbackContent;

    @NonNull
    public final EditText etFeedback;

    @NonNull
    public final EditText etFeedbackPhone;

    @NonNull
    public final LinearLayout llFeedbackType;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView tvFeedbackTextLen;

    @NonNull
    public final TextView tvFeedbackType;

    @NonNull
    public final TextView tvFeedbackTypeName;

    /**
     * Typed as a plain View because only its presence in the layout is checked, so callers get
     * only the generic View methods.
     */
    @NonNull
    public final View viewFeedbackLine;

    /**
     * Nested binding of the included top bar, whose own children are bound by
     * ViewTopBarBinding.bind.
     */
    @NonNull
    public final ViewTopBarBinding viewTopBar;

    private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull Button btFeedbackCommit,
                                    @NonNull ConstraintLayout clFeedbackContent, @NonNull EditText etFeedback,
                                    @NonNull EditText etFeedbackPhone, @NonNull LinearLayout llFeedbackType,
                                    @NonNull ConstraintLayout main, @NonNull TextView tvFeedbackTextLen,
                                    @NonNull TextView tvFeedbackType, @NonNull TextView tvFeedbackTypeName,
                                    @NonNull View viewFeedbackLine, @NonNull ViewTopBarBinding viewTopBar) {
        this.rootView = rootView;
        this.btFeedbackCommit = btFeedbackCommit;
        this.clFeedbackContent = clFeedbackContent;
        this.etFeedback = etFeedback;
        this.etFeedbackPhone = etFeedbackPhone;
        this.llFeedbackType = llFeedbackType;
        this.main = main;
        this.tvFeedbackTextLen = tvFeedbackTextLen;
        this.tvFeedbackType = tvFeedbackType;
        this.tvFeedbackTypeName = tvFeedbackTypeName;
        this.viewFeedbackLine = viewFeedbackLine;
        this.viewTopBar = viewTopBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is false even when attaching is requested, so inflate returns the layout's
        // root and the parent only contributes layout params.
        View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
        if (attachToParent) {
            // Requires a non-null parent here, otherwise this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFeedbackBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.bt_feedback_commit;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when the id is absent, which drives each break below.
            Button btFeedbackCommit = ViewBindings.findChildViewById(rootView, id);
            if (btFeedbackCommit == null) {
                break missingId;
            }

            id = R.id.cl_feedback_content;
            ConstraintLayout clFeedbackContent = ViewBindings.findChildViewById(rootView, id);
            if (clFeedbackContent == null) {
                break missingId;
            }

            id = R.id.et_feedback;
            EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
            if (etFeedback == null) {
                break missingId;
            }

            id = R.id.et_feedback_phone;
            EditText etFeedbackPhone = ViewBindings.findChildViewById(rootView, id);
            if (etFeedbackPhone == null) {
                break missingId;
            }

            id = R.id.ll_feedback_type;
            LinearLayout llFeedbackType = ViewBindings.findChildViewById(rootView, id);
            if (llFeedbackType == null) {
                break missingId;
            }

            // Not looked up, because the root is the main layout. This cast fails with
            // ClassCastException if the layout's root type changes. It runs after five lookups, so
            // a missing child among those five is reported first.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.tv_feedback_text_len;
            TextView tvFeedbackTextLen = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackTextLen == null) {
                break missingId;
            }

            id = R.id.tv_feedback_type;
            TextView tvFeedbackType = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackType == null) {
                break missingId;
            }

            id = R.id.tv_feedback_type_name;
            TextView tvFeedbackTypeName = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackTypeName == null) {
                break missingId;
            }

            id = R.id.view_feedback_line;
            View viewFeedbackLine = ViewBindings.findChildViewById(rootView, id);
            if (viewFeedbackLine == null) {
                break missingId;
            }

            id = R.id.view_top_bar;
            View viewTopBar = ViewBindings.findChildViewById(rootView, id);
            if (viewTopBar == null) {
                break missingId;
            }
            // Binding the top bar's own children happens only after its container is found. It can
            // still fail on its own if that included layout changes.
            ViewTopBarBinding binding_viewTopBar = ViewTopBarBinding.bind(viewTopBar);

            return new FragmentFeedbackBinding((ConstraintLayout) rootView, btFeedbackCommit,
                    clFeedbackContent, etFeedback, etFeedbackPhone, llFeedbackType, main, tvFeedbackTextLen,
                    tvFeedbackType, tvFeedbackTypeName, viewFeedbackLine, binding_viewTopBar);
        }
        // Converts the numeric id recorded at the break into its full resource name, for example
        // one ending in id/et_feedback when the text input is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException signals that a field declared non-null could not be filled.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
