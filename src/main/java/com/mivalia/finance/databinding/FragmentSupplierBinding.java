/*
 * Binds the supplier screen's layout. inflate builds R.layout.fragment_supplier and hands the root
 * to bind, which finds six required child views by id and keeps them in public final fields. If
 * the layout lacks any of them, bind fails at once with a NullPointerException naming that id, not
 * later at first use. getRoot returns the ConstraintLayout to install as the fragment's view.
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

public final class FragmentSupplierBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddSupplier;

  @NonNull
  public final TextView supplierCount;

  @NonNull
  public final LinearLayout supplierEmpty;

  @NonNull
  public final LinearLayout supplierList;

  @NonNull
  public final EditText supplierSearch;

  @NonNull
  public final TextView title;

  private FragmentSupplierBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabAddSupplier, @NonNull TextView supplierCount,
      @NonNull LinearLayout supplierEmpty, @NonNull LinearLayout supplierList,
      @NonNull EditText supplierSearch, @NonNull TextView title) {
    this.rootView = rootView;
    this.fabAddSupplier = fabAddSupplier;
    this.supplierCount = supplierCount;
    this.supplierEmpty = supplierEmpty;
    this.supplierList = supplierList;
    this.supplierSearch = supplierSearch;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent, and bind searches the right tree; parent only supplies layout parameters. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupplierBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // id is reassigned before each lookup. If supplier_search is absent, the first four lookups
      // succeed, id stays R.id.supplier_search, and the exception names that resource; title is
      // never searched.
      id = R.id.fab_add_supplier;
      FloatingActionButton fabAddSupplier = ViewBindings.findChildViewById(rootView, id);
      if (fabAddSupplier == null) {
        break missingId;
      }

      id = R.id.supplier_count;
      TextView supplierCount = ViewBindings.findChildViewById(rootView, id);
      if (supplierCount == null) {
        break missingId;
      }

      id = R.id.supplier_empty;
      LinearLayout supplierEmpty = ViewBindings.findChildViewById(rootView, id);
      if (supplierEmpty == null) {
        break missingId;
      }

      id = R.id.supplier_list;
      LinearLayout supplierList = ViewBindings.findChildViewById(rootView, id);
      if (supplierList == null) {
        break missingId;
      }

      id = R.id.supplier_search;
      EditText supplierSearch = ViewBindings.findChildViewById(rootView, id);
      if (supplierSearch == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSupplierBinding((ConstraintLayout) rootView, fabAddSupplier, supplierCount,
          supplierEmpty, supplierList, supplierSearch, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
