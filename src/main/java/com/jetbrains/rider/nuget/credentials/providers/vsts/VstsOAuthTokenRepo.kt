/*
 * Stores OAuth tokens in the IDE password safe, one entry per feed URL, with the user name as the
 * account and the token serialized to JSON as the password. Loading reads the entry back and
 * parses the JSON. Every storage or parse exception is caught: a failed save is logged, remove fails
 * silently and load yields null.
 */
package com.jetbrains.rider.nuget.credentials.providers.vsts

import com.google.gson.Gson
import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.diagnostic.Logger

class VstsOAuthTokenRepo {

    companion object {
        private val LOG = Logger.getInstance(VstsOAuthTokenRepo::class.java)
        private val gson = Gson()
        // Stored as the user name when the token has none
        private const val NULL_STRING = "null"
        /**
         * Prefix plus feed URL forms the service name that keys each entry, so changing it leaves
         * saved tokens unreachable.
         */
        private const val serviceNamePrefix: String  = "RiderVstsOAuthTokenRepo::"

        fun saveOAuthToken(url: String, token: VstsOAuthToken) {
            try {
                PasswordSafe.getInstance().set(
                    CredentialAttributes(serviceNamePrefix + url),
                    Credentials(token.username ?: NULL_STRING, serializeToken(token))
                )
            } catch (e:Exception) {
                LOG.warn("Failed to save the OAuth token for $url", e)
            }
        }

        fun loadOAuthToken(url: String): VstsOAuthToken? {
            try {
                val credentials = PasswordSafe.getInstance().get(CredentialAttributes(serviceNamePrefix + url)) ?: return null
                val tokenData = credentials.getPasswordAsString()
                if (tokenData == null) return null
                return deserializeToken(tokenData)
            } catch (e:Exception) {
                return null
            }
        }

        fun removeOAuthToken(url: String) {
            try {
                // Setting null credentials for the same attributes clears the entry.
                PasswordSafe.getInstance().set(CredentialAttributes(serviceNamePrefix + url), null)
            } catch (e:Exception) {

            }

        }

        private fun deserializeToken(data: String?): VstsOAuthToken? {
            if (data.isNullOrEmpty()) return null
            // Gson fills fields reflectively from the JSON keys that serializeToken wrote, so
            // renaming a VstsOAuthToken property stops tokens already stored from loading.
            return gson.fromJson(data, VstsOAuthToken::class.java)
        }

        private fun serializeToken(token: VstsOAuthToken): String {
            return gson.toJson(token)
        }
    }

}
