package com.jetbrains.rider.icons

import com.intellij.icons.AllIcons
import com.intellij.ide.plugins.PluginManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.IconLoader
import com.jetbrains.rider.model.ImageSourceIconNode
import javax.swing.Icon

class PngIconWrapper(val modelIconNode: ImageSourceIconNode, val iconHost: IconHost) : IconWrapper {

    companion object {
        private val logger = Logger.getInstance(PngIconWrapper::class.java)
    }

    /**
     * Returns the first loader that can see the path, or null when none can.
     */
    private fun findResourceClassLoader(resourcePath : String): ClassLoader? {
        if (javaClass.getResource(resourcePath) != null)
            return javaClass.classLoader
        PluginManager.getPlugins().forEach {
            if (it.pluginClassLoader.getResource(resourcePath) != null) {
                return it.pluginClassLoader
            }
        }

        return null
    }

    override fun createIcon(): Icon {
        val packNameId = modelIconNode.iconPackStringId
        val iconNameId = modelIconNode.iconNameStringId
        // An error icon is cached too, so a failed lookup is not retried for this id pair.
        return iconHost.pngIconCache.getOrPut(Pair(packNameId, iconNameId)) {
            iconHost.deferIconIfStringsNotReady(packNameId, iconNameId) { packName, iconName ->
                val packDirName = packName.split(".").let {
                    if (it.size == 1) {
                        it.single()
                    } else if (it.size >= 3) {
                        it[it.size - 3]
                    } else {
                        logger.error("Invalid R# coordinates for pack: pack:$packName name:$iconName (expected 1 or >= 3 dot-separated words)")
                        return@deferIconIfStringsNotReady AllIcons.General.Error
                    }
                }
                val packPath = "/resharper/$packDirName"

                val fullIconPath = "$packPath/$iconName.png"
                val resourceClassLoader = findResourceClassLoader(fullIconPath)
                if (resourceClassLoader == null) {
                    logger.error("Unable to find icon $fullIconPath, R# coordinates: pack:$packName name:$iconName")
                    return@deferIconIfStringsNotReady AllIcons.General.Error
                }
                return@deferIconIfStringsNotReady IconLoader.findIcon(fullIconPath, resourceClassLoader) ?: run {
                    logger.error("Unable to load icon $fullIconPath, R# coordinates: pack:$packName name:$iconName")
                    return@deferIconIfStringsNotReady AllIcons.General.Error
                }
            }
        }
    }
}
