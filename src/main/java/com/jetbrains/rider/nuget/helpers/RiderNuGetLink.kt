/*
 * Builds the external links shown for a NuGet package (gallery page, project site, license, web
 * search) and turns each into a menu item or hyperlink label. The license link starts with the
 * default title. If the license loader has no cached title, a pooled thread resolves it, sets the
 * link's title and fires updated so that displays can refresh. Tag strings are split into separate
 * tag-search hyperlinks.
 */
package com.jetbrains.rider.nuget.helpers

import com.intellij.icons.AllIcons
import com.intellij.ide.BrowserUtil
import com.intellij.ui.HyperlinkLabel
import com.jetbrains.rider.model.RdNuGetPackageMetadata
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.ui.RiderUI
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire
import java.net.URLEncoder
import javax.swing.Icon
import javax.swing.JMenuItem

class RiderNuGetLink(var title: String, var url: String, var toolTip:String, val icon:Icon) {
    companion object {
        /**
         * Resolved when the companion is first used; getInstance throws if the application has no
         * such component.
         */
        private val licenseLoader = RiderNuGetLicenseLoader.getInstance()

        fun getLinks(meta: RdNuGetSmartMetadata): List<RiderNuGetLink> {
            val list = listOf<RiderNuGetLink?>()
            return list.filterNotNull()
        }

        fun getLinks(meta: RdNuGetPackageMetadata): List<RiderNuGetLink> {
            // Links come in this order; builders that return null for a missing URL are dropped.
            val list = listOf<RiderNuGetLink?>(
                    getNuGetOrgLink(meta.identity.id, ""),
                    getProjectUrlLink(meta),
                    getLicenseUrlLink(meta),
                    getGoogleLink(meta.identity.id, ""))
            return list.filterNotNull()
        }

        fun getNuGetOrgLink(id: String, sourceName: String): RiderNuGetLink? {
            return RiderNuGetLink("NuGet.org", "https://www.nuget.org/packages/${id.urlEncode()}", "Show package on NuGet.org", RiderNuGetIcons.Main)
        }

        fun getProjectUrlLink(meta: RdNuGetPackageMetadata): RiderNuGetLink? {
            if (meta.projectUrl != null) {
                val projectUrl = meta.projectUrl.toString()
                // Only the https GitHub prefix gets the GitHub title; anything else, including
                // http GitHub links, is titled Project Site.
                val title = when {
                    projectUrl.startsWith("https://github.com/") -> "GitHub"
                    else -> "Project Site"
                }
                return RiderNuGetLink(title, projectUrl, projectUrl, RiderNuGetIcons.Main)
            }
            return null
        }

        fun getLicenseUrlLink(meta: RdNuGetPackageMetadata): RiderNuGetLink? {
            if (meta.licenseUrl != null) {
                val licenseUrl = meta.licenseUrl.toString()
                val link = RiderNuGetLink(RiderNuGetLicenseLoader.DefaultTitle, licenseUrl, licenseUrl, RiderNuGetIcons.Main)

                when {
                    // The URI is checked here, but updateLicense gets its string form; both are
                    // lowercased into the same cache key.
                    licenseLoader.hasLoadedLicense(meta.licenseUrl) -> {
                        link.title = licenseLoader.getLicenseTitle(meta.licenseUrl)
                    }
                    else -> {
                        val application = getApplication()
                        // The fetch may block on the network, so it runs off the calling thread;
                        // the link is returned at once with its provisional title.
                        application.executeOnPooledThread {
                            link.title = licenseLoader.updateLicense(licenseUrl)
                            // Fires after title is set; labels already built copied the old title,
                            // so listeners must re-read it.
                            link.updated.fire()
                        }
                    }
                }
                return link
            }
            return null
        }

        fun getGoogleLink(id: String, sourceName: String): RiderNuGetLink? {
            return RiderNuGetLink("Google", "http://www.google.com/search?q=${id.urlEncode()}", "Search with Google", AllIcons.General.Web)
        }

        /**
         * Encodes in UTF-8 form style, so a space becomes a plus sign.
         */
        private fun String.urlEncode(): String = URLEncoder.encode(this, Charsets.UTF_8.name())

        /**
         * For example, "json  serializer" splits into json, an empty piece and serializer; the
         * empty piece is filtered out, and json links to the prefix followed by json.
         */
        fun createTagHyperlinks(tags: String, delim: Char = ' ', urlPrefix: String = "https://www.nuget.org/packages?q=Tags%3A"): List<HyperlinkLabel> {
            return tags
                    .split(delim)
                    .map { it.trim() }
                    .filter{ it.length > 0}
                    .map {
                        val link = HyperlinkLabel(it)
                        link.setHyperlinkTarget(urlPrefix + it.urlEncode())
                        link }
        }
    }

    /**
     * Fired only by the background license lookup in getLicenseUrlLink.
     */
    val updated: Signal<Unit> = Signal.Void()

    fun toMenuItem(): JMenuItem = RiderUI.menuItem("$title: $toolTip", icon) { BrowserUtil.browse(url) }

    fun toHyperlinkLabel(): HyperlinkLabel {
        val link = HyperlinkLabel(title)
        link.setHyperlinkTarget(url)
        link.setToolTipText(toolTip)
        return link
    }
}
