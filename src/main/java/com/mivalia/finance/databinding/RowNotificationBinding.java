/*
 * Binds the row_notification layout: a ConstraintLayout root with title, description and time
 * texts, an icon over a background frame, a delete button and an unread indicator. inflate builds
 * the tree and hands it to bind. bind checks all seven ids in order and either returns a fully
 * populated binding or throws naming the first id it could not find.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

public final class RowNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout iconBg;

  @NonNull
  public final ImageButton notifDelete;

  @NonNull
  public final TextView notifDesc;

  @NonNull
  public final ImageView notifIcon;

  @NonNull
  public final TextView notifTime;

  @NonNull
  public final TextView notifTitle;

  /**
   * Typed as a plain View, so any widget placed under unread_dot binds without a cast failure.
   */
  @NonNull
  public final View unreadDot;

  private RowNotificationBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout iconBg,
      @NonNull ImageButton notifDelete, @NonNull TextView notifDesc, @NonNull ImageView notifIcon,
      @NonNull TextView notifTime, @NonNull TextView notifTitle, @NonNull View unreadDot) {
    this.rootView = rootView;
    this.iconBg = iconBg;
    this.notifDelete = notifDelete;
    this.notifDesc = notifDesc;
    this.notifIcon = notifIcon;
    this.notifTime = notifTime;
    this.notifTitle = notifTitle;
    this.unreadDot = unreadDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the ConstraintLayout row so that bind can cast it;
    // the parent only informs layout params.
    View root = inflater.inflate(R.layout.row_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup exits this block to the throw with id still set. icon_bg is checked first,
    // so it is reported whenever it is absent.
    missingId: {
      id = R.id.icon_bg;
      FrameLayout iconBg = ViewBindings.findChildViewById(rootView, id);
      if (iconBg == null) {
        break missingId;
      }

      id = R.id.notif_delete;
      // notif_delete must be an ImageButton; a plain ImageView there would fail the cast, not the
      // null check.
      ImageButton notifDelete = ViewBindings.findChildViewById(rootView, id);
      if (notifDelete == null) {
        break missingId;
      }

      id = R.id.notif_desc;
      TextView notifDesc = ViewBindings.findChildViewById(rootView, id);
      if (notifDesc == null) {
        break missingId;
      }

      id = R.id.notif_icon;
      ImageView notifIcon = ViewBindings.findChildViewById(rootView, id);
      if (notifIcon == null) {
        break missingId;
      }

      id = R.id.notif_time;
      TextView notifTime = ViewBindings.findChildViewById(rootView, id);
      if (notifTime == null) {
        break missingId;
      }

      id = R.id.notif_title;
      TextView notifTitle = ViewBindings.findChildViewById(rootView, id);
      if (notifTitle == null) {
        break missingId;
      }

      id = R.id.unread_dot;
      View unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      // Runs only after all seven children are found; the root must be a ConstraintLayout.
      return new RowNotificationBinding((ConstraintLayout) rootView, iconBg, notifDelete, notifDesc,
          notifIcon, notifTime, notifTitle, unreadDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resolved name, for example com.mivalia.finance:id/unread_dot.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
