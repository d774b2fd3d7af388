/*
 * Lets the user edit a business card (store name, phone, address and logo) in a full-height bottom
 * sheet, and saves it through BusinessCardStore. The fields are filled from the local store first,
 * and a Firestore read may later fill any that are still empty. A picked logo is copied on a
 * background executor into a per-user private folder and held as a pending file until Save. A
 * removal request is also held until Save. A save with no logo change stays on the UI thread. A
 * save with a logo change runs on the same executor, rechecks the signed-in account, deletes the
 * replaced logo and then either reports success or rolls back the preview. The pending fields and
 * the saving flag are shared by the UI thread and the background tasks.
 */
package com.mivalia.finance.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mivalia.finance.R;
import com.mivalia.finance.databinding.FragmentBusinessCardBinding;
import com.mivalia.finance.utils.BusinessCardStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BusinessCardDialog extends BottomSheetDialogFragment {

    private static final String TAG = "BusinessCardDialog";
    /**
     * Upper bound for a copied logo: 5 × 1024 × 1024 = 5,242,880 bytes, checked as the bytes are
     * streamed.
     */
    private static final long MAX_LOGO_BYTES = 5L * 1024L * 1024L;
    /**
     * Static, so every instance of this dialog shares one worker thread. Logo copies and logo
     * saves therefore run one at a time, in the order they were submitted.
     */
    private static final ExecutorService LOGO_IO = Executors.newSingleThreadExecutor();

    /**
     * Non-null only between onCreateView and onDestroyView, which is why callbacks and helpers
     * check it before touching views.
     */
    private FragmentBusinessCardBinding binding;
    /**
     * Run by finishSave after a successful save, before the delayed dismiss.
     */
    private Runnable onSavedListener;
    private ActivityResultLauncher<PickVisualMediaRequest> imagePicker;

    // Pending logo state — final only after the background save succeeds.
    private File pendingLogoFile;
    private String pendingLogoContentType;
    /**
     * Set only by selectRemoveLogo. A newly picked image clears it, and that path also discards
     * any pending file, so a pending file and a removal request are never both set.
     */
    private boolean removeLogoRequested;
    /**
     * Mirrors the busy state from setBusy. While true, a second save, a new pick result and the
     * logo actions menu are all ignored.
     */
    private boolean saving;

    /**
     * Re-renders the logo when the store reports a change, but not while the user has an unsaved
     * pick or removal, so the preview of that choice is not replaced by the stored logo.
     */
    private final BusinessCardStore.OnBusinessCardChangedListener logoChangedListener = card -> {
        if (binding == null || pendingLogoFile != null || removeLogoRequested) return;
        renderLogo(card.logoLocalPath, null);
    };

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnSavedListener(Runnable listener) {
        this.onSavedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because AndroidX result launchers must be registered before the
        // fragment is started. Registering later in the lifecycle throws.
        imagePicker = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(), this::onImagePicked);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so this cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The sheet view exists only once the dialog is shown. With fitToContents off and an
        // expanded offset of 0, the expanded state fills the whole height, and dragging,
        // collapsing and hiding are all turned off.
        dialog.setOnShowListener(d -> {
            BottomSheetDialog bsd = (BottomSheetDialog) d;
            View sheet = bsd.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
                behavior.setFitToContents(false);
                behavior.setExpandedOffset(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(false);
                behavior.setHideable(false);
            }
        });
        // Touches outside the sheet never close it. Back-press cancel is toggled separately by
        // setBusy.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentBusinessCardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Entrance animation: the content starts transparent and 80 px lower, then slides up and
        // fades in over 320 ms.
        binding.getRoot().setAlpha(0f);
        binding.getRoot().setTranslationY(80f);
        binding.getRoot().animate()
                .alpha(1f).translationY(0f)
                .setDuration(320).setInterpolator(new DecelerateInterpolator())
                .start();

        binding.btnBack.setOnClickListener(v -> dismiss());

        // The locally stored card fills the form at once. The remote fetch further down may then
        // fill only the fields that are still blank.
        BusinessCardStore.BusinessCard card = BusinessCardStore.get(requireContext());
        // Paired with removeListener in onDestroyView, so the listener never outlives the view it
        // renders into.
        BusinessCardStore.addListener(logoChangedListener);

        binding.etStoreName.setText(card.storeName);
        binding.etPhone.setText(card.businessPhone);
        binding.etAddress.setText(card.storeAddress);
        updateHeader(card);
        renderLogo(card.logoLocalPath, null);
        binding.logoArea.setOnClickListener(v -> launchImagePicker());
        // Returning true consumes the long press, so a tap is not also delivered and the picker is
        // not opened as well.
        binding.logoArea.setOnLongClickListener(v -> { showLogoActions(); return true; });

        fetchFromFirestore();

        binding.btnCancel.setOnClickListener(v -> dismiss());
        binding.btnSave.setOnClickListener(v -> saveBusinessCard());
    }

    /**
     * Reads users/{uid}/settings/business_card once. When no one is signed in, nothing happens.
     */
    private void fetchFromFirestore() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        FirebaseFirestore.getInstance()
                .document("users/" + user.getUid() + "/settings/business_card")
                .get()
                .addOnSuccessListener(doc -> {
                    // The read is asynchronous and may finish after the view has been destroyed or
                    // the fragment detached.
                    if (!isAdded() || binding == null) return;
                    if (!doc.exists() || doc.getData() == null) return;

                    String storeName = doc.getString("storeName");
                    String businessPhone = doc.getString("businessPhone");
                    String storeAddress = doc.getString("storeAddress");
                    if (storeName == null) storeName = "";
                    if (businessPhone == null) businessPhone = "";
                    if (storeAddress == null) storeAddress = "";
                    // Remote values always overwrite the local text fields, with missing ones
                    // stored as "". The form keeps user input, though: if the user typed "Acme"
                    // before the reply and the remote name is "Zed", the store and header get
                    // "Zed" while the field still shows "Acme".
                    BusinessCardStore.save(requireContext(), storeName, businessPhone, storeAddress);
                    if (binding.etStoreName.getText() == null
                            || binding.etStoreName.getText().toString().trim().isEmpty()) {
                        binding.etStoreName.setText(storeName);
                    }
                    if (binding.etPhone.getText() == null
                            || binding.etPhone.getText().toString().trim().isEmpty()) {
                        binding.etPhone.setText(businessPhone);
                    }
                    if (binding.etAddress.getText() == null
                            || binding.etAddress.getText().toString().trim().isEmpty()) {
                        binding.etAddress.setText(storeAddress);
                    }
                    // Re-read after the save so the header shows exactly what the store now holds.
                    BusinessCardStore.BusinessCard updated = BusinessCardStore.get(requireContext());
                    updateHeader(updated);
                    // Leaves an unsaved pick or removal preview alone.
                    if (pendingLogoFile == null && !removeLogoRequested) {
                        renderLogo(updated.logoLocalPath, null);
                    }
                });
    }

    /**
     * The store name alone decides whether the header is shown at all. Phone and address lines
     * then appear only when non-empty. Both are assumed non-null, because isEmpty is called on
     * them.
     */
    private void updateHeader(BusinessCardStore.BusinessCard card) {
        if (card.hasStoreName()) {
            binding.headerPlaceholder.setVisibility(View.GONE);
            binding.headerName.setText(card.storeName);
            binding.headerName.setVisibility(View.VISIBLE);
            if (!card.businessPhone.isEmpty()) {
                binding.headerPhone.setText(card.businessPhone);
                binding.headerPhone.setVisibility(View.VISIBLE);
            } else {
                binding.headerPhone.setVisibility(View.GONE);
            }
            if (!card.storeAddress.isEmpty()) {
                binding.headerAddress.setText(card.storeAddress);
                binding.headerAddress.setVisibility(View.VISIBLE);
            } else {
                binding.headerAddress.setVisibility(View.GONE);
            }
        } else {
            binding.headerName.setVisibility(View.GONE);
            binding.headerPhone.setVisibility(View.GONE);
            binding.headerAddress.setVisibility(View.GONE);
            binding.headerPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    private void saveBusinessCard() {
        // Guards against repeated taps while a background save or image copy is in progress.
        if (saving) return;

        // Clears an earlier "required" error before validating again.
        binding.etStoreNameLayout.setError(null);
        String storeName = binding.etStoreName.getText() == null
                ? "" : binding.etStoreName.getText().toString().trim();
        String businessPhone = binding.etPhone.getText() == null
                ? "" : binding.etPhone.getText().toString().trim();
        String storeAddress = binding.etAddress.getText() == null
                ? "" : binding.etAddress.getText().toString().trim();

        // Only the store name is required. Phone and address may be empty after trimming.
        if (storeName.isEmpty()) {
            binding.etStoreNameLayout.setError("Store name is required");
            showSnackbar("Please enter the store name.", false);
            return;
        }

        // With no logo change, the save is a plain synchronous local write that needs no signed-in
        // user.
        if (pendingLogoFile == null && !removeLogoRequested) {
            BusinessCardStore.save(requireContext(), storeName, businessPhone, storeAddress);
            finishSave("Business information saved successfully.");
            return;
        }

        // A logo change goes through the background path, which requires a signed-in user.
        saveCardWithLogo(storeName, businessPhone, storeAddress);
    }

    private void showLogoActions() {
        if (saving) return;
        BusinessCardStore.BusinessCard card = BusinessCardStore.get(requireContext());
        // A logo counts as present if one is pending, or if the stored path still points to an
        // existing file. A stored path whose file has gone counts as no logo.
        boolean hasLogo = pendingLogoFile != null
                || (card.logoLocalPath != null && new File(card.logoLocalPath).isFile());
        if (!hasLogo) {
            launchImagePicker();
            return;
        }
        String[] actions = {"Change logo", "Remove logo"};
        new MaterialAlertDialogBuilder(requireContext())
                .setItems(actions, (d, which) -> {
                    // The index matches the actions array: 0 opens the picker, 1 requests removal.
                    if (which == 0) launchImagePicker();
                    else selectRemoveLogo();
                })
                .show();
    }

    private void launchImagePicker() {
        // The launcher is set in onCreate, so this check only matters if the method is called
        // before then.
        if (imagePicker != null) {
            imagePicker.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        }
    }

    private void onImagePicked(@Nullable Uri uri) {
        // The picker returns null when the user backs out without choosing an image.
        if (uri == null || !isAdded() || saving) return;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A signed-in user is required because the copy is stored under a folder named by that
        // user's uid.
        if (user == null) {
            showSnackbar("Sign in before changing the business logo.", false);
            return;
        }

        setBusy(true, "Preparing logo…");
        // The uid is captured so that a sign-out or account switch during the copy can be detected
        // when the result comes back.
        String expectedUid = user.getUid();
        // The application context stays valid even if the fragment is detached while the copy
        // runs.
        Context appContext = requireContext().getApplicationContext();
        LOGO_IO.execute(() -> {
            File destination = null;
            String mime = null;
            Exception failure = null;
            try {
                ContentResolver resolver = appContext.getContentResolver();
                // The resolver's MIME type is tried first, and the file name's extension is the
                // fallback. For example, a null type with the name "Logo.JPEG" gives image/jpeg.
                mime = normalizeImageMime(resolver.getType(uri));
                if (mime == null) {
                    mime = normalizeImageMimeFromName(resolver, uri);
                }
                if (mime == null) {
                    throw new IllegalArgumentException("Choose a JPG, PNG, or WebP image.");
                }

                String extension = mime.equals("image/jpeg") ? ".jpg"
                        : mime.equals("image/png") ? ".png" : ".webp";
                // Each user gets their own folder under the app's internal files directory.
                File directory = new File(appContext.getFilesDir(),
                        "business_card_logos/" + expectedUid);
                if (!directory.exists() && !directory.mkdirs()) {
                    throw new IllegalStateException("Could not create a private logo folder.");
                }
                destination = createUniqueLogoFile(directory, extension);
                try (InputStream input = resolver.openInputStream(uri);
                     FileOutputStream output = new FileOutputStream(destination)) {
                    if (input == null) {
                        throw new IllegalStateException("Could not open the image.");
                    }
                    byte[] buffer = new byte[8192];
                    long total = 0L;
                    int read;
                    // Counts bytes while copying. A 6 MB file fails as soon as the running total
                    // passes 5,242,880, and the partial file is removed in the catch below. The
                    // streams are already closed by then.
                    while ((read = input.read(buffer)) != -1) {
                        total += read;
                        if (total > MAX_LOGO_BYTES) {
                            throw new IllegalArgumentException("Logo must be 5 MB or smaller.");
                        }
                        output.write(buffer, 0, read);
                    }
                }
                // Rejects a copy that produced zero bytes or cannot be read back.
                if (!destination.isFile() || !destination.canRead() || destination.length() == 0L) {
                    throw new IllegalArgumentException("The image is empty or unreadable.");
                }
            } catch (Exception e) {
                // Any failure, including the size or type checks above, deletes the partly written
                // file, so nothing is left on disk.
                failure = e;
                if (destination != null) destination.delete();
                destination = null;
            }

            // Effectively final copies so the UI-thread lambda can capture them.
            File selectedFile = destination;
            String selectedContentType = mime;
            Exception selectedFailure = failure;
            // If the fragment went away during the copy, the new file is dropped instead of being
            // left orphaned.
            Activity activity = getActivity();
            if (!isAdded() || activity == null) {
                if (selectedFile != null) selectedFile.delete();
                return;
            }
            activity.runOnUiThread(() -> {
                // Checked again on the UI thread, because the view can be destroyed between
                // posting and running.
                if (!isAdded() || binding == null) {
                    if (selectedFile != null) selectedFile.delete();
                    return;
                }
                setBusy(false, null);
                if (selectedFailure != null) {
                    showSnackbar(selectedFailure.getMessage() == null
                            ? "Could not load that image." : selectedFailure.getMessage(), false);
                    return;
                }
                // If the account changed meanwhile, the copy belongs to the old uid's folder and
                // is silently discarded.
                if (!isCurrentUser(expectedUid)) {
                    selectedFile.delete();
                    return;
                }
                // Deletes any earlier pending copy, so at most one unsaved logo file exists at a
                // time, and cancels a pending removal.
                discardPendingLogo();
                pendingLogoFile = selectedFile;
                pendingLogoContentType = selectedContentType;
                removeLogoRequested = false;
                renderLogo(selectedFile.getAbsolutePath(), null);
            });
        });
    }

    /**
     * Tries up to 8 random UUID names and returns the first one that does not exist yet. The file
     * itself is created later by FileOutputStream.
     */
    private File createUniqueLogoFile(File directory, String extension) {
        for (int attempt = 0; attempt < 8; attempt++) {
            File candidate = new File(directory, "logo-" + UUID.randomUUID() + extension);
            if (!candidate.exists()) return candidate;
        }
        throw new IllegalStateException("Could not create a unique logo file.");
    }

    /**
     * Lower-cases the type and maps the aliases image/jpg and image/pjpeg to image/jpeg. Only
     * jpeg, png and webp are accepted: "IMAGE/PNG" gives "image/png", while "image/gif" gives
     * null.
     */
    private String normalizeImageMime(String mime) {
        if (mime == null) return null;
        String normalized = mime.toLowerCase(Locale.ROOT);
        if (normalized.equals("image/jpg") || normalized.equals("image/pjpeg")) {
            return "image/jpeg";
        }
        return normalized.equals("image/jpeg") || normalized.equals("image/png")
                || normalized.equals("image/webp") ? normalized : null;
    }

    /**
     * Reads only the display name column. A missing cursor, no row, a null name or an unknown
     * extension all give null, and query errors are logged rather than thrown.
     */
    private String normalizeImageMimeFromName(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri,
                new String[]{ OpenableColumns.DISPLAY_NAME }, null, null, null)) {
            if (c == null || !c.moveToFirst()) return null;
            String name = c.getString(0);
            if (name == null) return null;
            String n = name.toLowerCase(Locale.ROOT);
            if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
            if (n.endsWith(".png")) return "image/png";
            if (n.endsWith(".webp")) return "image/webp";
        } catch (Exception e) {
            Log.w(TAG, "Could not read selected image name", e);
        }
        return null;
    }

    /**
     * Only deletes an unsaved pick and previews the empty state. The stored logo stays until Save.
     */
    private void selectRemoveLogo() {
        discardPendingLogo();
        removeLogoRequested = true;
        renderLogo(null, null);
    }

    private void saveCardWithLogo(String storeName, String businessPhone, String storeAddress) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            showSnackbar("Sign in before saving the business logo.", false);
            return;
        }
        String uid = user.getUid();
        // Pending state and the current stored card are read on the UI thread before the
        // background task starts. The snapshot is used both for cleaning up the old logo and for
        // rolling back.
        File logoFile = pendingLogoFile;
        boolean removeLogo = removeLogoRequested;
        Context appContext = requireContext().getApplicationContext();
        BusinessCardStore.BusinessCard previous = BusinessCardStore.get(requireContext());

        setBusy(true, "Saving…");
        LOGO_IO.execute(() -> {
            try {
                // Stops the save if the account changed between tapping Save and the task running.
                if (!isCurrentUser(uid)) {
                    throw new IllegalStateException("Account changed. Please reopen Business Card.");
                }
                // The pending file may have been deleted or truncated since it was picked.
                if (logoFile != null && (!logoFile.isFile() || !logoFile.canRead()
                        || logoFile.length() <= 0L)) {
                    throw new IllegalStateException(
                            "The selected logo is unavailable. Please choose it again.");
                }
                BusinessCardStore.BusinessCard saved = BusinessCardStore.saveCardWithLogo(
                        appContext,
                        uid,
                        storeName,
                        businessPhone,
                        storeAddress,
                        logoFile == null ? null : logoFile.getAbsolutePath(),
                        removeLogo);
                // Deletes the earlier logo only when the saved path is null or points to a
                // different file. For example, "/x/logo-a.png" replaced by "/x/logo-b.png" is
                // deleted, while the same file reached by another path is kept.
                if (previous.logoLocalPath != null && !sameFile(
                        previous.logoLocalPath, saved.logoLocalPath)) {
                    BusinessCardStore.deleteLogoFile(appContext, uid, previous.logoLocalPath);
                }
                // If the fragment is no longer added, runOnUi drops this update.
                runOnUi(() -> {
                    boolean stillCurrent = isCurrentUser(uid);
                    // Pending state is cleared before anything else, so the discard in
                    // onDestroyView cannot delete the file just handed to the store.
                    pendingLogoFile = null;
                    removeLogoRequested = false;
                    pendingLogoContentType = null;
                    // The account switched after the save: the dialog closes without a success
                    // message.
                    if (!stillCurrent) {
                        dismissAllowingStateLoss();
                        return;
                    }
                    if (binding != null) renderLogo(saved.logoLocalPath, null);
                    finishSave("Business card saved successfully.");
                });
            } catch (Exception e) {
                Log.e(TAG, "Local Business Card save failed for uid=" + uid, e);
                // Shown to the user. A null exception message gets a fallback that says the
                // previous logo is unchanged.
                String message = e.getMessage() == null
                        ? "Could not save the logo. Your previous logo is unchanged."
                        : "Could not save the logo: " + e.getMessage();
                runOnUi(() -> {
                    if (!isCurrentUser(uid)) {
                        if (logoFile != null) logoFile.delete();
                        pendingLogoFile = null;
                        removeLogoRequested = false;
                        pendingLogoContentType = null;
                        dismissAllowingStateLoss();
                        return;
                    }
                    // The unsaved pick is deleted and the preview returns to the logo from the
                    // snapshot, so the user has to pick the image again.
                    if (binding != null) {
                        if (logoFile != null) logoFile.delete();
                        pendingLogoFile = null;
                        removeLogoRequested = false;
                        pendingLogoContentType = null;
                        renderLogo(previous.logoLocalPath, null);
                    }
                    // Runs in every branch that does not dismiss, so the buttons are enabled
                    // again.
                    setBusy(false, null);
                    showSnackbar(message, false);
                });
            }
        });
    }

    /**
     * Two null paths are equal, and exactly one null is unequal. Canonical comparison resolves "."
     * and ".." segments and symlinks, with plain absolute paths as the fallback when
     * canonicalization throws.
     */
    private boolean sameFile(String firstPath, String secondPath) {
        if (firstPath == null || secondPath == null) {
            return firstPath == null && secondPath == null;
        }
        try {
            return new File(firstPath).getCanonicalFile().equals(
                    new File(secondPath).getCanonicalFile());
        } catch (Exception ignored) {
            return new File(firstPath).getAbsoluteFile().equals(
                    new File(secondPath).getAbsoluteFile());
        }
    }

    /**
     * Compares against whoever is signed in at the time of the call. Signing out makes this false.
     */
    private boolean isCurrentUser(String uid) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && uid.equals(user.getUid());
    }

    private void renderLogo(@Nullable String localPath, @Nullable Uri contentUri) {
        if (binding == null) return;
        // Cancels any earlier load into this view, so a slow stale request cannot overwrite the
        // new image.
        Glide.with(this).clear(binding.logoImage);
        boolean hasImage;
        // A content Uri takes precedence over a local path. A path whose file no longer exists
        // falls through to the placeholder.
        if (contentUri != null) {
            hasImage = true;
            binding.logoImage.setVisibility(View.VISIBLE);
            binding.logoPlaceholder.setVisibility(View.GONE);
            Glide.with(this).load(contentUri).centerCrop().into(binding.logoImage);
        } else if (localPath != null && new File(localPath).isFile()) {
            hasImage = true;
            binding.logoImage.setVisibility(View.VISIBLE);
            binding.logoPlaceholder.setVisibility(View.GONE);
            Glide.with(this).load(new File(localPath)).centerCrop().into(binding.logoImage);
        } else {
            hasImage = false;
            binding.logoImage.setImageDrawable(null);
            binding.logoImage.setVisibility(View.GONE);
            binding.logoPlaceholder.setVisibility(View.VISIBLE);
        }
        // The badge, label, hint and accessibility description all follow whether an image is
        // shown.
        binding.logoEditBadge.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        binding.logoLabel.setText(hasImage ? "Change Logo" : "Add Business Logo");
        binding.logoHint.setText(hasImage
                ? "Tap to change • Long-press to remove"
                : "Tap to upload your business picture");
        binding.logoArea.setContentDescription(hasImage
                ? "Change business logo. Long press to remove." : "Add business logo");
    }

    private void setBusy(boolean busy, @Nullable String saveText) {
        if (binding == null) return;
        // The saving flag is tied to the busy UI, so the guards elsewhere see the same state as
        // the disabled buttons.
        saving = busy;
        binding.btnSave.setEnabled(!busy);
        binding.btnCancel.setEnabled(!busy);
        binding.btnBack.setEnabled(!busy);
        binding.logoArea.setEnabled(!busy);
        // Back press cannot close the dialog while busy, which keeps the fragment alive for the
        // background callback.
        setCancelable(!busy);
        binding.btnSave.setText(busy && saveText != null ? saveText : "Save Changes");
    }

    private void finishSave(String message) {
        // Without a view, nothing runs, including the saved listener and the dismiss.
        if (binding == null) return;
        setBusy(false, null);
        if (onSavedListener != null) onSavedListener.run();
        showSnackbar(message, true);
        BusinessCardDialog self = this;
        // The 700 ms delay leaves the success snackbar on screen briefly before the sheet closes.
        binding.getRoot().postDelayed(self::dismissAllowingStateLoss, 700L);
    }

    private void runOnUi(Runnable runnable) {
        // Does nothing once the fragment is detached. The activity is read once, as the fragment
        // can detach between a check and a second read on the worker thread.
        Activity activity = getActivity();
        if (isAdded() && activity != null) activity.runOnUiThread(runnable);
    }

    /**
     * Deletes the pending copy from disk, not just the reference to it.
     */
    private void discardPendingLogo() {
        if (pendingLogoFile != null) {
            pendingLogoFile.delete();
            pendingLogoFile = null;
        }
        pendingLogoContentType = null;
    }

    private void showSnackbar(String message, boolean success) {
        if (binding == null) return;
        Snackbar snackbar = Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG);
        View snackView = snackbar.getView();
        snackView.setBackgroundResource(success
                ? R.drawable.snackbar_bg_success
                : R.drawable.snackbar_bg_error);
        // Assumes the snackbar view's layout params are margin params. The margins are raw pixels.
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) snackView.getLayoutParams();
        lp.setMargins(16, 0, 16, 16);
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE);
        snackbar.show();
    }

    @Override
    public void onDestroyView() {
        BusinessCardStore.removeListener(logoChangedListener);
        // Keeps the pending file while a save is running, because the background task still reads
        // it and clears or deletes it itself.
        if (pendingLogoFile != null && !saving) {
            discardPendingLogo();
        }
        super.onDestroyView();
        // Cleared after super.onDestroyView, and every later callback checks for null.
        binding = null;
    }
}
