/*
 * Holds a client's account, requested scopes and per-API options, built directly or through the
 * nested Builder. The constructor turns null scopes or options into empty collections. It also
 * precomputes allScopes as the union of the base scopes and every option's scopes. Only sessionId
 * can change after construction.
 */
package com.qualezo.lib;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Defines a client's settings for connection to a service API.
 */
public final class ClientSettings {

    public final Account account;
    /**
     * A snapshot taken in the constructor, so later changes to an option's scope set are not
     * reflected here.
     */
    public final Set<Scope> allScopes;
    /**
     * An unmodifiable view over the caller's set, so later changes the caller makes to that set
     * still show through.
     */
    public final Set<Scope> scopes;
    public final Map<ServiceApi<?>, ClientOption> clientOptions;
    public final String packageName;
    public final String className;
    public final ExtraSettings extraSettings;
    public final boolean allowPopups;
    /**
     * Null until setSessionId is called; neither the constructor nor the Builder sets it.
     */
    public Integer sessionId;

    public ClientSettings(Account account, Set<Scope> scopes, Map<ServiceApi<?>, ClientOption> clientOptions, int mode, View view, String packageName,
                          String className, ExtraSettings extraSettings, boolean allowPopups) {
        this.account = account;
        this.scopes = scopes == null ? Collections.emptySet() : Collections.unmodifiableSet(scopes);
        // The map is stored as given, without wrapping or copying.
        this.clientOptions = clientOptions == null ? Collections.emptyMap() : clientOptions;
        this.packageName = packageName;
        this.className = className;
        this.extraSettings = extraSettings;
        this.allowPopups = allowPopups;
        // Duplicates collapse in the HashSet: base scopes {A} plus one option with {A, B} give
        // allScopes {A, B}.
        Set<Scope> set = new HashSet<>(this.scopes);

        for (ClientOption clientOption : this.clientOptions.values()) {
            // Each ClientOption needs non-null scopes, because HashSet.addAll throws
            // NullPointerException on null.
            set.addAll(clientOption.scopes);
        }

        this.allScopes = Collections.unmodifiableSet(set);
    }

    /**
     * @return The client's account
     */
    public final Account getAccount() {
        return account;
    }

    public final Integer getSessionId() {
        return sessionId;
    }

    public final void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public static final class ClientOption {
        public Set<Scope> scopes;
    }

    public static final class Builder {
        public Account account;
        /**
         * Passed to the constructor as a plain Set; leaving it null yields empty scopes.
         */
        public ArraySet<Scope> scopes;
        public Map<ServiceApi<?>, ClientOption> clientOptions;
        public int mode = 0;
        /**
         * Builder defaults are mode 0 and ExtraSettings.DEFAULT; the other fields stay null or
         * false unless assigned.
         */
        public ExtraSettings extraSettings = ExtraSettings.DEFAULT;
        public View view;
        public String packageName;
        public String className;
        public boolean allowPopups;

        public final ClientSettings build() {
            return new ClientSettings(this.account, this.scopes, this.clientOptions, this.mode, this.view, this.packageName,
                    this.className, this.extraSettings, this.allowPopups);
        }
    }
}
