/*
 * Contract for sources that supply NuGet feed credentials for a project and URI, told whether the
 * request is a retry.
 */
package com.jetbrains.rider.nuget.credentials

import com.intellij.openapi.project.Project
import java.net.URI

interface NuGetCredentialProvider {
    fun getProviderResponse(project: Project, uri: URI, isRetry: Boolean): NuGetCredentialProviderResponse?
}
