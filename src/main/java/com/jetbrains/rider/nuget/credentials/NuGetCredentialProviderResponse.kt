/*
 * Bundles optional credentials, a status and an optional message from a credential provider.
 */
package com.jetbrains.rider.nuget.credentials

class NuGetCredentialProviderResponse(val credentials: NuGetCredentials?, val status: NuGetCredentialProviderStatus, val message : String?)
