/*
 * Binds the dialog_select_product layout: a close control, a search input with its layout wrapper,
 * and two LinearLayout containers. Both inflate overloads end in bind, which checks the five child
 * ids in order and throws for the first absent one. When all are present, it builds the binding
 * through the private constructor.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

/**
 * Implements ViewBinding; its fields are final and set once, so the binding always reflects the
 * tree it was bound to.
 */
public final class DialogSelectProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final TextInputLayout etSearchLayout;

  /**
   * productsEmpty and productsList are typed LinearLayout, which gives callers addView,
   * removeAllViews and setVisibility on them directly.
   */
  @NonNull
  public final LinearLayout productsEmpty;

  @NonNull
  public final LinearLayout productsList;

  /**
   * Only bind calls this constructor, after every argument has passed a null check.
   */
  private DialogSelectProductBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnClose,
      @NonNull TextInputEditText etSearch, @NonNull TextInputLayout etSearchLayout,
      @NonNull LinearLayout productsEmpty, @NonNull LinearLayout productsList) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.etSearch = etSearch;
    this.etSearchLayout = etSearchLayout;
    this.productsEmpty = productsEmpty;
    this.productsList = productsList;
  }

  /**
   * Hands back the cast root LinearLayout, which is what a caller adds to its window or container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root's layout parameters be resolved
    // without adding the view. When attachToParent is true, parent must be non-null for the
    // addView call that follows.
    View root = inflater.inflate(R.layout.dialog_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id first, so a failed search breaks out with id naming that
    // view, and the remaining lookups do not run.
    missingId: {
      id = R.id.btn_close;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.et_search;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.et_search_layout;
      TextInputLayout etSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (etSearchLayout == null) {
        break missingId;
      }

      id = R.id.products_empty;
      LinearLayout productsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (productsEmpty == null) {
        break missingId;
      }

      id = R.id.products_list;
      LinearLayout productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      // Reached only when all five views were found; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new DialogSelectProductBinding((LinearLayout) rootView, btnClose, etSearch,
          etSearchLayout, productsEmpty, productsList);
    }
    // Only a break arrives here. The resource name has the package:type/name form, for example
    // ending in ":id/products_list" when that container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
