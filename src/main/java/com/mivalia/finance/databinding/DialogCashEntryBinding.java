/*
 * Gives typed access to the views of the dialog_cash_entry layout: amount, date and note text
 * fields each paired with a TextInputLayout, a title, the chipDeposit and chipWithdraw buttons, a
 * typeSelector container, and close, cancel and save controls. inflate builds the tree and hands
 * its root to bind. bind checks all thirteen child ids in order and builds the binding only if
 * every one is found; otherwise it throws, naming the first id that is missing. No values are
 * stored or checked here; callers read the fields and handle the clicks.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

public final class DialogCashEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Typed MaterialButton, as is chipWithdraw, so calling code works with the button API; the
   * binding itself does not link the two or keep track of which one is selected.
   */
  @NonNull
  public final MaterialButton chipDeposit;

  @NonNull
  public final MaterialButton chipWithdraw;

  @NonNull
  public final TextView entryTitle;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputLayout etAmountLayout;

  /**
   * A plain TextInputEditText like the amount and note fields; nothing here limits what text it
   * takes.
   */
  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputLayout etDateLayout;

  @NonNull
  public final TextInputEditText etNote;

  @NonNull
  public final TextInputLayout etNoteLayout;

  /**
   * Bound as a LinearLayout, so callers get only container methods on it.
   */
  @NonNull
  public final LinearLayout typeSelector;

  /**
   * Private; only bind calls it, after every view has been found.
   */
  private DialogCashEntryBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull FrameLayout btnClose, @NonNull MaterialButton btnSave,
      @NonNull MaterialButton chipDeposit, @NonNull MaterialButton chipWithdraw,
      @NonNull TextView entryTitle, @NonNull TextInputEditText etAmount,
      @NonNull TextInputLayout etAmountLayout, @NonNull TextInputEditText etDate,
      @NonNull TextInputLayout etDateLayout, @NonNull TextInputEditText etNote,
      @NonNull TextInputLayout etNoteLayout, @NonNull LinearLayout typeSelector) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.chipDeposit = chipDeposit;
    this.chipWithdraw = chipWithdraw;
    this.entryTitle = entryTitle;
    this.etAmount = etAmount;
    this.etAmountLayout = etAmountLayout;
    this.etDate = etDate;
    this.etDateLayout = etDateLayout;
    this.etNote = etNote;
    this.etNoteLayout = etNoteLayout;
    this.typeSelector = typeSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCashEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and unparented, which suits a view passed to a dialog as its
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCashEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the layout root, not the parent, is returned and
    // can be passed to bind.
    View root = inflater.inflate(R.layout.dialog_cash_entry, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCashEntryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Uses the same R.id.btn_cancel name as other dialog layouts; the search stays inside this
      // rootView, so views are never taken from another dialog.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.chip_deposit;
      MaterialButton chipDeposit = ViewBindings.findChildViewById(rootView, id);
      if (chipDeposit == null) {
        break missingId;
      }

      id = R.id.chip_withdraw;
      MaterialButton chipWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (chipWithdraw == null) {
        break missingId;
      }

      id = R.id.entry_title;
      TextView entryTitle = ViewBindings.findChildViewById(rootView, id);
      if (entryTitle == null) {
        break missingId;
      }

      id = R.id.et_amount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_amount_layout;
      TextInputLayout etAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (etAmountLayout == null) {
        break missingId;
      }

      id = R.id.et_date;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.et_date_layout;
      TextInputLayout etDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (etDateLayout == null) {
        break missingId;
      }

      id = R.id.et_note;
      TextInputEditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.et_note_layout;
      TextInputLayout etNoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (etNoteLayout == null) {
        break missingId;
      }

      id = R.id.type_selector;
      LinearLayout typeSelector = ViewBindings.findChildViewById(rootView, id);
      if (typeSelector == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogCashEntryBinding((LinearLayout) rootView, btnCancel, btnClose, btnSave,
          chipDeposit, chipWithdraw, entryTitle, etAmount, etAmountLayout, etDate, etDateLayout,
          etNote, etNoteLayout, typeSelector);
    }
    // Holds whichever id was being checked at the break, so the message names the first missing
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
