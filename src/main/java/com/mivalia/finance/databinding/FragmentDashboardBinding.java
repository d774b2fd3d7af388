/*
 * Holds typed references to every view the dashboard layout needs, so callers reach them as fields
 * instead of looking each one up by id. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or hands an already inflated tree straight to bind.
 * bind looks up 85 child ids under the root in a fixed order. If any id is missing it throws a
 * NullPointerException naming the first one. Otherwise it passes every view plus the root to the
 * private constructor. The resulting object only stores references and never changes the views,
 * and getRoot returns the ScrollView that the whole tree hangs from.
 */
package com.mivalia.finance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.mivalia.finance.R;

/**
 * Implements ViewBinding so that code written against that interface can get the root through
 * getRoot without knowing this class. Every reference is final and set once in the constructor, so
 * a binding always points at the one view tree it was built from. Inflating again yields a new
 * tree and a new binding.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot. bind casts the view it
   * receives to ScrollView, so a tree whose root has another type fails with a ClassCastException
   * before this field is ever set.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appName;

  /**
   * Typed FrameLayout, like searchBtn and notifBtn, so callers use the FrameLayout API on it. If
   * the layout declared a class under this id that is not a FrameLayout, the assignment in bind
   * would fail with a ClassCastException.
   */
  @NonNull
  public final FrameLayout appsBtn;

  @NonNull
  public final TextView badgeCounter;

  @NonNull
  public final TextView balanceAmount;

  @NonNull
  public final MaterialCardView balanceCard;

  @NonNull
  public final TextView balanceChange;

  @NonNull
  public final TextView balanceLabel;

  /**
   * divider, qaDot and statsDot are held only as plain View, so the binding offers nothing beyond
   * the base View API for them, such as visibility or background.
   */
  @NonNull
  public final View divider;

  /**
   * dueBell and headerGlow are typed ImageView, while logo uses the ShapeableImageView subclass
   * from Material Components.
   */
  @NonNull
  public final ImageView dueBell;

  @NonNull
  public final MaterialCardView dueCard;

  @NonNull
  public final LinearLayout dueCardContent;

  /**
   * The due fields (dueCard, dueCardContent, dueEmpty, dueHeader, dueRows, dueViewAll) match the
   * tx fields further down one for one in type, with dueBell as the only extra. Both groups expose
   * separate LinearLayouts for an empty state and for rows.
   */
  @NonNull
  public final LinearLayout dueEmpty;

  @NonNull
  public final LinearLayout dueHeader;

  @NonNull
  public final LinearLayout dueRows;

  @NonNull
  public final TextView dueViewAll;

  @NonNull
  public final TextView expenseAmount;

  /**
   * The only ConstraintLayout reference here, and the only reason the binding imports the androidx
   * ConstraintLayout class.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView headerGlow;

  /**
   * The only ImageButton reference. Unlike the FrameLayout buttons, it is typed as a button class
   * itself.
   */
  @NonNull
  public final ImageButton hideBalanceBtn;

  /**
   * incomeAmount, expenseAmount and profitAmount are plain TextViews. The binding holds no
   * numbers, so what they show is whatever text a caller sets.
   */
  @NonNull
  public final TextView incomeAmount;

  @NonNull
  public final ShapeableImageView logo;

  @NonNull
  public final FrameLayout notifBtn;

  @NonNull
  public final TextView profitAmount;

  /**
   * Eight MaterialCardView fields carry the qa prefix (cashbox, coupons, customer, expense, sale,
   * stock, supplier, tools), alongside qaRow1 and qaRow2. Fields are declared in alphabetical
   * order of their names, so declaration order follows the names, not the layout.
   */
  @NonNull
  public final MaterialCardView qaCashbox;

  @NonNull
  public final MaterialCardView qaCoupons;

  @NonNull
  public final MaterialCardView qaCustomer;

  @NonNull
  public final View qaDot;

  @NonNull
  public final MaterialCardView qaExpense;

  /**
   * qaLabel and qaDot pair with statsLabel and statsDot. Each of those two groups exposes a
   * TextView label and a plain View dot of the same types.
   */
  @NonNull
  public final TextView qaLabel;

  @NonNull
  public final LinearLayout qaRow1;

  @NonNull
  public final LinearLayout qaRow2;

  @NonNull
  public final MaterialCardView qaSale;

  @NonNull
  public final MaterialCardView qaStock;

  @NonNull
  public final MaterialCardView qaSupplier;

  @NonNull
  public final MaterialCardView qaTools;

  @NonNull
  public final FrameLayout searchBtn;

  /**
   * Each statistic appears as a triple: a MaterialCardView card, a FrameLayout chip and a TextView
   * value. There are eleven triples: customers, expense, growth, low stock, monthly, pending,
   * products, profit, sales, suppliers and weekly. For monthly and weekly the card field ends in
   * Income instead of the bare name, so the naming pattern differs for those two.
   */
  @NonNull
  public final MaterialCardView statCustomers;

  @NonNull
  public final FrameLayout statCustomersChip;

  @NonNull
  public final TextView statCustomersValue;

  @NonNull
  public final MaterialCardView statExpense;

  @NonNull
  public final FrameLayout statExpenseChip;

  @NonNull
  public final TextView statExpenseValue;

  @NonNull
  public final MaterialCardView statGrowth;

  @NonNull
  public final FrameLayout statGrowthChip;

  @NonNull
  public final TextView statGrowthValue;

  @NonNull
  public final MaterialCardView statLowStock;

  @NonNull
  public final FrameLayout statLowStockChip;

  @NonNull
  public final TextView statLowStockValue;

  @NonNull
  public final FrameLayout statMonthlyChip;

  @NonNull
  public final MaterialCardView statMonthlyIncome;

  @NonNull
  public final TextView statMonthlyValue;

  @NonNull
  public final MaterialCardView statPending;

  @NonNull
  public final FrameLayout statPendingChip;

  @NonNull
  public final TextView statPendingValue;

  @NonNull
  public final MaterialCardView statProducts;

  @NonNull
  public final FrameLayout statProductsChip;

  @NonNull
  public final TextView statProductsValue;

  @NonNull
  public final MaterialCardView statProfit;

  @NonNull
  public final FrameLayout statProfitChip;

  @NonNull
  public final TextView statProfitValue;

  @NonNull
  public final MaterialCardView statSales;

  @NonNull
  public final FrameLayout statSalesChip;

  @NonNull
  public final TextView statSalesValue;

  @NonNull
  public final MaterialCardView statSuppliers;

  @NonNull
  public final FrameLayout statSuppliersChip;

  @NonNull
  public final TextView statSuppliersValue;

  @NonNull
  public final FrameLayout statWeeklyChip;

  @NonNull
  public final MaterialCardView statWeeklyIncome;

  @NonNull
  public final TextView statWeeklyValue;

  @NonNull
  public final View statsDot;

  @NonNull
  public final TextView statsLabel;

  /**
   * Four stats rows sit beside eleven stat cards, but the binding does not record which card
   * belongs to which row.
   */
  @NonNull
  public final LinearLayout statsRow1;

  @NonNull
  public final LinearLayout statsRow2;

  @NonNull
  public final LinearLayout statsRow3;

  @NonNull
  public final LinearLayout statsRow4;

  @NonNull
  public final LinearLayout summaryRow;

  @NonNull
  public final TextView todayExpense;

  @NonNull
  public final TextView todayIncome;

  @NonNull
  public final LinearLayout todayRow;

  /**
   * Same shape as the due group above, without a bell. Code that fills one group can use the same
   * field types for the other.
   */
  @NonNull
  public final MaterialCardView txCard;

  @NonNull
  public final LinearLayout txCardContent;

  @NonNull
  public final LinearLayout txEmpty;

  @NonNull
  public final LinearLayout txHeader;

  @NonNull
  public final LinearLayout txRows;

  @NonNull
  public final TextView txViewAll;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. It copies arguments to fields one by one with no checks of its own. Most parameters
   * share a type (many MaterialCardView, TextView and LinearLayout), so swapping two of the same
   * type would still compile and silently bind the wrong views.
   */
  private FragmentDashboardBinding(@NonNull ScrollView rootView, @NonNull TextView appName,
      @NonNull FrameLayout appsBtn, @NonNull TextView badgeCounter,
      @NonNull TextView balanceAmount, @NonNull MaterialCardView balanceCard,
      @NonNull TextView balanceChange, @NonNull TextView balanceLabel, @NonNull View divider,
      @NonNull ImageView dueBell, @NonNull MaterialCardView dueCard,
      @NonNull LinearLayout dueCardContent, @NonNull LinearLayout dueEmpty,
      @NonNull LinearLayout dueHeader, @NonNull LinearLayout dueRows,
      @NonNull TextView dueViewAll, @NonNull TextView expenseAmount,
      @NonNull ConstraintLayout header, @NonNull ImageView headerGlow,
      @NonNull ImageButton hideBalanceBtn, @NonNull TextView incomeAmount,
      @NonNull ShapeableImageView logo, @NonNull FrameLayout notifBtn,
      @NonNull TextView profitAmount, @NonNull MaterialCardView qaCashbox,
      @NonNull MaterialCardView qaCoupons, @NonNull MaterialCardView qaCustomer,
      @NonNull View qaDot, @NonNull MaterialCardView qaExpense, @NonNull TextView qaLabel,
      @NonNull LinearLayout qaRow1, @NonNull LinearLayout qaRow2,
      @NonNull MaterialCardView qaSale, @NonNull MaterialCardView qaStock,
      @NonNull MaterialCardView qaSupplier, @NonNull MaterialCardView qaTools,
      @NonNull FrameLayout searchBtn, @NonNull MaterialCardView statCustomers,
      @NonNull FrameLayout statCustomersChip, @NonNull TextView statCustomersValue,
      @NonNull MaterialCardView statExpense, @NonNull FrameLayout statExpenseChip,
      @NonNull TextView statExpenseValue, @NonNull MaterialCardView statGrowth,
      @NonNull FrameLayout statGrowthChip, @NonNull TextView statGrowthValue,
      @NonNull MaterialCardView statLowStock, @NonNull FrameLayout statLowStockChip,
      @NonNull TextView statLowStockValue, @NonNull FrameLayout statMonthlyChip,
      @NonNull MaterialCardView statMonthlyIncome, @NonNull TextView statMonthlyValue,
      @NonNull MaterialCardView statPending, @NonNull FrameLayout statPendingChip,
      @NonNull TextView statPendingValue, @NonNull MaterialCardView statProducts,
      @NonNull FrameLayout statProductsChip, @NonNull TextView statProductsValue,
      @NonNull MaterialCardView statProfit, @NonNull FrameLayout statProfitChip,
      @NonNull TextView statProfitValue, @NonNull MaterialCardView statSales,
      @NonNull FrameLayout statSalesChip, @NonNull TextView statSalesValue,
      @NonNull MaterialCardView statSuppliers, @NonNull FrameLayout statSuppliersChip,
      @NonNull TextView statSuppliersValue, @NonNull FrameLayout statWeeklyChip,
      @NonNull MaterialCardView statWeeklyIncome, @NonNull TextView statWeeklyValue,
      @NonNull View statsDot, @NonNull TextView statsLabel, @NonNull LinearLayout statsRow1,
      @NonNull LinearLayout statsRow2, @NonNull LinearLayout statsRow3,
      @NonNull LinearLayout statsRow4, @NonNull LinearLayout summaryRow,
      @NonNull TextView todayExpense, @NonNull TextView todayIncome,
      @NonNull LinearLayout todayRow, @NonNull MaterialCardView txCard,
      @NonNull LinearLayout txCardContent, @NonNull LinearLayout txEmpty,
      @NonNull LinearLayout txHeader, @NonNull LinearLayout txRows, @NonNull TextView txViewAll) {
    // Assignments only: no listeners, text or visibility are touched, so building a binding has no
    // visible effect.
    this.rootView = rootView;
    this.appName = appName;
    this.appsBtn = appsBtn;
    this.badgeCounter = badgeCounter;
    this.balanceAmount = balanceAmount;
    this.balanceCard = balanceCard;
    this.balanceChange = balanceChange;
    this.balanceLabel = balanceLabel;
    this.divider = divider;
    this.dueBell = dueBell;
    this.dueCard = dueCard;
    this.dueCardContent = dueCardContent;
    this.dueEmpty = dueEmpty;
    this.dueHeader = dueHeader;
    this.dueRows = dueRows;
    this.dueViewAll = dueViewAll;
    this.expenseAmount = expenseAmount;
    this.header = header;
    this.headerGlow = headerGlow;
    this.hideBalanceBtn = hideBalanceBtn;
    this.incomeAmount = incomeAmount;
    this.logo = logo;
    this.notifBtn = notifBtn;
    this.profitAmount = profitAmount;
    this.qaCashbox = qaCashbox;
    this.qaCoupons = qaCoupons;
    this.qaCustomer = qaCustomer;
    this.qaDot = qaDot;
    this.qaExpense = qaExpense;
    this.qaLabel = qaLabel;
    this.qaRow1 = qaRow1;
    this.qaRow2 = qaRow2;
    this.qaSale = qaSale;
    this.qaStock = qaStock;
    this.qaSupplier = qaSupplier;
    this.qaTools = qaTools;
    this.searchBtn = searchBtn;
    this.statCustomers = statCustomers;
    this.statCustomersChip = statCustomersChip;
    this.statCustomersValue = statCustomersValue;
    this.statExpense = statExpense;
    this.statExpenseChip = statExpenseChip;
    this.statExpenseValue = statExpenseValue;
    this.statGrowth = statGrowth;
    this.statGrowthChip = statGrowthChip;
    this.statGrowthValue = statGrowthValue;
    this.statLowStock = statLowStock;
    this.statLowStockChip = statLowStockChip;
    this.statLowStockValue = statLowStockValue;
    this.statMonthlyChip = statMonthlyChip;
    this.statMonthlyIncome = statMonthlyIncome;
    this.statMonthlyValue = statMonthlyValue;
    this.statPending = statPending;
    this.statPendingChip = statPendingChip;
    this.statPendingValue = statPendingValue;
    this.statProducts = statProducts;
    this.statProductsChip = statProductsChip;
    this.statProductsValue = statProductsValue;
    this.statProfit = statProfit;
    this.statProfitChip = statProfitChip;
    this.statProfitValue = statProfitValue;
    this.statSales = statSales;
    this.statSalesChip = statSalesChip;
    this.statSalesValue = statSalesValue;
    this.statSuppliers = statSuppliers;
    this.statSuppliersChip = statSuppliersChip;
    this.statSuppliersValue = statSuppliersValue;
    this.statWeeklyChip = statWeeklyChip;
    this.statWeeklyIncome = statWeeklyIncome;
    this.statWeeklyValue = statWeeklyValue;
    this.statsDot = statsDot;
    this.statsLabel = statsLabel;
    this.statsRow1 = statsRow1;
    this.statsRow2 = statsRow2;
    this.statsRow3 = statsRow3;
    this.statsRow4 = statsRow4;
    this.summaryRow = summaryRow;
    this.todayExpense = todayExpense;
    this.todayIncome = todayIncome;
    this.todayRow = todayRow;
    this.txCard = txCard;
    this.txCardContent = txCardContent;
    this.txEmpty = txEmpty;
    this.txHeader = txHeader;
    this.txRows = txRows;
    this.txViewAll = txViewAll;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns ScrollView instead of View, so callers
   * get the scroll container without a cast. It is the same object that was passed to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. With a null parent, the inflater does not turn the root's
   * layout_ attributes into LayoutParams, so the root gets default params when a caller later adds
   * it to a container.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing attachToParent false keeps the other overload from calling addView on the null
    // parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the dashboard layout and binds it. parent may be null only when attachToParent is
   * false. When it is true the code calls parent.addView, so a null parent throws a
   * NullPointerException before any lookup runs.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when the caller asked to attach. A non-null parent
    // is still used to build LayoutParams for the root. The inflater then returns the inflated
    // root itself rather than the parent, and the root is what bind needs.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      // Attaching here after inflation ends in the same tree as letting the inflater attach, while
      // root keeps pointing at the ScrollView. The view is added before bind runs, so if bind then
      // throws, the tree stays inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Turns an existing view tree into a binding. The tree needs a ScrollView root and a view of the
   * declared class under each of the 85 ids below. A view of another class under an expected id
   * throws ClassCastException at its assignment, and a missing id throws NullPointerException
   * after the labeled block. The lookups do not depend on each other, so their order only decides
   * which missing id is reported first.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // Labeled block used as a forward jump. Every failed lookup breaks out with id still holding
    // the id that failed. The success path returns from inside, so the code after the block runs
    // only on failure.
    missingId: {
      // id is set before each lookup, so whichever break fires, it already names the right view.
      // For example, a tree lacking only due_rows passes the first thirteen lookups (app_name
      // through due_header). On the fourteenth, id becomes R.id.due_rows, the lookup returns null,
      // the block breaks, and the exception reports due_rows.
      id = R.id.app_name;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when no view carries the id. Its generic return type lets the result land
      // in a typed local without an explicit cast.
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.apps_btn;
      FrameLayout appsBtn = ViewBindings.findChildViewById(rootView, id);
      if (appsBtn == null) {
        break missingId;
      }

      id = R.id.badge_counter;
      TextView badgeCounter = ViewBindings.findChildViewById(rootView, id);
      if (badgeCounter == null) {
        break missingId;
      }

      id = R.id.balance_amount;
      TextView balanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (balanceAmount == null) {
        break missingId;
      }

      id = R.id.balance_card;
      MaterialCardView balanceCard = ViewBindings.findChildViewById(rootView, id);
      if (balanceCard == null) {
        break missingId;
      }

      id = R.id.balance_change;
      TextView balanceChange = ViewBindings.findChildViewById(rootView, id);
      if (balanceChange == null) {
        break missingId;
      }

      id = R.id.balance_label;
      TextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      // Looked up as plain View, so any view class under this id is accepted and no
      // ClassCastException can arise here, unlike the typed lookups.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.due_bell;
      ImageView dueBell = ViewBindings.findChildViewById(rootView, id);
      if (dueBell == null) {
        break missingId;
      }

      id = R.id.due_card;
      MaterialCardView dueCard = ViewBindings.findChildViewById(rootView, id);
      if (dueCard == null) {
        break missingId;
      }

      id = R.id.due_card_content;
      LinearLayout dueCardContent = ViewBindings.findChildViewById(rootView, id);
      if (dueCardContent == null) {
        break missingId;
      }

      id = R.id.due_empty;
      LinearLayout dueEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dueEmpty == null) {
        break missingId;
      }

      id = R.id.due_header;
      LinearLayout dueHeader = ViewBindings.findChildViewById(rootView, id);
      if (dueHeader == null) {
        break missingId;
      }

      id = R.id.due_rows;
      LinearLayout dueRows = ViewBindings.findChildViewById(rootView, id);
      if (dueRows == null) {
        break missingId;
      }

      id = R.id.due_view_all;
      TextView dueViewAll = ViewBindings.findChildViewById(rootView, id);
      if (dueViewAll == null) {
        break missingId;
      }

      id = R.id.expense_amount;
      TextView expenseAmount = ViewBindings.findChildViewById(rootView, id);
      if (expenseAmount == null) {
        break missingId;
      }

      // A ConstraintLayout or any subclass of it passes this assignment. Any other class under
      // this id fails here.
      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_glow;
      ImageView headerGlow = ViewBindings.findChildViewById(rootView, id);
      if (headerGlow == null) {
        break missingId;
      }

      id = R.id.hide_balance_btn;
      ImageButton hideBalanceBtn = ViewBindings.findChildViewById(rootView, id);
      if (hideBalanceBtn == null) {
        break missingId;
      }

      id = R.id.income_amount;
      TextView incomeAmount = ViewBindings.findChildViewById(rootView, id);
      if (incomeAmount == null) {
        break missingId;
      }

      id = R.id.logo;
      ShapeableImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.notif_btn;
      FrameLayout notifBtn = ViewBindings.findChildViewById(rootView, id);
      if (notifBtn == null) {
        break missingId;
      }

      id = R.id.profit_amount;
      TextView profitAmount = ViewBindings.findChildViewById(rootView, id);
      if (profitAmount == null) {
        break missingId;
      }

      id = R.id.qa_cashbox;
      MaterialCardView qaCashbox = ViewBindings.findChildViewById(rootView, id);
      if (qaCashbox == null) {
        break missingId;
      }

      id = R.id.qa_coupons;
      MaterialCardView qaCoupons = ViewBindings.findChildViewById(rootView, id);
      if (qaCoupons == null) {
        break missingId;
      }

      id = R.id.qa_customer;
      MaterialCardView qaCustomer = ViewBindings.findChildViewById(rootView, id);
      if (qaCustomer == null) {
        break missingId;
      }

      id = R.id.qa_dot;
      View qaDot = ViewBindings.findChildViewById(rootView, id);
      if (qaDot == null) {
        break missingId;
      }

      id = R.id.qa_expense;
      MaterialCardView qaExpense = ViewBindings.findChildViewById(rootView, id);
      if (qaExpense == null) {
        break missingId;
      }

      id = R.id.qa_label;
      TextView qaLabel = ViewBindings.findChildViewById(rootView, id);
      if (qaLabel == null) {
        break missingId;
      }

      id = R.id.qa_row1;
      LinearLayout qaRow1 = ViewBindings.findChildViewById(rootView, id);
      if (qaRow1 == null) {
        break missingId;
      }

      id = R.id.qa_row2;
      LinearLayout qaRow2 = ViewBindings.findChildViewById(rootView, id);
      if (qaRow2 == null) {
        break missingId;
      }

      id = R.id.qa_sale;
      MaterialCardView qaSale = ViewBindings.findChildViewById(rootView, id);
      if (qaSale == null) {
        break missingId;
      }

      id = R.id.qa_stock;
      MaterialCardView qaStock = ViewBindings.findChildViewById(rootView, id);
      if (qaStock == null) {
        break missingId;
      }

      id = R.id.qa_supplier;
      MaterialCardView qaSupplier = ViewBindings.findChildViewById(rootView, id);
      if (qaSupplier == null) {
        break missingId;
      }

      id = R.id.qa_tools;
      MaterialCardView qaTools = ViewBindings.findChildViewById(rootView, id);
      if (qaTools == null) {
        break missingId;
      }

      id = R.id.search_btn;
      FrameLayout searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.stat_customers;
      MaterialCardView statCustomers = ViewBindings.findChildViewById(rootView, id);
      if (statCustomers == null) {
        break missingId;
      }

      id = R.id.stat_customers_chip;
      FrameLayout statCustomersChip = ViewBindings.findChildViewById(rootView, id);
      if (statCustomersChip == null) {
        break missingId;
      }

      id = R.id.stat_customers_value;
      TextView statCustomersValue = ViewBindings.findChildViewById(rootView, id);
      if (statCustomersValue == null) {
        break missingId;
      }

      id = R.id.stat_expense;
      MaterialCardView statExpense = ViewBindings.findChildViewById(rootView, id);
      if (statExpense == null) {
        break missingId;
      }

      id = R.id.stat_expense_chip;
      FrameLayout statExpenseChip = ViewBindings.findChildViewById(rootView, id);
      if (statExpenseChip == null) {
        break missingId;
      }

      id = R.id.stat_expense_value;
      TextView statExpenseValue = ViewBindings.findChildViewById(rootView, id);
      if (statExpenseValue == null) {
        break missingId;
      }

      id = R.id.stat_growth;
      MaterialCardView statGrowth = ViewBindings.findChildViewById(rootView, id);
      if (statGrowth == null) {
        break missingId;
      }

      id = R.id.stat_growth_chip;
      FrameLayout statGrowthChip = ViewBindings.findChildViewById(rootView, id);
      if (statGrowthChip == null) {
        break missingId;
      }

      id = R.id.stat_growth_value;
      TextView statGrowthValue = ViewBindings.findChildViewById(rootView, id);
      if (statGrowthValue == null) {
        break missingId;
      }

      id = R.id.stat_low_stock;
      MaterialCardView statLowStock = ViewBindings.findChildViewById(rootView, id);
      if (statLowStock == null) {
        break missingId;
      }

      id = R.id.stat_low_stock_chip;
      FrameLayout statLowStockChip = ViewBindings.findChildViewById(rootView, id);
      if (statLowStockChip == null) {
        break missingId;
      }

      id = R.id.stat_low_stock_value;
      TextView statLowStockValue = ViewBindings.findChildViewById(rootView, id);
      if (statLowStockValue == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the ids, which is why stat_monthly_chip is
      // checked before stat_monthly_income.
      id = R.id.stat_monthly_chip;
      FrameLayout statMonthlyChip = ViewBindings.findChildViewById(rootView, id);
      if (statMonthlyChip == null) {
        break missingId;
      }

      id = R.id.stat_monthly_income;
      MaterialCardView statMonthlyIncome = ViewBindings.findChildViewById(rootView, id);
      if (statMonthlyIncome == null) {
        break missingId;
      }

      id = R.id.stat_monthly_value;
      TextView statMonthlyValue = ViewBindings.findChildViewById(rootView, id);
      if (statMonthlyValue == null) {
        break missingId;
      }

      id = R.id.stat_pending;
      MaterialCardView statPending = ViewBindings.findChildViewById(rootView, id);
      if (statPending == null) {
        break missingId;
      }

      id = R.id.stat_pending_chip;
      FrameLayout statPendingChip = ViewBindings.findChildViewById(rootView, id);
      if (statPendingChip == null) {
        break missingId;
      }

      id = R.id.stat_pending_value;
      TextView statPendingValue = ViewBindings.findChildViewById(rootView, id);
      if (statPendingValue == null) {
        break missingId;
      }

      id = R.id.stat_products;
      MaterialCardView statProducts = ViewBindings.findChildViewById(rootView, id);
      if (statProducts == null) {
        break missingId;
      }

      id = R.id.stat_products_chip;
      FrameLayout statProductsChip = ViewBindings.findChildViewById(rootView, id);
      if (statProductsChip == null) {
        break missingId;
      }

      id = R.id.stat_products_value;
      TextView statProductsValue = ViewBindings.findChildViewById(rootView, id);
      if (statProductsValue == null) {
        break missingId;
      }

      id = R.id.stat_profit;
      MaterialCardView statProfit = ViewBindings.findChildViewById(rootView, id);
      if (statProfit == null) {
        break missingId;
      }

      id = R.id.stat_profit_chip;
      FrameLayout statProfitChip = ViewBindings.findChildViewById(rootView, id);
      if (statProfitChip == null) {
        break missingId;
      }

      id = R.id.stat_profit_value;
      TextView statProfitValue = ViewBindings.findChildViewById(rootView, id);
      if (statProfitValue == null) {
        break missingId;
      }

      id = R.id.stat_sales;
      MaterialCardView statSales = ViewBindings.findChildViewById(rootView, id);
      if (statSales == null) {
        break missingId;
      }

      id = R.id.stat_sales_chip;
      FrameLayout statSalesChip = ViewBindings.findChildViewById(rootView, id);
      if (statSalesChip == null) {
        break missingId;
      }

      id = R.id.stat_sales_value;
      TextView statSalesValue = ViewBindings.findChildViewById(rootView, id);
      if (statSalesValue == null) {
        break missingId;
      }

      id = R.id.stat_suppliers;
      MaterialCardView statSuppliers = ViewBindings.findChildViewById(rootView, id);
      if (statSuppliers == null) {
        break missingId;
      }

      id = R.id.stat_suppliers_chip;
      FrameLayout statSuppliersChip = ViewBindings.findChildViewById(rootView, id);
      if (statSuppliersChip == null) {
        break missingId;
      }

      id = R.id.stat_suppliers_value;
      TextView statSuppliersValue = ViewBindings.findChildViewById(rootView, id);
      if (statSuppliersValue == null) {
        break missingId;
      }

      id = R.id.stat_weekly_chip;
      FrameLayout statWeeklyChip = ViewBindings.findChildViewById(rootView, id);
      if (statWeeklyChip == null) {
        break missingId;
      }

      id = R.id.stat_weekly_income;
      MaterialCardView statWeeklyIncome = ViewBindings.findChildViewById(rootView, id);
      if (statWeeklyIncome == null) {
        break missingId;
      }

      id = R.id.stat_weekly_value;
      TextView statWeeklyValue = ViewBindings.findChildViewById(rootView, id);
      if (statWeeklyValue == null) {
        break missingId;
      }

      id = R.id.stats_dot;
      View statsDot = ViewBindings.findChildViewById(rootView, id);
      if (statsDot == null) {
        break missingId;
      }

      id = R.id.stats_label;
      TextView statsLabel = ViewBindings.findChildViewById(rootView, id);
      if (statsLabel == null) {
        break missingId;
      }

      id = R.id.stats_row1;
      LinearLayout statsRow1 = ViewBindings.findChildViewById(rootView, id);
      if (statsRow1 == null) {
        break missingId;
      }

      id = R.id.stats_row2;
      LinearLayout statsRow2 = ViewBindings.findChildViewById(rootView, id);
      if (statsRow2 == null) {
        break missingId;
      }

      id = R.id.stats_row3;
      LinearLayout statsRow3 = ViewBindings.findChildViewById(rootView, id);
      if (statsRow3 == null) {
        break missingId;
      }

      id = R.id.stats_row4;
      LinearLayout statsRow4 = ViewBindings.findChildViewById(rootView, id);
      if (statsRow4 == null) {
        break missingId;
      }

      id = R.id.summary_row;
      LinearLayout summaryRow = ViewBindings.findChildViewById(rootView, id);
      if (summaryRow == null) {
        break missingId;
      }

      id = R.id.today_expense;
      TextView todayExpense = ViewBindings.findChildViewById(rootView, id);
      if (todayExpense == null) {
        break missingId;
      }

      id = R.id.today_income;
      TextView todayIncome = ViewBindings.findChildViewById(rootView, id);
      if (todayIncome == null) {
        break missingId;
      }

      id = R.id.today_row;
      LinearLayout todayRow = ViewBindings.findChildViewById(rootView, id);
      if (todayRow == null) {
        break missingId;
      }

      id = R.id.tx_card;
      MaterialCardView txCard = ViewBindings.findChildViewById(rootView, id);
      if (txCard == null) {
        break missingId;
      }

      id = R.id.tx_card_content;
      LinearLayout txCardContent = ViewBindings.findChildViewById(rootView, id);
      if (txCardContent == null) {
        break missingId;
      }

      id = R.id.tx_empty;
      LinearLayout txEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txEmpty == null) {
        break missingId;
      }

      id = R.id.tx_header;
      LinearLayout txHeader = ViewBindings.findChildViewById(rootView, id);
      if (txHeader == null) {
        break missingId;
      }

      id = R.id.tx_rows;
      LinearLayout txRows = ViewBindings.findChildViewById(rootView, id);
      if (txRows == null) {
        break missingId;
      }

      // Last lookup. Getting past this check means all 85 views exist with the expected classes.
      id = R.id.tx_view_all;
      TextView txViewAll = ViewBindings.findChildViewById(rootView, id);
      if (txViewAll == null) {
        break missingId;
      }

      // The only exit on success. The cast of rootView to ScrollView happens here, after every
      // child lookup. So a tree with a wrong root type and a missing child reports the missing id,
      // while a complete tree with a wrong root type throws ClassCastException.
      return new FragmentDashboardBinding((ScrollView) rootView, appName, appsBtn, badgeCounter,
          balanceAmount, balanceCard, balanceChange, balanceLabel, divider, dueBell, dueCard,
          dueCardContent, dueEmpty, dueHeader, dueRows, dueViewAll, expenseAmount, header,
          headerGlow, hideBalanceBtn, incomeAmount, logo, notifBtn, profitAmount, qaCashbox,
          qaCoupons, qaCustomer, qaDot, qaExpense, qaLabel, qaRow1, qaRow2, qaSale, qaStock,
          qaSupplier, qaTools, searchBtn, statCustomers, statCustomersChip, statCustomersValue,
          statExpense, statExpenseChip, statExpenseValue, statGrowth, statGrowthChip,
          statGrowthValue, statLowStock, statLowStockChip, statLowStockValue, statMonthlyChip,
          statMonthlyIncome, statMonthlyValue, statPending, statPendingChip, statPendingValue,
          statProducts, statProductsChip, statProductsValue, statProfit, statProfitChip,
          statProfitValue, statSales, statSalesChip, statSalesValue, statSuppliers,
          statSuppliersChip, statSuppliersValue, statWeeklyChip, statWeeklyIncome, statWeeklyValue,
          statsDot, statsLabel, statsRow1, statsRow2, statsRow3, statsRow4, summaryRow, todayExpense,
          todayIncome, todayRow, txCard, txCardContent, txEmpty, txHeader, txRows, txViewAll);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, of the form package:type/entry. The message then names the view by its layout id
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing an unchecked exception means callers need no try/catch. No binding is ever returned
    // with a null field: a tree missing any view produces no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
