/*
 * Turns stored customer data into display values: type strings become a code, label, color and
 * badge drawable, phone numbers keep only their digits, and avatars show a decoded photo or a
 * colored initial. Type helpers trim and lowercase first, so case and surrounding spaces never
 * change the result. bindAvatar toggles the two views so that exactly one is visible.
 */
package com.mivalia.finance.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivalia.finance.R;

import java.io.File;

/**
 * Shared display helpers for customers:
 * labelled type badge, stable avatar (photo or colored initial), and phone normalization.
 */
public class CustomerUiUtil {

    public static final String TYPE_REGULAR = "regular";
    public static final String TYPE_VIP = "vip";
    public static final String TYPE_WHOLESALE = "wholesale";

    /**
     * Indexed by the name's hash, so the same name always gets the same color.
     */
    private static final int[] AVATAR_COLORS = {
            0xFF9B5DE5, 0xFF00D68F, 0xFFFFA726, 0xFFC77DFF, 0xFF9B5DE5, 0xFFF472B6
    };

    private CustomerUiUtil() {}

    /** Strips everything but digits from a phone number. */
    public static String normalizePhone(String phone) {
        if (phone == null) return "";
        // For example, "+880 17-1234" becomes "880171234".
        return phone.replaceAll("[^0-9]", "");
    }

    /** Human label for a stored type string: "VIP", "Wholesale", "Regular". */
    public static String getTypeLabel(String type) {
        if (type == null) return "Regular";
        // Exact match after trimming and lowercasing, so " VIP " gives "VIP"; any other value
        // gives "Regular".
        switch (type.trim().toLowerCase()) {
            case TYPE_VIP: return "VIP";
            case TYPE_WHOLESALE: return "Wholesale";
            default: return "Regular";
        }
    }

    /**
     * Looser than getTypeLabel because it matches substrings: "VIP customer" gives vip and
     * "Wholesaler" gives wholesale, while getTypeLabel returns "Regular" for both. vip is tested
     * first, so a string containing both words counts as vip.
     */
    public static String getTypeCode(String type) {
        if (type == null) return TYPE_REGULAR;
        String clean = type.trim().toLowerCase();
        if (clean.contains(TYPE_VIP)) return TYPE_VIP;
        if (clean.contains("whole")) return TYPE_WHOLESALE;
        return TYPE_REGULAR;
    }

    /**
     * Routed through getTypeCode, so the color always agrees with getTypeBadgeRes for the same
     * input.
     */
    public static int getTypeColor(String type) {
        switch (getTypeCode(type)) {
            case TYPE_VIP: return 0xFFFFC24B;
            case TYPE_WHOLESALE: return 0xFFC77DFF;
            default: return 0xFF9AA3B5;
        }
    }

    /**
     * Returns one of three badge drawables, using the same type code as getTypeColor.
     */
    public static int getTypeBadgeRes(String type) {
        switch (getTypeCode(type)) {
            case TYPE_VIP: return R.drawable.badge_type_vip;
            case TYPE_WHOLESALE: return R.drawable.badge_type_wholesale;
            default: return R.drawable.badge_type_regular;
        }
    }

    /**
     * Binds a customer avatar: shows the photo if available, otherwise a
     * colored circle with the customer's initial. The ImageView and TextView are
     * toggled so exactly one is visible.
     */
    public static void bindAvatar(ImageView photo, TextView initial, String photoPath, String name) {
        // A null path, a missing file or an image that cannot be decoded all fall through to the
        // initial; decoding runs at full size on the calling thread.
        if (photoPath != null) {
            File file = new File(photoPath);
            if (file.exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(photoPath);
                if (bmp != null) {
                    photo.setImageBitmap(bmp);
                    photo.setVisibility(View.VISIBLE);
                    if (initial != null) initial.setVisibility(View.GONE);
                    return;
                }
            }
        }
        // photo must not be null, while initial may be null, in which case nothing is shown when
        // there is no photo.
        photo.setVisibility(View.GONE);
        if (initial != null) {
            initial.setVisibility(View.VISIBLE);
            initial.setText(initialOf(name));
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // An empty name uses the first color; other names use the absolute value of the hash
            // modulo the palette size of 6.
            int color = (name == null || name.isEmpty())
                    ? AVATAR_COLORS[0]
                    : AVATAR_COLORS[Math.abs(name.hashCode() % AVATAR_COLORS.length)];
            circle.setColor(color);
            initial.setBackground(circle);
        }
    }

    public static String initialOf(String name) {
        // A blank name shows "?"; otherwise the first character of the trimmed name is
        // upper-cased, so " anna" gives "A".
        if (name == null || name.trim().isEmpty()) return "?";
        return name.trim().substring(0, 1).toUpperCase();
    }
}
