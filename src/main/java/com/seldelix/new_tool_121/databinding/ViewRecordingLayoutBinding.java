/*
 * Wraps the inflated view_recording_layout tree and exposes its root RelativeLayout and five child
 * views as final fields. The inflate overloads inflate the layout without attaching it, add it to
 * the parent if asked, and pass the new root to bind. bind looks up each child by id in a fixed
 * order and builds the binding only when every lookup succeeds. If a lookup returns null, bind
 * throws a NullPointerException that names the resource of the first missing id.
 */
package com.seldelix.new_tool_121.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zldashi.ttc.R;

public final class ViewRecordingLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgRecordCancel;

    @NonNull
    public final ImageView imgRecordShort;

    @NonNull
    public final ImageView imgRecordVolume;

    @NonNull
    public final LinearLayout llayoutRecordingRoot;

    @NonNull
    public final TextView tvRecordHint;

    /**
     * Private, so bind is the only place a binding is created, and that happens only after all
     * five views were found.
     */
    private ViewRecordingLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgRecordCancel, @NonNull ImageView imgRecordShort, @NonNull ImageView imgRecordVolume, @NonNull LinearLayout llayoutRecordingRoot, @NonNull TextView tvRecordHint) {
        this.rootView = rootView;
        this.imgRecordCancel = imgRecordCancel;
        this.imgRecordShort = imgRecordShort;
        this.imgRecordVolume = imgRecordVolume;
        this.llayoutRecordingRoot = llayoutRecordingRoot;
        this.tvRecordHint = tvRecordHint;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRecordingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the caller gets a detached root and must add it to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRecordingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach false, so the returned view is the layout's own root and not
        // the parent; bind depends on that root being the RelativeLayout.
        View root = inflater.inflate(R.layout.view_recording_layout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRecordingLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then holds that view's id.
        int id;
        // A break from this labelled block skips the return below, so control only reaches the
        // throw with id set to the view that failed.
        missingId: {
            id = R.id.img_record_cancel;
            ImageView imgRecordCancel = rootView.findViewById(id);
            if (imgRecordCancel == null) {
                break missingId;
            }

            id = R.id.img_record_short;
            ImageView imgRecordShort = rootView.findViewById(id);
            if (imgRecordShort == null) {
                break missingId;
            }

            id = R.id.img_record_volume;
            ImageView imgRecordVolume = rootView.findViewById(id);
            if (imgRecordVolume == null) {
                break missingId;
            }

            id = R.id.llayout_recording_root;
            LinearLayout llayoutRecordingRoot = rootView.findViewById(id);
            if (llayoutRecordingRoot == null) {
                break missingId;
            }

            id = R.id.tv_record_hint;
            TextView tvRecordHint = rootView.findViewById(id);
            if (tvRecordHint == null) {
                break missingId;
            }

            // The cast requires the layout root to be a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new ViewRecordingLayoutBinding((RelativeLayout) rootView, imgRecordCancel,
                    imgRecordShort, imgRecordVolume, llayoutRecordingRoot, tvRecordHint);
        }
        // getResourceName returns the full package:type/entry form of the id, which makes the
        // error message point at the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
