/*
 * Reads the string-valued keys of a plist file lazily and only once, on the first lookup. Later
 * lookups use the cached map even if the file changes. A missing file gives an empty map, so every
 * lookup returns null.
 */
package com.jetbrains.rider.run.configurations.xamarin.ios

import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The string entries of an application's Info.plist: each <key> with the <string> that follows it.
 */
class InfoPlist(val file: File) {
    private val entries: Map<String, String> by lazy { read() }

    operator fun get(key: String): String? = entries[key]

    private fun read(): Map<String, String> {
        if (!file.isFile) return emptyMap()
        val factory = DocumentBuilderFactory.newInstance()
        // External DTDs, external entities, XInclude and entity expansion are switched off, so the
        // parser reads only this file.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        factory.isXIncludeAware = false
        factory.isExpandEntityReferences = false
        val keys = factory.newDocumentBuilder().parse(file).getElementsByTagName("key")
        val result = LinkedHashMap<String, String>()
        for (i in 0 until keys.length) {
            var node = keys.item(i).nextSibling
            // Skips whitespace text and comments between a key and its value. For example,
            // <key>A</key><true/> is left out because the value element is not string.
            while (node != null && node !is Element) node = node.nextSibling
            if (node is Element && node.nodeName == "string") result[keys.item(i).textContent] = node.textContent
        }
        return result
    }

    companion object {
        /**
         * The Info.plist next to a project file.
         */
        fun ofProject(projectFilePath: String) = InfoPlist(File(File(projectFilePath).parentFile, "Info.plist"))
    }
}
