/*
 * Lists the outcomes a credential provider response can report.
 */
package com.jetbrains.rider.nuget.credentials

enum class NuGetCredentialProviderStatus {
    Success,
    ProviderNotApplicable,
    UserCanceled,
    Error
}
