/*
 * Supplies NuGet feed credentials from the credentials store, or by asking the user with
 * UsernamePasswordDialog. On a first attempt a stored entry for the exact feed URL is returned
 * without a prompt. Otherwise, or on a retry, the user is asked; a non-empty pair is saved, the
 * NuGet config is re-read, and Success is returned. A cancelled dialog or an empty field yields
 * null.
 */
package com.jetbrains.rider.nuget.credentials.providers

import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.impl.RdSecureString
import com.jetbrains.rider.model.RdNuGetFeedCredentials
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.nuget.configs.RiderNuGetCredentialsRepo
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProvider
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProviderResponse
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProviderStatus
import com.jetbrains.rider.nuget.credentials.NuGetCredentials
import java.net.URI

class UsernamePasswordNuGetCredentialProvider : NuGetCredentialProvider
{
    override fun getProviderResponse(project: Project, uri: URI, isRetry: Boolean): NuGetCredentialProviderResponse?
    {
        // On a retry the stored entry is skipped, so the user is always prompted.
        if (!isRetry)
        {
            val feedUrl = uri.toString()
            val existingCredentials = RiderNuGetCredentialsRepo.loadCredentialsForFeed(feedUrl)
            if (existingCredentials != null)
            {
                return NuGetCredentialProviderResponse(NuGetCredentials(existingCredentials.user, existingCredentials.password), NuGetCredentialProviderStatus.Success, null)
            }
        }

        val dialog = UsernamePasswordDialog(uri.host)
        dialog.show()
        if (dialog.isOK)
        {
            val username = dialog.username
            val password = dialog.password
            // If either value is empty, nothing is saved and the method falls through to return
            // null.
            if (!username.isNullOrEmpty() && !password.isNullOrEmpty())
            {
                val feedUrl = uri.toString()
                RiderNuGetCredentialsRepo.saveCredentialsForFeed(feedUrl, RdNuGetFeedCredentials(username, RdSecureString(password)))
                // Called after the save, so the re-read happens once the new entry is stored.
                RiderNuGetHost.getInstance(project).facade.readNuGetConfig()
                return NuGetCredentialProviderResponse(NuGetCredentials(username, RdSecureString(password)), NuGetCredentialProviderStatus.Success, null)
            }
        }

        return null
    }
}
