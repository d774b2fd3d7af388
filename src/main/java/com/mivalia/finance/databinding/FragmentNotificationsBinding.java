/*
 * Binds the views of the fragment_notifications layout into final fields so the notifications
 * screen can reach its list, empty state and toolbar controls directly. The inflate overloads
 * always finish in bind, which looks up nine required children by ID in a fixed order. It builds
 * the object only if all nine are present, and otherwise throws a NullPointerException naming the
 * first absent ID. Nothing is mutable once constructed.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

public final class FragmentNotificationsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final FrameLayout deleteAllBtn;

    /**
     * emptyState and notifList are both held unconditionally; this class sets no visibility, so
     * showing one or the other is up to the caller.
     */
    @NonNull
    public final LinearLayout emptyState;

    @NonNull
    public final FrameLayout markAllReadBtn;

    @NonNull
    public final RecyclerView notifList;

    @NonNull
    public final TextView title;

    /**
     * topBar is a ConstraintLayout nested inside the root ConstraintLayout; it is a separate view
     * from getRoot and is found by its own ID.
     */
    @NonNull
    public final ConstraintLayout topBar;

    @NonNull
    public final LinearLayout unreadBar;

    @NonNull
    public final TextView unreadText;

    private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backBtn, @NonNull FrameLayout deleteAllBtn,
            @NonNull LinearLayout emptyState, @NonNull FrameLayout markAllReadBtn,
            @NonNull RecyclerView notifList, @NonNull TextView title,
            @NonNull ConstraintLayout topBar, @NonNull LinearLayout unreadBar,
            @NonNull TextView unreadText) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.deleteAllBtn = deleteAllBtn;
        this.emptyState = emptyState;
        this.markAllReadBtn = markAllReadBtn;
        this.notifList = notifList;
        this.title = title;
        this.topBar = topBar;
        this.unreadBar = unreadBar;
        this.unreadText = unreadText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent forced to false so the returned view is always the layout
        // root that bind expects, then attaches it afterwards by hand.
        View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
        // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
        // before any lookup.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNotificationsBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so that, after a break, the error path knows which
        // view was missing.
        int id;
        missingId: {
            id = R.id.back_btn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.delete_all_btn;
            FrameLayout deleteAllBtn = ViewBindings.findChildViewById(rootView, id);
            if (deleteAllBtn == null) {
                break missingId;
            }

            id = R.id.empty_state;
            LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.mark_all_read_btn;
            FrameLayout markAllReadBtn = ViewBindings.findChildViewById(rootView, id);
            if (markAllReadBtn == null) {
                break missingId;
            }

            id = R.id.notif_list;
            RecyclerView notifList = ViewBindings.findChildViewById(rootView, id);
            if (notifList == null) {
                break missingId;
            }

            // R.id.title is a project-wide ID constant, but the search is limited to rootView's
            // descendants, so it matches the title inside this layout.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.top_bar;
            ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.unread_bar;
            LinearLayout unreadBar = ViewBindings.findChildViewById(rootView, id);
            if (unreadBar == null) {
                break missingId;
            }

            id = R.id.unread_text;
            TextView unreadText = ViewBindings.findChildViewById(rootView, id);
            if (unreadText == null) {
                break missingId;
            }

            // Casting rootView to ConstraintLayout assumes the layout's root element has that
            // class; a different root throws ClassCastException here.
            return new FragmentNotificationsBinding((ConstraintLayout) rootView, backBtn,
                    deleteAllBtn, emptyState, markAllReadBtn, notifList, title, topBar, unreadBar,
                    unreadText);
        }
        // Translates the failed numeric ID into its resource name, such as one ending in
        // id/notif_list, so the exception text identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
