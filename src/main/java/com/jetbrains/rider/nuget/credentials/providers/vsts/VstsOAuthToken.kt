/*
 * Holds an OAuth access token with optional user name, refresh token and expiry; without an expiry
 * it never needs refresh.
 */
package com.jetbrains.rider.nuget.credentials.providers.vsts

import java.time.LocalDateTime

data class VstsOAuthToken(val username:String?, val accessToken:String, val refreshToken:String?, val expiresAt:LocalDateTime?) {
    fun needsRefresh(): Boolean {
        if (expiresAt == null) return false
        return LocalDateTime.now().plusMinutes(5) >= expiresAt
    }
}
