/*
 * Binds the fragment_search layout, exposing its root ConstraintLayout and twenty-five child views
 * as final fields. inflate creates the tree and delegates to bind. bind resolves each ID one after
 * another and builds the binding only when every lookup succeeds; otherwise it throws, naming the
 * first ID it could not find. The fields include three parallel sets of count, header, label and
 * list views (cust, prod, sup), plus separate recents, empty and results blocks. Showing, hiding
 * and filling these is left to the code that holds the binding.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivalia.finance.R;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. It is the view every lookup in bind is made against.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clearAllBtn is a TextView rather than a Button. Attaching a click listener is enough to make
   * it respond to taps.
   */
  @NonNull
  public final TextView clearAllBtn;

  /**
   * custCount, custHeader, custLabel and customerList form one set. The prod* and sup* fields
   * repeat the same four types, so code that fills one section can be reused for the others by
   * swapping in the matching fields.
   */
  @NonNull
  public final TextView custCount;

  @NonNull
  public final LinearLayout custHeader;

  @NonNull
  public final TextView custLabel;

  @NonNull
  public final LinearLayout customerList;

  /**
   * emptyBlock, recentsBlock and resultsBlock are independent LinearLayouts. The binding keeps
   * whatever visibility the layout gives them and never toggles them itself.
   */
  @NonNull
  public final LinearLayout emptyBlock;

  @NonNull
  public final TextView emptySubtitle;

  @NonNull
  public final TextView emptyTitle;

  /**
   * headerBack and searchClear are ImageButtons, so icon and click handling go through ImageView
   * and View APIs.
   */
  @NonNull
  public final ImageButton headerBack;

  @NonNull
  public final TextView prodCount;

  @NonNull
  public final LinearLayout prodHeader;

  @NonNull
  public final TextView prodLabel;

  @NonNull
  public final LinearLayout productList;

  @NonNull
  public final LinearLayout recentsBlock;

  @NonNull
  public final LinearLayout recentsList;

  @NonNull
  public final TextView recentsTitle;

  @NonNull
  public final LinearLayout resultsBlock;

  @NonNull
  public final ImageButton searchClear;

  @NonNull
  public final LinearLayout searchContent;

  /**
   * searchInput is a plain EditText, and this binding has no TextInputLayout wrapper for it.
   */
  @NonNull
  public final EditText searchInput;

  /**
   * A ScrollView holds at most one direct child, so extra content must go inside that child rather
   * than be added to searchScroll directly.
   */
  @NonNull
  public final ScrollView searchScroll;

  @NonNull
  public final TextView supCount;

  @NonNull
  public final LinearLayout supHeader;

  @NonNull
  public final TextView supLabel;

  @NonNull
  public final LinearLayout supplierList;

  /**
   * Called only from bind, once all twenty-five lookups have returned non-null views.
   */
  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView clearAllBtn,
      @NonNull TextView custCount, @NonNull LinearLayout custHeader, @NonNull TextView custLabel,
      @NonNull LinearLayout customerList, @NonNull LinearLayout emptyBlock,
      @NonNull TextView emptySubtitle, @NonNull TextView emptyTitle,
      @NonNull ImageButton headerBack, @NonNull TextView prodCount,
      @NonNull LinearLayout prodHeader, @NonNull TextView prodLabel,
      @NonNull LinearLayout productList, @NonNull LinearLayout recentsBlock,
      @NonNull LinearLayout recentsList, @NonNull TextView recentsTitle,
      @NonNull LinearLayout resultsBlock, @NonNull ImageButton searchClear,
      @NonNull LinearLayout searchContent, @NonNull EditText searchInput,
      @NonNull ScrollView searchScroll, @NonNull TextView supCount,
      @NonNull LinearLayout supHeader, @NonNull TextView supLabel,
      @NonNull LinearLayout supplierList) {
    this.rootView = rootView;
    this.clearAllBtn = clearAllBtn;
    this.custCount = custCount;
    this.custHeader = custHeader;
    this.custLabel = custLabel;
    this.customerList = customerList;
    this.emptyBlock = emptyBlock;
    this.emptySubtitle = emptySubtitle;
    this.emptyTitle = emptyTitle;
    this.headerBack = headerBack;
    this.prodCount = prodCount;
    this.prodHeader = prodHeader;
    this.prodLabel = prodLabel;
    this.productList = productList;
    this.recentsBlock = recentsBlock;
    this.recentsList = recentsList;
    this.recentsTitle = recentsTitle;
    this.resultsBlock = resultsBlock;
    this.searchClear = searchClear;
    this.searchContent = searchContent;
    this.searchInput = searchInput;
    this.searchScroll = searchScroll;
    this.supCount = supCount;
    this.supHeader = supHeader;
    this.supLabel = supLabel;
    this.supplierList = supplierList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout_ attributes do not produce
    // LayoutParams until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent, and the
    // parent still supplies LayoutParams. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // If attachToParent is true, a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached at this point, so a failing bind leaves it inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error can name the missing one.
    int id;
    // Any null lookup leaves this block through break, which skips the return and falls through to
    // the exception.
    missingId: {
      // The order here fixes which missing ID gets reported. Only the first miss is named, because
      // the block is left immediately.
      id = R.id.clear_all_btn;
      TextView clearAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearAllBtn == null) {
        break missingId;
      }

      id = R.id.cust_count;
      TextView custCount = ViewBindings.findChildViewById(rootView, id);
      if (custCount == null) {
        break missingId;
      }

      id = R.id.cust_header;
      LinearLayout custHeader = ViewBindings.findChildViewById(rootView, id);
      if (custHeader == null) {
        break missingId;
      }

      id = R.id.cust_label;
      TextView custLabel = ViewBindings.findChildViewById(rootView, id);
      if (custLabel == null) {
        break missingId;
      }

      id = R.id.customer_list;
      LinearLayout customerList = ViewBindings.findChildViewById(rootView, id);
      if (customerList == null) {
        break missingId;
      }

      id = R.id.empty_block;
      LinearLayout emptyBlock = ViewBindings.findChildViewById(rootView, id);
      if (emptyBlock == null) {
        break missingId;
      }

      id = R.id.empty_subtitle;
      TextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (emptySubtitle == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.header_back;
      ImageButton headerBack = ViewBindings.findChildViewById(rootView, id);
      if (headerBack == null) {
        break missingId;
      }

      id = R.id.prod_count;
      TextView prodCount = ViewBindings.findChildViewById(rootView, id);
      if (prodCount == null) {
        break missingId;
      }

      id = R.id.prod_header;
      LinearLayout prodHeader = ViewBindings.findChildViewById(rootView, id);
      if (prodHeader == null) {
        break missingId;
      }

      id = R.id.prod_label;
      TextView prodLabel = ViewBindings.findChildViewById(rootView, id);
      if (prodLabel == null) {
        break missingId;
      }

      id = R.id.product_list;
      LinearLayout productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.recents_block;
      LinearLayout recentsBlock = ViewBindings.findChildViewById(rootView, id);
      if (recentsBlock == null) {
        break missingId;
      }

      id = R.id.recents_list;
      LinearLayout recentsList = ViewBindings.findChildViewById(rootView, id);
      if (recentsList == null) {
        break missingId;
      }

      id = R.id.recents_title;
      TextView recentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (recentsTitle == null) {
        break missingId;
      }

      id = R.id.results_block;
      LinearLayout resultsBlock = ViewBindings.findChildViewById(rootView, id);
      if (resultsBlock == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageButton searchClear = ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_content;
      LinearLayout searchContent = ViewBindings.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_scroll;
      ScrollView searchScroll = ViewBindings.findChildViewById(rootView, id);
      if (searchScroll == null) {
        break missingId;
      }

      id = R.id.sup_count;
      TextView supCount = ViewBindings.findChildViewById(rootView, id);
      if (supCount == null) {
        break missingId;
      }

      id = R.id.sup_header;
      LinearLayout supHeader = ViewBindings.findChildViewById(rootView, id);
      if (supHeader == null) {
        break missingId;
      }

      id = R.id.sup_label;
      TextView supLabel = ViewBindings.findChildViewById(rootView, id);
      if (supLabel == null) {
        break missingId;
      }

      id = R.id.supplier_list;
      LinearLayout supplierList = ViewBindings.findChildViewById(rootView, id);
      if (supplierList == null) {
        break missingId;
      }

      // The unchecked cast assumes the fragment_search root is a ConstraintLayout. Any other root
      // type fails here with ClassCastException.
      return new FragmentSearchBinding((ConstraintLayout) rootView, clearAllBtn, custCount,
          custHeader, custLabel, customerList, emptyBlock, emptySubtitle, emptyTitle, headerBack,
          prodCount, prodHeader, prodLabel, productList, recentsBlock, recentsList, recentsTitle,
          resultsBlock, searchClear, searchContent, searchInput, searchScroll, supCount, supHeader,
          supLabel, supplierList);
    }
    // For example, if the first twenty-four lookups succeed and supplier_list is missing, id still
    // holds R.id.supplier_list and resolves to com.mivalia.finance:id/supplier_list.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of a partial binding, so a binding that is returned
    // always has every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
