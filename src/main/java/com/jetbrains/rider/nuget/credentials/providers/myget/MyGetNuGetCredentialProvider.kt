/*
 * Gets credentials for MyGet feeds through an OAuth authorization-code flow and keeps the result
 * in the credentials store. Non-MyGet URIs are ignored by returning null. On a first attempt a
 * stored entry for the feed URL is returned. Otherwise a browser dialog collects an authorization
 * code, and MyGetNuGetCredentialProviderHelper exchanges it for a response. The Username and
 * ApiKey read from that response are saved, the NuGet config is re-read, and they are returned as
 * Success.
 */
package com.jetbrains.rider.nuget.credentials.providers.myget

import com.intellij.openapi.project.Project
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.framework.impl.RdSecureString
import com.jetbrains.rider.model.RdNuGetFeedCredentials
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.configs.RiderNuGetCredentialsRepo
import com.jetbrains.rider.nuget.credentials.JsonHelper
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProvider
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProviderResponse
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProviderStatus
import com.jetbrains.rider.nuget.credentials.NuGetCredentials
import com.jetbrains.rider.nuget.credentials.dialogs.OAuthBrowserDialog
import java.awt.Dimension
import java.net.URI

/**
 * Provider for MyGet feeds, authenticating through an OAuth2 dialog and caching the results in the credentials store.
 */
class MyGetNuGetCredentialProvider : NuGetCredentialProvider
{
    companion object
    {
        private const val ClientId = "YOUR_CLIENT_ID"
        private const val ClientSecret = "YOUR_CLIENT_SECRET"
    }

    override fun getProviderResponse(project: Project, uri: URI, isRetry: Boolean): NuGetCredentialProviderResponse?
    {
        // Returns null here, unlike the failure paths below, which all return a UserCanceled
        // response.
        if (!MyGetNuGetCredentialProviderHelper.isMyGetEndpoint(uri)) return null

        // On a retry the cached entry is bypassed and the OAuth flow runs again.
        if (!isRetry)
        {
            val feedUrl = uri.toString()
            val existingCredentials = RiderNuGetCredentialsRepo.loadCredentialsForFeed(feedUrl)
            if (existingCredentials != null)
            {
                return NuGetCredentialProviderResponse(NuGetCredentials(existingCredentials.user, existingCredentials.password), NuGetCredentialProviderStatus.Success, null)
            }
        }

        val authorizeUri = MyGetNuGetCredentialProviderHelper.buildOAuthAuthorizeUri(uri, ClientId)
        // The dialog is sized 1024 by 768, scaled for the display. It is given the redirect URL
        // that marks where the authorization code is delivered.
        val dialog = OAuthBrowserDialog(authorizeUri, "Authenticate private feed access - MyGet", Dimension(JBUI.scale(1024), JBUI.scale(768)), MyGetNuGetCredentialProviderHelper.RedirectUrl)
        dialog.show()

        val authorizationCode = dialog.authorizationCode
        // Both a confirmed dialog and a captured code are needed; otherwise no token request is
        // sent.
        if (dialog.isOK && authorizationCode != null)
        {
            val tokenUri = MyGetNuGetCredentialProviderHelper.buildOAuthTokenUri(uri, ClientId, ClientSecret, authorizationCode)
            // Returns null for any HTTP status other than 200. A network exception is not caught
            // here and propagates to the caller.
            val entityContent = MyGetNuGetCredentialProviderHelper.postAuthorizationCode(tokenUri)
            if (entityContent != null)
            {
                // The API key serves as the password, both in the store and in the returned
                // credentials.
                val (username, apiKey) = JsonHelper.extractProperties(entityContent, "Username", "ApiKey")
                if (!username.isNullOrEmpty() && !apiKey.isNullOrEmpty())
                {
                    RiderNuGetCredentialsRepo.saveCredentialsForFeed(uri.toString(), RdNuGetFeedCredentials(username, RdSecureString(apiKey)))
                    RiderNuGetHost.getInstance(project).facade.readNuGetConfig()
                    return NuGetCredentialProviderResponse(NuGetCredentials(username, RdSecureString(apiKey)), NuGetCredentialProviderStatus.Success, null)
                }
            }
        }

        // Reached for a cancelled dialog, a missing code, a failed token request or a missing
        // field, and all of these are reported the same way.
        return NuGetCredentialProviderResponse(null, NuGetCredentialProviderStatus.UserCanceled, null)
    }
}
