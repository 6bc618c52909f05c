// Stand-in for Firebase Authentication's OAuthProvider (firebase-auth); see FirebaseAuth.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import java.util.List;

public class OAuthProvider extends FederatedAuthProvider {
    private final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    @NonNull
    public static Builder newBuilder(@NonNull String providerId) {
        return new Builder(providerId);
    }

    @NonNull
    @Override
    public String getProviderId() {
        return providerId;
    }

    public static class Builder {
        private final String providerId;

        private Builder(String providerId) {
            this.providerId = providerId;
        }

        // The account's details asked for, e.g. "name" and "email"; the stand-in gives the same
        // account whatever is asked.
        @NonNull
        public Builder setScopes(@NonNull List<String> scopes) {
            return this;
        }

        @NonNull
        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
