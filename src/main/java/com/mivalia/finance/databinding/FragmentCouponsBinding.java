/*
 * Wraps the views of the coupons layout in typed final fields, so callers do not look them up
 * again and again. Control enters through an inflate overload, which builds
 * R.layout.fragment_coupons and hands its root to bind, or through bind directly when the tree
 * already exists. bind searches for every required child by ID in a fixed order and builds the
 * object only once all sixteen are found, so a returned instance never holds a null view. The root
 * must be a ConstraintLayout, because bind casts it to that type.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.mivalia.finance.R;

/**
 * No method here changes a field after the constructor runs, so every reference keeps pointing at
 * the view that bind found.
 */
public final class FragmentCouponsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddCoupon;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final MaterialButton btnFilterActive;

  @NonNull
  public final MaterialButton btnFilterAll;

  @NonNull
  public final MaterialButton btnFilterInactive;

  @NonNull
  public final FrameLayout btnSearch;

  @NonNull
  public final LinearLayout couponEmpty;

  /**
   * couponList and couponEmpty are both bound whatever their state, and nothing here shows or
   * hides either one, so their visibility is up to the caller.
   */
  @NonNull
  public final RecyclerView couponList;

  /**
   * The three filter buttons get their own fields as well as filterGroup, so a caller can reach
   * one button or the group as a whole.
   */
  @NonNull
  public final MaterialButtonToggleGroup filterGroup;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final TextView statActive;

  @NonNull
  public final TextView statDiscounts;

  @NonNull
  public final TextView statTotal;

  @NonNull
  public final MaterialCardView statsCard;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the only way to create an instance, and that is what
   * guarantees every field holds a view that was found.
   */
  private FragmentCouponsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddCoupon, @NonNull FrameLayout btnBack,
      @NonNull MaterialButton btnFilterActive, @NonNull MaterialButton btnFilterAll,
      @NonNull MaterialButton btnFilterInactive, @NonNull FrameLayout btnSearch,
      @NonNull LinearLayout couponEmpty, @NonNull RecyclerView couponList,
      @NonNull MaterialButtonToggleGroup filterGroup, @NonNull EditText searchField,
      @NonNull TextView statActive, @NonNull TextView statDiscounts, @NonNull TextView statTotal,
      @NonNull MaterialCardView statsCard, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAddCoupon = btnAddCoupon;
    this.btnBack = btnBack;
    this.btnFilterActive = btnFilterActive;
    this.btnFilterAll = btnFilterAll;
    this.btnFilterInactive = btnFilterInactive;
    this.btnSearch = btnSearch;
    this.couponEmpty = couponEmpty;
    this.couponList = couponList;
    this.filterGroup = filterGroup;
    this.searchField = searchField;
    this.statActive = statActive;
    this.statDiscounts = statDiscounts;
    this.statTotal = statTotal;
    this.statsCard = statsCard;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout parameters from a container
    // and stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent but forcing attach to false lets the inflater build layout parameters that
    // suit that parent without adding the view. bind therefore always receives the layout root
    // itself and not the parent.
    View root = inflater.inflate(R.layout.fragment_coupons, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before it searches, so when a search returns null and the break leaves
    // the block, id still names the missing view. For example, if btn_add_coupon and btn_back are
    // found but btn_filter_active is not, the break fires with id equal to R.id.btn_filter_active
    // and none of the later searches run.
    missingId: {
      id = R.id.btn_add_coupon;
      MaterialButton btnAddCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCoupon == null) {
        break missingId;
      }

      id = R.id.btn_back;
      FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_filter_active;
      MaterialButton btnFilterActive = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterActive == null) {
        break missingId;
      }

      id = R.id.btn_filter_all;
      MaterialButton btnFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterAll == null) {
        break missingId;
      }

      id = R.id.btn_filter_inactive;
      MaterialButton btnFilterInactive = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterInactive == null) {
        break missingId;
      }

      id = R.id.btn_search;
      FrameLayout btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.coupon_empty;
      LinearLayout couponEmpty = ViewBindings.findChildViewById(rootView, id);
      if (couponEmpty == null) {
        break missingId;
      }

      id = R.id.coupon_list;
      RecyclerView couponList = ViewBindings.findChildViewById(rootView, id);
      if (couponList == null) {
        break missingId;
      }

      id = R.id.filter_group;
      MaterialButtonToggleGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.search_field;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.stat_active;
      TextView statActive = ViewBindings.findChildViewById(rootView, id);
      if (statActive == null) {
        break missingId;
      }

      id = R.id.stat_discounts;
      TextView statDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (statDiscounts == null) {
        break missingId;
      }

      id = R.id.stat_total;
      TextView statTotal = ViewBindings.findChildViewById(rootView, id);
      if (statTotal == null) {
        break missingId;
      }

      id = R.id.stats_card;
      MaterialCardView statsCard = ViewBindings.findChildViewById(rootView, id);
      if (statsCard == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only after all sixteen searches succeed. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentCouponsBinding((ConstraintLayout) rootView, btnAddCoupon, btnBack,
          btnFilterActive, btnFilterAll, btnFilterInactive, btnSearch, couponEmpty, couponList,
          filterGroup, searchField, statActive, statDiscounts, statTotal, statsCard, subtitle,
          title);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message. Only
    // the first missing view is reported, because the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
