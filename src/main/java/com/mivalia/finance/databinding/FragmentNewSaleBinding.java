/*
 * Collects typed references to the sale-entry views of the fragment_new_sale layout so screen code
 * can use them without doing its own lookups. Callers reach it in one of two ways: through an
 * inflate overload, which always ends by calling bind, or by calling bind directly on a root view
 * that is already inflated. bind looks up every required child by resource ID in a fixed order and
 * builds the object only when all 27 are found. The first miss stops the search and throws a
 * NullPointerException that names the missing ID. Nothing changes after construction, since every
 * field is final and set once.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mivalia.finance.R;

public final class FragmentNewSaleBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, so the ViewBinding contract returns the same
     * view that all the public fields were found under.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView btnAddProduct;

    @NonNull
    public final FrameLayout btnBack;

    @NonNull
    public final FrameLayout btnBarcodeScan;

    @NonNull
    public final FrameLayout btnClearCustomer;

    @NonNull
    public final MaterialButton btnSave;

    @NonNull
    public final MaterialCardView cardSelectCustomer;

    /**
     * chipBank, chipCash, chipCredit and chipMobile are four separate MaterialButton references;
     * this class applies no grouping or single-selection between them, so any such rule belongs to
     * the code that uses the binding.
     */
    @NonNull
    public final MaterialButton chipBank;

    @NonNull
    public final MaterialButton chipCash;

    @NonNull
    public final MaterialButton chipCredit;

    @NonNull
    public final MaterialButton chipMobile;

    /**
     * Each TextInputEditText here has a paired TextInputLayout field bound from its own ID, so the
     * edit text and its wrapper are distinct references and both must exist in the layout.
     */
    @NonNull
    public final TextInputEditText etDate;

    @NonNull
    public final TextInputLayout etDateLayout;

    @NonNull
    public final TextInputEditText etNote;

    @NonNull
    public final TextInputLayout etNoteLayout;

    @NonNull
    public final TextInputEditText etPaid;

    @NonNull
    public final TextInputLayout etPaidLayout;

    @NonNull
    public final TextInputEditText etProductSearch;

    @NonNull
    public final TextInputLayout etProductSearchLayout;

    @NonNull
    public final MaterialCardView headerCard;

    /**
     * productSuggestions and saleItemsList are plain LinearLayout containers, not adapter-backed
     * lists, so any rows they show are ordinary child views of them.
     */
    @NonNull
    public final LinearLayout productSuggestions;

    @NonNull
    public final LinearLayout saleItemsList;

    @NonNull
    public final TextView screenTitle;

    @NonNull
    public final TextView subtitleDate;

    @NonNull
    public final TextView txtCustomerLabel;

    @NonNull
    public final TextView txtCustomerSub;

    @NonNull
    public final TextView txtDue;

    @NonNull
    public final TextView txtTotal;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null; the constructor itself only stores them.
     */
    private FragmentNewSaleBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView btnAddProduct,
            @NonNull FrameLayout btnBack, @NonNull FrameLayout btnBarcodeScan,
            @NonNull FrameLayout btnClearCustomer, @NonNull MaterialButton btnSave,
            @NonNull MaterialCardView cardSelectCustomer, @NonNull MaterialButton chipBank,
            @NonNull MaterialButton chipCash, @NonNull MaterialButton chipCredit,
            @NonNull MaterialButton chipMobile, @NonNull TextInputEditText etDate,
            @NonNull TextInputLayout etDateLayout, @NonNull TextInputEditText etNote,
            @NonNull TextInputLayout etNoteLayout, @NonNull TextInputEditText etPaid,
            @NonNull TextInputLayout etPaidLayout, @NonNull TextInputEditText etProductSearch,
            @NonNull TextInputLayout etProductSearchLayout, @NonNull MaterialCardView headerCard,
            @NonNull LinearLayout productSuggestions, @NonNull LinearLayout saleItemsList,
            @NonNull TextView screenTitle, @NonNull TextView subtitleDate,
            @NonNull TextView txtCustomerLabel, @NonNull TextView txtCustomerSub,
            @NonNull TextView txtDue, @NonNull TextView txtTotal) {
        this.rootView = rootView;
        this.btnAddProduct = btnAddProduct;
        this.btnBack = btnBack;
        this.btnBarcodeScan = btnBarcodeScan;
        this.btnClearCustomer = btnClearCustomer;
        this.btnSave = btnSave;
        this.cardSelectCustomer = cardSelectCustomer;
        this.chipBank = chipBank;
        this.chipCash = chipCash;
        this.chipCredit = chipCredit;
        this.chipMobile = chipMobile;
        this.etDate = etDate;
        this.etDateLayout = etDateLayout;
        this.etNote = etNote;
        this.etNoteLayout = etNoteLayout;
        this.etPaid = etPaid;
        this.etPaidLayout = etPaidLayout;
        this.etProductSearch = etProductSearch;
        this.etProductSearchLayout = etProductSearchLayout;
        this.headerCard = headerCard;
        this.productSuggestions = productSuggestions;
        this.saleItemsList = saleItemsList;
        this.screenTitle = screenTitle;
        this.subtitleDate = subtitleDate;
        this.txtCustomerLabel = txtCustomerLabel;
        this.txtCustomerSub = txtCustomerSub;
        this.txtDue = txtDue;
        this.txtTotal = txtTotal;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewSaleBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the layout is inflated with no container to resolve its root
        // layout parameters against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewSaleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater; passing false makes it return the
        // layout root itself rather than the parent, while a non-null parent still supplies layout
        // parameters for that root.
        View root = inflater.inflate(R.layout.fragment_new_sale, parent, false);
        // When attachToParent is true, parent must be non-null, or addView is called on null and
        // throws before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewSaleBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after any break it still holds the ID whose
        // lookup failed, which the error path then reports.
        int id;
        // The labeled block is an early exit: every failed lookup breaks to one shared error path
        // below instead of repeating the throw after each of the 27 lookups.
        missingId: {
            id = R.id.btn_add_product;
            // findChildViewById searches the descendants of rootView, and its generic return is
            // cast to the declared type at this assignment, so a view of another class under this
            // ID fails with ClassCastException rather than the missing-view message.
            MaterialCardView btnAddProduct = ViewBindings.findChildViewById(rootView, id);
            if (btnAddProduct == null) {
                break missingId;
            }

            // Lookups run in this fixed order and stop at the first miss: if both btn_back and
            // txt_total were absent, only btn_back would be reported, and txt_total would surface
            // on the next attempt.
            id = R.id.btn_back;
            FrameLayout btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_barcode_scan;
            FrameLayout btnBarcodeScan = ViewBindings.findChildViewById(rootView, id);
            if (btnBarcodeScan == null) {
                break missingId;
            }

            id = R.id.btn_clear_customer;
            FrameLayout btnClearCustomer = ViewBindings.findChildViewById(rootView, id);
            if (btnClearCustomer == null) {
                break missingId;
            }

            id = R.id.btn_save;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.card_select_customer;
            MaterialCardView cardSelectCustomer = ViewBindings.findChildViewById(rootView, id);
            if (cardSelectCustomer == null) {
                break missingId;
            }

            id = R.id.chip_bank;
            MaterialButton chipBank = ViewBindings.findChildViewById(rootView, id);
            if (chipBank == null) {
                break missingId;
            }

            id = R.id.chip_cash;
            MaterialButton chipCash = ViewBindings.findChildViewById(rootView, id);
            if (chipCash == null) {
                break missingId;
            }

            id = R.id.chip_credit;
            MaterialButton chipCredit = ViewBindings.findChildViewById(rootView, id);
            if (chipCredit == null) {
                break missingId;
            }

            id = R.id.chip_mobile;
            MaterialButton chipMobile = ViewBindings.findChildViewById(rootView, id);
            if (chipMobile == null) {
                break missingId;
            }

            id = R.id.et_date;
            TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
            if (etDate == null) {
                break missingId;
            }

            id = R.id.et_date_layout;
            // The wrapper is looked up separately from et_date, so a layout that keeps the edit
            // text but drops this TextInputLayout still fails here.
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

            id = R.id.et_paid;
            TextInputEditText etPaid = ViewBindings.findChildViewById(rootView, id);
            if (etPaid == null) {
                break missingId;
            }

            id = R.id.et_paid_layout;
            TextInputLayout etPaidLayout = ViewBindings.findChildViewById(rootView, id);
            if (etPaidLayout == null) {
                break missingId;
            }

            id = R.id.et_product_search;
            TextInputEditText etProductSearch = ViewBindings.findChildViewById(rootView, id);
            if (etProductSearch == null) {
                break missingId;
            }

            id = R.id.et_product_search_layout;
            TextInputLayout etProductSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (etProductSearchLayout == null) {
                break missingId;
            }

            id = R.id.header_card;
            MaterialCardView headerCard = ViewBindings.findChildViewById(rootView, id);
            if (headerCard == null) {
                break missingId;
            }

            id = R.id.product_suggestions;
            LinearLayout productSuggestions = ViewBindings.findChildViewById(rootView, id);
            if (productSuggestions == null) {
                break missingId;
            }

            id = R.id.sale_items_list;
            LinearLayout saleItemsList = ViewBindings.findChildViewById(rootView, id);
            if (saleItemsList == null) {
                break missingId;
            }

            id = R.id.screen_title;
            TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
            if (screenTitle == null) {
                break missingId;
            }

            id = R.id.subtitle_date;
            TextView subtitleDate = ViewBindings.findChildViewById(rootView, id);
            if (subtitleDate == null) {
                break missingId;
            }

            id = R.id.txt_customer_label;
            TextView txtCustomerLabel = ViewBindings.findChildViewById(rootView, id);
            if (txtCustomerLabel == null) {
                break missingId;
            }

            id = R.id.txt_customer_sub;
            TextView txtCustomerSub = ViewBindings.findChildViewById(rootView, id);
            if (txtCustomerSub == null) {
                break missingId;
            }

            id = R.id.txt_due;
            TextView txtDue = ViewBindings.findChildViewById(rootView, id);
            if (txtDue == null) {
                break missingId;
            }

            // This is the last required view; reaching the return below means all 27 lookups
            // succeeded.
            id = R.id.txt_total;
            TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
            if (txtTotal == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root class
            // throws ClassCastException here, after every child lookup has already passed.
            return new FragmentNewSaleBinding((ConstraintLayout) rootView, btnAddProduct, btnBack,
                    btnBarcodeScan, btnClearCustomer, btnSave, cardSelectCustomer, chipBank,
                    chipCash, chipCredit, chipMobile, etDate, etDateLayout, etNote, etNoteLayout,
                    etPaid, etPaidLayout, etProductSearch, etProductSearchLayout, headerCard,
                    productSuggestions, saleItemsList, screenTitle, subtitleDate, txtCustomerLabel,
                    txtCustomerSub, txtDue, txtTotal);
        }
        // getResourceName converts the numeric ID held in id into its full resource name, of the
        // form package:id/entry, so a missing btn_save is reported by name rather than as a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails at bind time with the name of the first missing view, so no caller can hold a
        // binding whose @NonNull fields are null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
