/*
 * Converts a NuGet credential provider response into its protocol message. Success yields
 * credentials only when the username is non-empty; otherwise it yields the shared invalid-data
 * error. Error passes through the provider's message, and UserCanceled maps to the shared
 * response. Every other status, including ProviderNotApplicable, maps to providerNotApplicable.
 */
package com.jetbrains.rider.nuget

import com.jetbrains.rider.model.RdCredentialProviderCredential
import com.jetbrains.rider.model.RdCredentialProviderGetCredentialStatus
import com.jetbrains.rider.model.RdCredentialProviderGetCredentialsResponse
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProviderResponse
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProviderStatus

fun NuGetCredentialProviderResponse.asProtocolMessage(): RdCredentialProviderGetCredentialsResponse {
    return when {
        status == NuGetCredentialProviderStatus.Success -> {
            // The credentials are copied to a local so that the null check below applies to a
            // stable value.
            val c = credentials
            // A null or "" username both fail this check. For example, username "" with a password
            // still yields errorInvalidData. The password is passed on as it is.
            if (c != null && c.username?.isNotEmpty() == true) {
                RdCredentialProviderGetCredentialsResponse(
                    RdCredentialProviderCredential(c.username!!, c.password),
                    RdCredentialProviderGetCredentialStatus.SUCCESS,
                    "")
            } else {
                RiderNuGetCredentialProviderHost.errorInvalidData
            }
        }
        status == NuGetCredentialProviderStatus.Error -> RdCredentialProviderGetCredentialsResponse(
                null,
                RdCredentialProviderGetCredentialStatus.ERROR,
                message)
        status == NuGetCredentialProviderStatus.UserCanceled -> RiderNuGetCredentialProviderHost.userCanceled
        else -> RiderNuGetCredentialProviderHost.providerNotApplicable
    }
}
