/*
 * Downloads each package icon once per URL, keeps the raw bytes, and builds scaled Swing icons
 * from them, cached by package id and pixel size. updateIcon fetches the bytes synchronously when
 * needed and records failures, then hands off to getIcon. getIcon returns a cached icon, decodes
 * stored bytes, or falls back to the NuGet placeholder scaled to the requested size. The maps are
 * plain hash maps with no locking.
 */
package com.jetbrains.rider.nuget.helpers

import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.ScalableIcon
import com.jetbrains.rider.icons.ReSharperProjectModelIcons
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.util.idea.getApplication
import java.net.URI
import javax.swing.Icon
import javax.swing.ImageIcon

class RiderNuGetIconLoader : ApplicationComponent {

    private val logger = Logger.getInstance(RiderNuGetIconLoader::class.java)

    // Raw icon bytes by icon URL; a null value marks an icon that is loading or failed to load
    private val iconData = hashMapOf<String, ByteArray?>()
    private val icons = hashMapOf<String, Icon>()
    private val defaultPackageIcon = ReSharperProjectModelIcons.NuGet
    private val defaultErrorPackageIcon = ReSharperProjectModelIcons.NuGet
    private var iconDataSize = 0
    /**
     * Appended to on each failed download and counted in getStatus.
     */
    val fails = arrayListOf<Fail>()

    data class Fail(val id: String, val url: String, val exception: Exception)

    fun hasLoadedIcon(rdPackage: RdNuGetSmartMetadata): Boolean {
        // True when there is no icon URL or the URL already has an entry, including a null one, so
        // a failed URL is not fetched again.
        return rdPackage.iconUrl == null || icons.containsKey(rdPackage.id) || iconData.containsKey(rdPackage.iconUrl.toString())
    }

    fun updateIcon(rdPackage: RdNuGetSmartMetadata): Icon {
        if (!hasLoadedIcon(rdPackage)) {
            val key = rdPackage.iconUrl.toString()
            iconData[key] = null //Use as a lock to avoid loading the same data again and again
            val iconUrl = rdPackage.iconUrl
            if (iconUrl != null) {
                val loadedBytes = loadIconBytes(iconUrl)
                if (loadedBytes.bytes == null) {
                    // loadIconBytes pairs a null byte array with the caught exception, so the
                    // assertion holds.
                    val fail = Fail(rdPackage.id, iconUrl.toString(), loadedBytes.exception!!)
                    fails += fail
                    logger.warn(fail.toString())
                }
                // On failure this stores null, so later calls return the error icon without
                // refetching.
                iconData[key] = loadedBytes.bytes
                iconDataSize += loadedBytes.bytes?.size ?: 0
            }
        }
        return getIcon(rdPackage)
    }

    fun getIcon(rdPackage: RdNuGetSmartMetadata): Icon {
        return getIcon(rdPackage.id, rdPackage.iconUrl?.toString(), 44)
    }

    fun getIcon(id: String, iconUrl: String?, size: Int): Icon {
        // For example, package Foo at 44 px gets the key Foo-x44.
        val iconKey = "$id-x$size"
        val containCachedIcon = icons.containsKey(iconKey)
        if (containCachedIcon) {
            val icon = icons[iconKey]
            // An icon with no positive width or height did not decode; it is rebuilt from the
            // bytes below.
            val isLoadedIcon = icon?.iconWidth ?: 0 > 0 && icon?.iconHeight ?: 0 > 0
            if (isLoadedIcon) {
                return icon!!
            }
        }
        if (iconData.containsKey(iconUrl)) {
            // A null entry means the download failed or is still under way.
            val bytes = iconData[iconUrl] ?: return scaleIcon(defaultErrorPackageIcon, size)
            val icon = createImageIcon(bytes, size)
            // Cached even when decoding failed; the size check above then retries on the next
            // call.
            icons[iconKey] = icon
            val isLoadedIcon = icon.iconWidth > 0 && icon.iconHeight > 0
            if (isLoadedIcon) {
                return icon
            } //if not loaded - fall back to the default placeholder
        }
        return scaleIcon(defaultPackageIcon, size)
    }

    private fun scaleIcon(icon: Icon, size: Int): Icon {
        // For example, a 16 px placeholder requested at 44 px scales by 2.75.
        if (icon is ScalableIcon) return icon.scale(size * 1.0f / icon.iconWidth)
        return icon
    }

    private fun createImageIcon(bytes: ByteArray, size: Int): ImageIcon {
        val imgIcon = java.awt.Toolkit.getDefaultToolkit().createImage(bytes)
        return ImageIcon(imgIcon.getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH))
    }

    private class LoadedBytes(val bytes: ByteArray?, val exception: Exception?)
    private fun loadIconBytes(iconUrl: URI): LoadedBytes {
        return try {
            val loadedBytes = RiderNuGetHttpHelper.buildRequest(iconUrl.toString()).readBytes(null)
            return LoadedBytes(loadedBytes, null)
        } catch (e: Exception) {
            LoadedBytes(null, e)
        }
    }

    companion object {
        fun getInstance(): RiderNuGetIconLoader {
            val app = getApplication()
            val component = app.getComponent(RiderNuGetIconLoader::class.java)
            return component ?: throw IllegalStateException("Component ${RiderNuGetIconLoader::class.java} not found in container $app")
        }
    }

    /*BEGIN BOILER PLATE CODE*/
    override fun getComponentName(): String {
        return this::class.java.name
    }

    override fun disposeComponent() {
    }

    override fun initComponent() {
    }
    /*END BOILER PLATE CODE*/

    fun getStatus(): String {
        val sb = StringBuilder()
        sb.appendln("*** RiderNuGetIconLoader ***")
        sb.appendln("Total cached icons     : " + icons.size)
        sb.appendln("Total cached icon data : " + iconData.size)
        sb.appendln("Failed icons           : " + fails.size)
        sb.appendln()
        sb.appendln("TotalIconDataSize : " + formatByteSize(iconDataSize))
        // Total downloaded bytes divided by the number of built icons; e.g. 92,160 bytes over 3
        // icons reads 30 KB.
        sb.appendln("AverageIconSize   : " + formatByteSize(if (icons.isNotEmpty()) {
            iconDataSize / icons.size
        } else {
            0
        }))
        sb.appendln("MaxIconSize       : " + formatByteSize(iconData.values.filterNotNull().map { it.size }.max() ?: 0))
        // Failed URLs count as size zero; the result is null only when no URL has been tried.
        sb.appendln("BiggestIcon       : " + iconData.entries.maxBy { it.value?.size ?: 0 }?.key)
        sb.appendln()
        return sb.toString()
    }

    private fun formatByteSize(size: Int): String {
        if (size < 1024) return "$size B"
        if (size < 1024 * 1024) return "${size / 1024} KB"
        // For example, 1,572,864 bytes gives 1 MB 512 KB: whole megabytes, then the leftover
        // kilobytes.
        return "${size / 1024 / 1024} MB ${size / 1024 % 1024} KB"
    }


}
