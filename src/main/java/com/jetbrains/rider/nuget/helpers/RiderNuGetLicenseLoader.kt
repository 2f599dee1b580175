/*
 * Maps license URLs to short display titles such as "MIT License" and keeps them in an in-memory
 * cache keyed by the lowercased URL. Callers check hasLoadedLicense and read a cached title with
 * getLicenseTitle. If there is none, they call updateLicense, which derives a title from an
 * opensource.org path or from the fetched license text and stores it. Cache writes go through one
 * lock because updateLicense runs on worker threads.
 */
package com.jetbrains.rider.nuget.helpers

import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.rider.util.idea.getApplication
import java.net.URI

class RiderNuGetLicenseLoader : ApplicationComponent {
    private val sync = Object()

    /**
     * Seeded with lowercase keys, because every lookup lowercases the URL first.
     */
    private val knownLicenses = hashMapOf(
            "http://www.microsoft.com/web/webpi/eula/net_library_eula_enu.htm" to "Microsoft License",
            "http://www.microsoft.com/web/webpi/eula/aspnetcomponent_rtw_enu.htm" to "Microsoft License",
            "http://jquery.org/license" to "MIT License")


    /**
     * A null URL counts as loaded, so callers skip fetching and fall back to the default title.
     */
    fun hasLoadedLicense(url: URI?): Boolean {
        if (url == null) return true
        return knownLicenses.containsKey(uriToLowerCaseString(url))
    }

    fun getLicenseTitle(url: URI?): String {
        if (url == null) return DefaultTitle
        val key = uriToLowerCaseString(url)
        if (knownLicenses.containsKey(key)) {
            return knownLicenses[key]!!
        }
        return DefaultTitle
    }

    fun updateLicense(url: String): String {
        val key = url.toLowerCase();

        if (key.contains(openSourceDomain)) {
            val typeIndex = key.indexOf(openSourceDomain) + openSourceDomain.length
            val type = key.substring(typeIndex).replace(".php", "").replace("/", "").replace("-", " ").replace("license", "").trim()
            synchronized(sync) {
                knownLicenses.put(key, StringUtil.capitalize(type) + " " + DefaultTitle)
            }
        } else {
            // Guess the license type from the first lines of the license text
            val str = fetchLicenseText(normalizeGithubUrl(url)).split("\n").take(3).joinToString(" ").toLowerCase()
            // The first match wins, so text naming both MIT and Apache is titled MIT; no match
            // leaves the entry to the default step below.
            var type = when {
                str.contains("mit") -> "MIT"
                str.contains("apache") -> "Apache"
                str.contains("microsoft") -> "Microsoft"
                else -> ""
            }
            if (type != "") {
                synchronized(sync) {
                    knownLicenses.put(key, type + " " + DefaultTitle)
                }
            }
        }

        // Every key ends up cached, even after a failed fetch, so hasLoadedLicense reports true
        // afterwards and the same URL is not fetched again through that check.
        synchronized(sync) {
            if (!knownLicenses.containsKey(key))
                knownLicenses.put(key, DefaultTitle)
        }

        return knownLicenses[key]!!
    }

    private fun normalizeGithubUrl(url: String): String {
        if (!url.startsWith("https://github.com/")) return url
        // Turns a GitHub page link into its raw-file form, for example
        // github.com/owner/repo/blob/main/LICENSE into
        // raw.githubusercontent.com/owner/repo/main/LICENSE, so the fetch reads the file text
        // itself.
        return url.replace("https://github.com/", "https://raw.githubusercontent.com/").replace("/blob/", "/")
    }

    private fun fetchLicenseText(url: String): String {
        // Any failure yields an empty string, which matches no license name.
        return try {
            RiderNuGetHttpHelper.buildRequest(url).readString(null)
        } catch (e: Exception) {
            ""
        }
    }

    override fun getComponentName(): String {
        return javaClass.name
    }

    override fun initComponent() {}

    override fun disposeComponent() {}

    private fun uriToLowerCaseString(uri: URI): String {
        return uri.toString().toLowerCase()
    }

    companion object {
        val DefaultTitle = "License"
        private val openSourceDomain = "opensource.org/licenses/"

        fun getInstance(): RiderNuGetLicenseLoader {
            val application = getApplication()
            return application.getComponent(RiderNuGetLicenseLoader::class.java)
                    ?: throw IllegalStateException("Component ${RiderNuGetLicenseLoader::class.java} not found in container $application")
        }
    }
}
