/*
 * Connects the NuGet host's getProviderCredentials call on the solution protocol model to
 * NuGetCredentialProvider extensions. When the component is built, it collects the registered
 * extension providers and appends a username/password provider. It then installs a handler that
 * asks each provider in turn and converts the first applicable answer with asProtocolMessage. The
 * companion's preset responses are shared with that conversion.
 */
package com.jetbrains.rider.nuget

import com.intellij.openapi.components.AbstractProjectComponent
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdCredentialProviderGetCredentialStatus
import com.jetbrains.rider.model.RdCredentialProviderGetCredentialsResponse
import com.jetbrains.rider.model.getNuGetHost
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProvider
import com.jetbrains.rider.nuget.credentials.NuGetCredentialProviderStatus
import com.jetbrains.rider.nuget.credentials.providers.UsernamePasswordNuGetCredentialProvider
import com.jetbrains.rider.projectView.solution

/**
 * This class wires up the protocol model's credential provider call with the extension points. This wireup is
 * happening in the <init> of this class.
 */
class RiderNuGetCredentialProviderHost(val project: Project) : AbstractProjectComponent(project) {
    /**
     * Extension point through which NuGetCredentialProvider implementations are found.
     */
    companion object {
        val EXTENSION_POINT_NAME: ExtensionPointName<NuGetCredentialProvider> = ExtensionPointName.create<NuGetCredentialProvider>("com.intellij.nugetCredentialProvider")

        /**
         * Returned when no provider applies, and also for any status the conversion does not
         * handle explicitly. It carries neither credentials nor a message.
         */
        val providerNotApplicable = RdCredentialProviderGetCredentialsResponse(
                null,
                RdCredentialProviderGetCredentialStatus.PROVIDERNOTAPPLICABLE,
                null)

        /**
         * Shared response for the UserCanceled status.
         */
        val userCanceled = RdCredentialProviderGetCredentialsResponse(
                null,
                RdCredentialProviderGetCredentialStatus.USERCANCELED,
                "User canceled authentication with the credential provider.")

        /**
         * Shared response for a Success status that lacks a non-empty username.
         */
        val errorInvalidData = RdCredentialProviderGetCredentialsResponse(
                null,
                RdCredentialProviderGetCredentialStatus.ERROR,
                "Invalid data was returned by the credential provider.")
    }

    // Extension providers, followed by the username/password fallback provider
    private val providers = Extensions.getExtensions(EXTENSION_POINT_NAME) + listOf(UsernamePasswordNuGetCredentialProvider())

    init {
        // The handler is installed once, here. Each call passes the request's uri and isRetry flag
        // to every provider it asks.
        project.solution.getNuGetHost().credentialProvider
            .getProviderCredentials.set { args ->
                // The first provider that answers with an applicable response wins
                for (provider in providers) {
                    // A null response counts as not applicable, like the ProviderNotApplicable
                    // status. Because the username/password provider is last, it is asked only
                    // after every extension has declined.
                    val providerResponse = provider.getProviderResponse(project, args.uri, args.isRetry)
                    if (providerResponse != null && providerResponse.status != NuGetCredentialProviderStatus.ProviderNotApplicable) {
                        return@set providerResponse.asProtocolMessage()
                    }
                }
                // Reached only when every provider returned null or ProviderNotApplicable.
                providerNotApplicable
            }
    }
}
