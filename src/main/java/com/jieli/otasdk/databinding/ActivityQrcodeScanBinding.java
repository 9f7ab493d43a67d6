/*
 * Gives typed access to the views of the QR-code scanning screen: the camera preview, the
 * viewfinder overlay drawn over it and the shared top bar. The inflate overloads load the layout
 * and pass its root to bind. bind looks up each required child by id, wraps the top bar in its own
 * binding and stores them in the holder. The first missing child stops the lookup with an
 * exception naming it. The root itself serves as the main layout, so getRoot and main return the
 * same view.
 */
package com.jieli.otasdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jieli.otasdk.R;
import com.king.view.viewfinderview.ViewfinderView;

public final class ActivityQrcodeScanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final PreviewView previewView;

    /**
     * Holds the nested binding for the included top bar rather than the bar's view, so the bar's
     * children are reached through it.
     */
    @NonNull
    public final ViewTopBarBinding viewTopBar;

    @NonNull
    public final ViewfinderView viewfinderView;

    private ActivityQrcodeScanBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main,
                                      @NonNull PreviewView previewView, @NonNull ViewTopBarBinding viewTopBar,
                                      @NonNull ViewfinderView viewfinderView) {
        this.rootView = rootView;
        this.main = main;
        this.previewView = previewView;
        this.viewTopBar = viewTopBar;
        this.viewfinderView = viewfinderView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached, so the caller must place it, for example as an activity's
        // content view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Always inflates unattached, so the returned view is the layout's own root and not the
        // parent; a given parent still supplies the layout params.
        View root = inflater.inflate(R.layout.activity_qrcode_scan, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeScanBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.previewView;
            // The generic result is cast on assignment, so a view with this id but of another type
            // fails with ClassCastException instead of returning null.
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.view_top_bar;
            View viewTopBar = ViewBindings.findChildViewById(rootView, id);
            if (viewTopBar == null) {
                break missingId;
            }
            ViewTopBarBinding binding_viewTopBar = ViewTopBarBinding.bind(viewTopBar);

            id = R.id.viewfinderView;
            ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
            if (viewfinderView == null) {
                break missingId;
            }

            return new ActivityQrcodeScanBinding((ConstraintLayout) rootView, main, previewView,
                    binding_viewTopBar, viewfinderView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
