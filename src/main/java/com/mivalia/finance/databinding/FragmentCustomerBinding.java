/*
 * Binds the views of the customer list screen to typed fields through the shared inflate-then-bind
 * path. bind searches for six children in a fixed order, and the first one missing stops it with a
 * NullPointerException that names its resource. The root is cast to ConstraintLayout only after
 * every search succeeds.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivalia.finance.R;

public final class FragmentCustomerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customerCount;

  @NonNull
  public final LinearLayout customerEmpty;

  /**
   * This field is typed as a LinearLayout, not a RecyclerView, so anything placed in it is a plain
   * child view of this container.
   */
  @NonNull
  public final LinearLayout customerList;

  @NonNull
  public final EditText customerSearch;

  @NonNull
  public final FloatingActionButton fabAddCustomer;

  @NonNull
  public final TextView title;

  private FragmentCustomerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customerCount, @NonNull LinearLayout customerEmpty,
      @NonNull LinearLayout customerList, @NonNull EditText customerSearch,
      @NonNull FloatingActionButton fabAddCustomer, @NonNull TextView title) {
    this.rootView = rootView;
    this.customerCount = customerCount;
    this.customerEmpty = customerEmpty;
    this.customerList = customerList;
    this.customerSearch = customerSearch;
    this.fabAddCustomer = fabAddCustomer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attaching waits until after inflation: the parent only shapes
    // layout parameters, and addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block turns each failed search into a jump to the throw below. Because id is
    // updated just before each search, the message reports exactly which view is missing. For
    // example, a layout without customer_search passes the first three checks and then fails with
    // that name.
    missingId: {
      id = R.id.customer_count;
      TextView customerCount = ViewBindings.findChildViewById(rootView, id);
      if (customerCount == null) {
        break missingId;
      }

      id = R.id.customer_empty;
      LinearLayout customerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (customerEmpty == null) {
        break missingId;
      }

      id = R.id.customer_list;
      LinearLayout customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.customer_search;
      EditText customerSearch = ViewBindings.findChildViewById(rootView, id);
      if (customerSearch == null) {
        break missingId;
      }

      id = R.id.fab_add_customer;
      FloatingActionButton fabAddCustomer = ViewBindings.findChildViewById(rootView, id);
      if (fabAddCustomer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every argument here has passed its null check, which is what the @NonNull annotations on
      // the fields rely on.
      return new FragmentCustomerBinding((ConstraintLayout) rootView, customerCount, customerEmpty,
          customerList, customerSearch, fabAddCustomer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
