/*
 * Stores and reads NuGet feed credentials in the IDE PasswordSafe, keyed by a fixed prefix plus
 * the feed URL. All state is in the companion object. A version counter, bumped by each save call,
 * lets callers see that stored credentials may have changed. Every PasswordSafe exception is
 * caught, and failed saves are logged; callers get no error, only nothing saved or loaded.
 */
package com.jetbrains.rider.nuget.configs

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.framework.impl.RdSecureString
import com.jetbrains.rider.model.RdNuGetFeedCredentials
import com.jetbrains.rider.util.reactive.IMutableViewableMap

class RiderNuGetCredentialsRepo {
    companion object {
        private val LOG = Logger.getInstance(RiderNuGetCredentialsRepo::class.java)
        /**
         * Kept in memory only, so it starts at 0 in each run. It is incremented before the write,
         * even if the write then fails.
         */
        private var myCredentialsVersion: Int = 0
        /**
         * A feed URL u is stored under the service name prefix + u, which keeps these records
         * apart from other PasswordSafe entries.
         */
        private val serviceNamePrefix: String = "RiderNuGetCredentialsRepo::"

        fun getCredentialsVersion(): Int {
            return myCredentialsVersion
        }
        @get:JvmName("credentialsVersionOf") val credentialsVersion: Int get() = myCredentialsVersion

        fun saveCredentials(credentials: IMutableViewableMap<String, RdNuGetFeedCredentials>) {
            myCredentialsVersion += 1
            try {
                val passwordSafe = PasswordSafe.getInstance()
                for (entry in credentials.entries) {
                    val url = entry.key
                    val userNameAndPlainPassword = entry.value
                    val userName = userNameAndPlainPassword.user
                    val userPassword = userNameAndPlainPassword.password
                    // An empty user name removes the stored record by setting null, instead of
                    // storing a password without a user.
                    if (userName.isEmpty()) {
                        passwordSafe.set(CredentialAttributes(serviceNamePrefix + url), null)
                    } else {
                        // contents reads the plain password out of the RdSecureString to build the
                        // stored Credentials.
                        passwordSafe.set(CredentialAttributes(serviceNamePrefix + url), Credentials(userName, userPassword.contents))
                    }
                }
            } catch (e: Exception) {
                LOG.warn("Failed to save NuGet feed credentials", e)
            }
        }

        /**
         * Fills the given map in place and skips null URLs. URLs with no stored record, or an
         * incomplete one, leave any existing map entry untouched.
         */
        fun loadCredentials(credentials: IMutableViewableMap<String, RdNuGetFeedCredentials>, urls: List<String?>) {
            try {
                val passwordSafe = PasswordSafe.getInstance()
                for(url in urls.filterNotNull()) {
                    val scrambledCredentials = passwordSafe.get(CredentialAttributes(serviceNamePrefix + url))
                    if (scrambledCredentials != null) {
                        val userName = scrambledCredentials.userName
                        val userPassword = scrambledCredentials.passwordAsString
                        // Both values must be present; a stored password with no user name is
                        // ignored.
                        if (!userName.isNullOrEmpty() && userPassword != null) {
                            // Replaces any entry already in the map for this URL.
                            credentials[url] = RdNuGetFeedCredentials(userName!!, RdSecureString(userPassword))
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Single-feed form of saveCredentials, with the same empty-user rule and version bump.
         */
        fun saveCredentialsForFeed(url: String, credentials: RdNuGetFeedCredentials) {
            myCredentialsVersion += 1
            try {
                val passwordSafe = PasswordSafe.getInstance()
                    val userName = credentials.user
                    val userPassword = credentials.password
                    if (userName.isEmpty()) {
                        passwordSafe.set(CredentialAttributes(serviceNamePrefix + url), null)
                    } else {
                        passwordSafe.set(CredentialAttributes(serviceNamePrefix + url), Credentials(userName, userPassword.contents))
                    }
            } catch (e: Exception) {
                LOG.warn("Failed to save NuGet feed credentials for $url", e)
            }
        }

        /**
         * Returns null when nothing is stored, when the record lacks a user name or password, or
         * when PasswordSafe throws.
         */
        fun loadCredentialsForFeed(url: String): RdNuGetFeedCredentials? {
            try {
                val passwordSafe = PasswordSafe.getInstance()
                val scrambledCredentials = passwordSafe.get(CredentialAttributes(serviceNamePrefix + url))
                if (scrambledCredentials != null) {
                    val userName = scrambledCredentials.userName
                    val userPassword = scrambledCredentials.passwordAsString

                    if (!userName.isNullOrEmpty() && userPassword != null) {
                        return RdNuGetFeedCredentials(userName!!, RdSecureString(userPassword))
                    }
                }
            } catch (e: Exception) {
            }
            return null
        }
    }
}
