/*
 * Pairs a NuGet username with an optional password held as RdSecureString.
 */
package com.jetbrains.rider.nuget.credentials

import com.jetbrains.rider.framework.impl.RdSecureString

data class NuGetCredentials(val username: String, val password: RdSecureString?)
