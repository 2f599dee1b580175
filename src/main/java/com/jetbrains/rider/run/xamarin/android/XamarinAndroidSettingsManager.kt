/*
 * Resolves the Android SDK and NDK directories and publishes them through the two optional
 * properties of the settings host model. The init block runs both lookups once at construction.
 * Each getter first returns a non-empty value already held in its property; otherwise it probes
 * the registry on Windows or monodroid-config.xml in the user's home on macOS. Every path found is
 * written back to the property on the UI thread, so later calls return it from that first check. A
 * failure during the initial lookup is logged, not thrown.
 */
package com.jetbrains.rider.run.xamarin.android

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.EnvironmentUtil
import com.jetbrains.rider.util.idea.LifetimedApplicationComponent
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.reactive.IMutablePropertyBase
import com.jetbrains.rider.util.reactive.IOptProperty
import java.nio.file.Paths
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory

class XamarinAndroidSettingsManager(xamarinAndroidSettingsHost: XamarinSettingsHost) : LifetimedApplicationComponent() {

    companion object {
        private val logger = Logger.getInstance(XamarinAndroidSettingsManager::class.java)
    }

    /**
     * Type marker in reg query output; the value text follows it on the same line.
     */
    private val regSzTag = "REG_SZ"

    val androidSdkPath: IOptProperty<String> = xamarinAndroidSettingsHost.model.androidSdkPath
    val androidNdkPath: IOptProperty<String> = xamarinAndroidSettingsHost.model.androidNdkPath

    init {
        try {
            // The getter is evaluated before the set, so a path it already stored is set again with
            // the same value.
            updateSettingsValue(androidSdkPath, getAndroidSdkPath())
            updateSettingsValue(androidNdkPath, getAndroidNdkPath())
        }
        catch (e: Throwable) {
            logger.error(e)
        }
    }

    /**
     * Sets the specified property on the UI thread and waits for it
     */
    private fun updateSettingsValue(property: IMutablePropertyBase<String>, value: String) {
        // Because the caller blocks until the set has run, a lookup that returns a path has
        // already published it.
        application.invokeAndWait { property.set(value) }
    }

    /** Reads a REG_SZ value through `reg query`, returns "" if it can't be read */
    private fun queryRegistryValue(key: String, valueName: String): String {
        val output = ExecUtil.execAndGetOutput(GeneralCommandLine("cmd.exe", "/c", "reg", "query", key, "/v", valueName))
        val stderr = output.stderr
        if (stderr.isNotEmpty()) return ""
        // Takes the first stdout line that mentions the value name; if none does, the result is
        // empty.
        val regKeyValue = output.stdoutLines.firstOrNull { it.contains(valueName) } ?: return ""
        // Example: for the line "    Path    REG_SZ    C:\Android\sdk" the index lands just past
        // REG_SZ, and trim drops the padding, giving C:\Android\sdk.
        val index = regKeyValue.indexOf(regSzTag) + regSzTag.length
        return regKeyValue.substring(index).trim()
    }

    /** Creates a document builder that resolves no external entities or DTDs */
    private fun newDocumentBuilder(): DocumentBuilder = DocumentBuilderFactory.newInstance().apply {
        setFeature("http://xml.org/sax/features/external-general-entities", false)
        setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        isXIncludeAware = false
        isExpandEntityReferences = false
    }.newDocumentBuilder()

    /** find android sdk path: the configured one, else looked up on Windows or MacOS */
    fun getAndroidSdkPath(): String {
        val configuredPath = androidSdkPath.valueOrNull
        // An empty string counts as unset, so a blank setting still triggers a fresh lookup.
        if (!configuredPath.isNullOrEmpty()) return configuredPath!!

        if (SystemInfo.isWindows)
            return getAndroidSdkPathOnWindows()

        if (SystemInfo.isMac)
            return getAndroidSdkPathOnMacOS()

        // Other operating systems get no lookup.
        return ""
    }

    /** find android sdk path on Windows */
    fun getAndroidSdkPathOnWindows(): String {
        // Tried in order: the key named by the XAMARIN_ANDROID_REGKEY environment variable, then
        // two fixed keys; the first path passing androidSdkPathIsValid is stored and returned,
        // otherwise the result is empty.
        val regKey = EnvironmentUtil.getValue("XAMARIN_ANDROID_REGKEY")
        if (regKey != null) {
            val androidSdkPath = queryRegistryValue(regKey, "Path")
            if (XamarinAndroidSdkHandler.androidSdkPathIsValid(androidSdkPath)) {
                updateSettingsValue(this.androidSdkPath, androidSdkPath)
                return androidSdkPath
            }
        }

        // WOW6432Node is the registry view used by 32-bit programs on 64-bit Windows.
        val androidSdkPathAlt = queryRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW6432Node\\Android SDK Tools", "Path")
        if (XamarinAndroidSdkHandler.androidSdkPathIsValid(androidSdkPathAlt)) {
            updateSettingsValue(androidSdkPath, androidSdkPathAlt)
            return androidSdkPathAlt
        }

        val androidSdkPathAltAlt = queryRegistryValue("HKEY_CURRENT_USER\\SOFTWARE\\Novell\\Mono for Android", "AndroidSdkDirectory")
        if (XamarinAndroidSdkHandler.androidSdkPathIsValid(androidSdkPathAltAlt)) {
            updateSettingsValue(androidSdkPath, androidSdkPathAltAlt)
            return androidSdkPathAltAlt
        }

        return ""
    }

    /** find android sdk path on MacOS */
    fun getAndroidSdkPathOnMacOS(): String {
        // Reads the path attribute of the first android-sdk element; a missing file, element or
        // attribute gives an empty string, while a malformed file makes parse throw.
        val configFile = Paths.get(System.getProperty("user.home"), ".config", "xbuild", "monodroid-config.xml").toFile()
        if (!configFile.exists() || !configFile.isFile) return ""
        val doc = newDocumentBuilder().parse(configFile)
        val androidSdk = doc.documentElement.getElementsByTagName("android-sdk")
        val androidSdkItem = if (androidSdk.length > 0) androidSdk.item(0) else null
        val androidSdkPathNode = androidSdkItem?.attributes?.getNamedItem("path") ?: return ""
        // For an attribute node, nodeValue is the attribute's text, so this is the raw path
        // string.
        updateSettingsValue(this.androidSdkPath, androidSdkPathNode.nodeValue)
        return androidSdkPathNode.nodeValue
    }

    /** find android ndk path: the configured one, else looked up on Windows or MacOS */
    fun getAndroidNdkPath(): String {
        // if androidNdkPath is already set, return it immediately
        val configuredPath = androidNdkPath.valueOrNull
        if (!configuredPath.isNullOrEmpty()) return configuredPath!!

        // Only one registry location is probed for the NDK, and its value must pass
        // androidNdkPathIsValid.
        if (SystemInfo.isWindows) {
            val androidNdkPath = queryRegistryValue("HKEY_CURRENT_USER\\SOFTWARE\\Novell\\Mono for Android", "AndroidNdkDirectory")
            if (XamarinAndroidSdkHandler.androidNdkPathIsValid(androidNdkPath)) {
                updateSettingsValue(this.androidNdkPath, androidNdkPath)
                return androidNdkPath
            }
        }

        if (SystemInfo.isMac) {
            // Same file as the SDK lookup on macOS, but this reads the android-ndk element.
            val configFile = Paths.get(System.getProperty("user.home"), ".config", "xbuild", "monodroid-config.xml").toFile()
            if (!configFile.exists() || !configFile.isFile) return ""
            val doc = newDocumentBuilder().parse(configFile)
            val androidNdk = doc.documentElement.getElementsByTagName("android-ndk")
            val androidNdkItem = if (androidNdk.length > 0) androidNdk.item(0) else null
            val androidNdkPathNode = androidNdkItem?.attributes?.getNamedItem("path") ?: return ""
            updateSettingsValue(this.androidNdkPath, androidNdkPathNode.nodeValue)
            return androidNdkPathNode.nodeValue
        }

        // Reached on other systems, or on Windows when the registry value is missing or invalid.
        return ""
    }
}
