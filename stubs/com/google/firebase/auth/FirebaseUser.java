/*
 * Stand-in for Firebase Authentication (not served here): one in-memory account of FirebaseAuth,
 * holding its uid, email, password, display name, provider and verified flag. Changes apply at
 * once and return completed Tasks.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final FirebaseAuth auth;
    private final String uid;
    /** Lower-cased email for password accounts, "google.com:" plus the ID token for Google ones. */
    final String key;
    private final String email;
    private final String providerId;
    private volatile String password;
    private volatile String displayName;
    private volatile boolean verified;
    private volatile boolean verificationSent;

    FirebaseUser(FirebaseAuth auth, String uid, String key, String email, String password,
                 String providerId, boolean verified) {
        this.auth = auth;
        this.uid = uid;
        this.key = key;
        this.email = email;
        this.password = password;
        this.providerId = providerId;
        this.verified = verified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** No account here has a photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return verified;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    /** The one provider the account signed up with: "password" or "google.com". */
    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList((UserInfo) () -> providerId);
    }

    public Task<Void> reload() {
        return Tasks.forResult(null);
    }

    public Task<Void> sendEmailVerification() {
        verificationSent = true;
        return Tasks.forResult(null);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (!key.equals(credential.key)) {
            return FirebaseAuth.fail("ERROR_USER_MISMATCH", "The credential is for another user.");
        }
        if (credential.password != null && !hasPassword(credential.password)) {
            return FirebaseAuth.fail("ERROR_WRONG_PASSWORD", "The password is wrong.");
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String newPassword) {
        if (newPassword.length() < 6) return FirebaseAuth.fail("ERROR_WEAK_PASSWORD", "The password is too short.");
        password = newPassword;
        return Tasks.forResult(null);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        displayName = request.displayName;
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        auth.remove(this);
        return Tasks.forResult(null);
    }

    boolean hasPassword(String candidate) {
        return password != null && password.equals(candidate);
    }

    void verifyIfSent() {
        if (verificationSent) verified = true;
    }
}
