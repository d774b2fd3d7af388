/*
 * Holds typed references to the views of the expense screen layout, so callers need no repeated ID
 * lookups. An instance comes from one of the inflate overloads, which inflate
 * R.layout.fragment_expense and pass the result to bind, or from calling bind directly on a view
 * that is already inflated. bind looks up fourteen required child views by ID. It either builds
 * the immutable holder or throws, naming the first ID it could not find. getRoot returns the
 * layout's top-level ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.mivalia.finance.R;

/**
 * Every view field is public and final and is assigned once in the private constructor, so an
 * instance always refers to a single inflated tree.
 */
public final class FragmentExpenseBinding implements ViewBinding {
  /**
   * This is the top-level view. It is private and exposed only through getRoot, and it is cast to
   * ConstraintLayout in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddExpense;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final FrameLayout btnMonthNext;

  @NonNull
  public final FrameLayout btnMonthPrev;

  @NonNull
  public final TextView expenseAvg;

  @NonNull
  public final TextView expenseCount;

  @NonNull
  public final LinearLayout expenseEmpty;

  /**
   * The element with ID expense_list must be a RecyclerView or a subclass, or the typed assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView expenseList;

  @NonNull
  public final TextView expenseTotal;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final LinearLayout monthSelector;

  @NonNull
  public final TextView sectionLabel;

  @NonNull
  public final MaterialCardView summaryCard;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the only path that creates instances, and bind reaches
   * this call only after every lookup returned non-null.
   */
  private FragmentExpenseBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddExpense, @NonNull FrameLayout btnBack,
      @NonNull FrameLayout btnMonthNext, @NonNull FrameLayout btnMonthPrev,
      @NonNull TextView expenseAvg, @NonNull TextView expenseCount,
      @NonNull LinearLayout expenseEmpty, @NonNull RecyclerView expenseList,
      @NonNull TextView expenseTotal, @NonNull TextView monthLabel,
      @NonNull LinearLayout monthSelector, @NonNull TextView sectionLabel,
      @NonNull MaterialCardView summaryCard, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAddExpense = btnAddExpense;
    this.btnBack = btnBack;
    this.btnMonthNext = btnMonthNext;
    this.btnMonthPrev = btnMonthPrev;
    this.expenseAvg = expenseAvg;
    this.expenseCount = expenseCount;
    this.expenseEmpty = expenseEmpty;
    this.expenseList = expenseList;
    this.expenseTotal = expenseTotal;
    this.monthLabel = monthLabel;
    this.monthSelector = monthSelector;
    this.sectionLabel = sectionLabel;
    this.summaryCard = summaryCard;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflater has no container to build layout params from,
    // so the root's layout attributes from XML are not applied until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes resolve against it, but attach is
    // always false here and is done explicitly below. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned object covers the same tree whether or not it
    // was added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentExpenseBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and updated before each lookup, so after a break it
    // still holds the ID of the view that was not found.
    int id;
    // Each break leaves this block at the first missing view. The return inside the block runs
    // only if all fourteen lookups succeed.
    missingId: {
      id = R.id.btn_add_expense;
      // The lookup searches beneath rootView and returns the view cast to the variable's type. A
      // view with the right ID but another class throws ClassCastException instead of breaking
      // out.
      MaterialButton btnAddExpense = ViewBindings.findChildViewById(rootView, id);
      if (btnAddExpense == null) {
        break missingId;
      }

      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_month_next;
      FrameLayout btnMonthNext = ViewBindings.findChildViewById(rootView, id);
      if (btnMonthNext == null) {
        break missingId;
      }

      id = R.id.btn_month_prev;
      FrameLayout btnMonthPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnMonthPrev == null) {
        break missingId;
      }

      id = R.id.expense_avg;
      TextView expenseAvg = ViewBindings.findChildViewById(rootView, id);
      if (expenseAvg == null) {
        break missingId;
      }

      id = R.id.expense_count;
      TextView expenseCount = ViewBindings.findChildViewById(rootView, id);
      if (expenseCount == null) {
        break missingId;
      }

      id = R.id.expense_empty;
      LinearLayout expenseEmpty = ViewBindings.findChildViewById(rootView, id);
      if (expenseEmpty == null) {
        break missingId;
      }

      id = R.id.expense_list;
      RecyclerView expenseList = ViewBindings.findChildViewById(rootView, id);
      if (expenseList == null) {
        break missingId;
      }

      id = R.id.expense_total;
      TextView expenseTotal = ViewBindings.findChildViewById(rootView, id);
      if (expenseTotal == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.month_selector;
      LinearLayout monthSelector = ViewBindings.findChildViewById(rootView, id);
      if (monthSelector == null) {
        break missingId;
      }

      id = R.id.section_label;
      TextView sectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (sectionLabel == null) {
        break missingId;
      }

      id = R.id.summary_card;
      MaterialCardView summaryCard = ViewBindings.findChildViewById(rootView, id);
      if (summaryCard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout; any other root class throws
      // ClassCastException at this cast.
      return new FragmentExpenseBinding((ConstraintLayout) rootView, btnAddExpense, btnBack,
          btnMonthNext, btnMonthPrev, expenseAvg, expenseCount, expenseEmpty, expenseList,
          expenseTotal, monthLabel, monthSelector, sectionLabel, summaryCard, title);
    }
    // Example: if expense_avg is absent, the four earlier lookups succeed and id holds
    // R.id.expense_avg. getResourceName then yields a name of the form package:id/expense_avg,
    // which is appended to the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
