/*
 * Maps free-text supplier type strings to a display label, a type code, a colour and a badge
 * drawable. It also draws a coloured initial circle for a supplier name. getTypeColor and
 * getTypeBadgeRes both go through getTypeCode, while getTypeLabel matches exact codes only.
 */
package com.mivalia.finance.utils;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.mivalia.finance.R;

/** Shared UI helpers for suppliers. */
public class SupplierUiUtil {

    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_WHOLESALE = "wholesale";
    public static final String TYPE_DISTRIBUTOR = "distributor";

    /** Avatar palette for initial circles (ARGB). */
    private static final int[] AVATAR_COLORS = {
            0xFF9B5DE5, 0xFF00D68F, 0xFFFFA726, 0xFFC77DFF, 0xFF9B5DE5, 0xFFF472B6
    };

    private SupplierUiUtil() {}

    /** Normalize phone number: keep digits only. */
    public static String normalizePhone(String phone) {
        // A null phone gives an empty string; for example, "(12) 34-56" gives "123456".
        if (phone == null) return "";
        return phone.replaceAll("[^0-9]", "");
    }

    public static String getTypeLabel(String type) {
        if (type == null) return "Local";
        // Only an exact code after trimming and lowercasing is recognised. So "Wholesale Dealer"
        // is labelled Local, even though getTypeCode returns wholesale for it.
        switch (type.trim().toLowerCase()) {
            case TYPE_WHOLESALE: return "Wholesale";
            case TYPE_DISTRIBUTOR: return "Distributor";
            default: return "Local";
        }
    }

    /** Normalized lowercase type code used for color & badge selection. */
    public static String getTypeCode(String type) {
        if (type == null) return TYPE_LOCAL;
        String t = type.trim().toLowerCase();
        // Uses substring matching with dist tested first, so "wholesale distributor" maps to
        // distributor. Null or unmatched text maps to local.
        if (t.contains("dist")) return TYPE_DISTRIBUTOR;
        if (t.contains("whole")) return TYPE_WHOLESALE;
        return TYPE_LOCAL;
    }

    public static int getTypeColor(String type) {
        switch (getTypeCode(type)) {
            case TYPE_WHOLESALE: return 0xFFFFC24B;
            case TYPE_DISTRIBUTOR: return 0xFFC77DFF;
            default: return 0xFF9B5DE5;
        }
    }

    public static int getTypeBadgeRes(String type) {
        switch (getTypeCode(type)) {
            case TYPE_WHOLESALE: return R.drawable.badge_type_vip;
            case TYPE_DISTRIBUTOR: return R.drawable.badge_type_wholesale;
            default: return R.drawable.badge_type_regular;
        }
    }

    /** Render a colored initial circle onto the given TextView. */
    public static void bindInitial(TextView initial, String name) {
        if (initial == null) return;
        initial.setText(initialOf(name));
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // The colour is the name's hash modulo the six palette entries, so the same name always
        // gets the same colour. A null or empty name uses the first entry.
        int color = name == null || name.isEmpty()
                ? AVATAR_COLORS[0]
                : AVATAR_COLORS[Math.abs(name.hashCode() % AVATAR_COLORS.length)];
        circle.setColor(color);
        initial.setBackground(circle);
    }

    public static String initialOf(String name) {
        if (name == null || name.trim().isEmpty()) return "?";
        // Only the first character after trimming is used, so "  bob" gives "B". A null or blank
        // name gives "?".
        return name.trim().substring(0, 1).toUpperCase();
    }
}
