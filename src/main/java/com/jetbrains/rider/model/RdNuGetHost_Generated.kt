/*
 * Gives each Solution a nuGetHost property, backed by the solution's extension named rdNuGetHost
 * and built with RdNuGetHost's constructor.
 */
package com.jetbrains.rider.model

val Solution.nuGetHost get() = getOrCreateExtension("rdNuGetHost", ::RdNuGetHost)
@JvmName("nuGetHostOf") fun Solution.getNuGetHost() = nuGetHost
