/*
 * Binds the transaction detail layout. inflate builds R.layout.fragment_transaction_detail, and
 * bind collects twelve required child views into public final fields: mostly text views, plus an
 * ImageView, a FrameLayout and two LinearLayout rows. The search stops at the first missing id and
 * throws a NullPointerException naming it, so no instance is made with a null field. Callers fill
 * the views through the fields and install getRoot, a LinearLayout, as the fragment's view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

public final class FragmentTransactionDetailBinding implements ViewBinding {
  /**
   * Stored from the cast in bind; any other root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailAmount;

  @NonNull
  public final TextView detailBadge;

  @NonNull
  public final TextView detailCategory;

  /**
   * Required even though detailCategory has its own lookup; the same holds for detailNoteRow and
   * detailNote.
   */
  @NonNull
  public final LinearLayout detailCategoryRow;

  @NonNull
  public final FrameLayout detailChip;

  @NonNull
  public final TextView detailDate;

  @NonNull
  public final ImageView detailIcon;

  @NonNull
  public final TextView detailId;

  @NonNull
  public final TextView detailName;

  @NonNull
  public final TextView detailNote;

  @NonNull
  public final LinearLayout detailNoteRow;

  @NonNull
  public final TextView detailTitle;

  /**
   * Private, so only bind can build one, after its null checks. Many parameters are TextView, so
   * their order must match the call in bind exactly.
   */
  private FragmentTransactionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailAmount, @NonNull TextView detailBadge,
      @NonNull TextView detailCategory, @NonNull LinearLayout detailCategoryRow,
      @NonNull FrameLayout detailChip, @NonNull TextView detailDate,
      @NonNull ImageView detailIcon, @NonNull TextView detailId, @NonNull TextView detailName,
      @NonNull TextView detailNote, @NonNull LinearLayout detailNoteRow,
      @NonNull TextView detailTitle) {
    this.rootView = rootView;
    this.detailAmount = detailAmount;
    this.detailBadge = detailBadge;
    this.detailCategory = detailCategory;
    this.detailCategoryRow = detailCategoryRow;
    this.detailChip = detailChip;
    this.detailDate = detailDate;
    this.detailIcon = detailIcon;
    this.detailId = detailId;
    this.detailName = detailName;
    this.detailNote = detailNote;
    this.detailNoteRow = detailNoteRow;
    this.detailTitle = detailTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransactionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root for bind. With
    // attachToParent true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_transaction_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is set before its lookup. If detail_icon were absent, the first six lookups would
      // succeed, id would hold R.id.detail_icon, and the error would name it while the five later
      // ids go unchecked.
      id = R.id.detail_amount;
      TextView detailAmount = ViewBindings.findChildViewById(rootView, id);
      if (detailAmount == null) {
        break missingId;
      }

      id = R.id.detail_badge;
      TextView detailBadge = ViewBindings.findChildViewById(rootView, id);
      if (detailBadge == null) {
        break missingId;
      }

      id = R.id.detail_category;
      TextView detailCategory = ViewBindings.findChildViewById(rootView, id);
      if (detailCategory == null) {
        break missingId;
      }

      id = R.id.detail_category_row;
      LinearLayout detailCategoryRow = ViewBindings.findChildViewById(rootView, id);
      if (detailCategoryRow == null) {
        break missingId;
      }

      id = R.id.detail_chip;
      FrameLayout detailChip = ViewBindings.findChildViewById(rootView, id);
      if (detailChip == null) {
        break missingId;
      }

      id = R.id.detail_date;
      TextView detailDate = ViewBindings.findChildViewById(rootView, id);
      if (detailDate == null) {
        break missingId;
      }

      id = R.id.detail_icon;
      // An ImageView lookup; a view of another class under this id raises ClassCastException at
      // the assignment instead of the missing-view message.
      ImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      id = R.id.detail_id;
      TextView detailId = ViewBindings.findChildViewById(rootView, id);
      if (detailId == null) {
        break missingId;
      }

      // Shares its id with the supplier detail layout; lookups only search rootView's tree, so
      // they do not interfere.
      id = R.id.detail_name;
      TextView detailName = ViewBindings.findChildViewById(rootView, id);
      if (detailName == null) {
        break missingId;
      }

      id = R.id.detail_note;
      TextView detailNote = ViewBindings.findChildViewById(rootView, id);
      if (detailNote == null) {
        break missingId;
      }

      id = R.id.detail_note_row;
      LinearLayout detailNoteRow = ViewBindings.findChildViewById(rootView, id);
      if (detailNoteRow == null) {
        break missingId;
      }

      id = R.id.detail_title;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      return new FragmentTransactionDetailBinding((LinearLayout) rootView, detailAmount, detailBadge,
          detailCategory, detailCategoryRow, detailChip, detailDate, detailIcon, detailId,
          detailName, detailNote, detailNoteRow, detailTitle);
    }
    // getResourceName gives the id's package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
