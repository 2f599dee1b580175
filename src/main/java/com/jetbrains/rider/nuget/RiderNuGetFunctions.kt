/*
 * Small NuGet helpers shared by the views and the test framework: how a found package is sorted
 * into installed or available, the text of a log line, and a key that tells two feed lists apart.
 */
package com.jetbrains.rider.nuget

import com.jetbrains.rider.model.RdNuGetFeed
import com.jetbrains.rider.model.RdNuGetLogMessage
import com.jetbrains.rider.model.RdNuGetSmartMetadata

fun isInstalled(meta: RdNuGetSmartMetadata): Boolean = meta.installedVersions.isNotEmpty()

fun isAvailable(meta: RdNuGetSmartMetadata): Boolean = meta.installedVersions.isEmpty()

fun RdNuGetLogMessage.getFullText(): String = "[$level] $text"

fun getHashString(feeds: List<RdNuGetFeed>): String =
    feeds.joinToString("\n") { "${it.feedId}|${it.name}|${it.url}|${it.alias}" }
