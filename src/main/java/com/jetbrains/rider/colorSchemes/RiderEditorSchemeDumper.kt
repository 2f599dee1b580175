/*
 * Writes color schemes out as pretty-printed XML, either to files or to strings. SCHEMES pairs six
 * known schemes with file names under PATH and is built on its first use by dumpAllSchemes, so
 * every known scheme must be found by then. dumpParent renders the parent of the current global
 * scheme. When no parent name is known, it renders the global scheme itself.
 */
package com.jetbrains.rider.colorSchemes

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.impl.AbstractColorsScheme
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import org.jdom.Element
import org.jdom.output.Format
import org.jdom.output.XMLOutputter

class RiderEditorSchemeDumper(private val manager: EditorColorsManager) {
    /**
     * If getColorScheme returns null for any entry, the first access throws, no value is stored,
     * and the next access tries again.
     */
    private val SCHEMES by lazy {
        fun createSchemeFilePair(info: EditorSchemeInfo, filename: String) : Pair<AbstractColorsScheme, File> {
            val colorScheme = getColorScheme(manager, info)!!
            return colorScheme to File(PATH, filename)
        }

        listOf(
            createSchemeFilePair(RiderKnownSchemes.reSharperLight, "resharper_light.xml"),
            createSchemeFilePair(RiderKnownSchemes.reSharperDark, "resharper_dark.xml"),
            createSchemeFilePair(RiderKnownSchemes.visualStudioLight, "visual_studio_light.xml"),
            createSchemeFilePair(RiderKnownSchemes.visualStudioDark, "visual_studio_dark.xml"),
            createSchemeFilePair(RiderKnownSchemes.default, "default.xml"),
            createSchemeFilePair(RiderKnownSchemes.darcula, "darcula.xml")
        )
    }

    companion object {
        private const val PATH = "C:\\Work\\dotnet-products\\Rider\\rider\\resources\\colorSchemes"
    }

    private fun writeElement(stream: OutputStream, element: Element) {
        val writer = OutputStreamWriter(stream)
        val format = Format.getPrettyFormat()
        // A fixed "\n" keeps the output's line endings independent of the pretty format's default
        // separator.
        format.lineSeparator = "\n"
        XMLOutputter(format).output(element, writer)
    }

    fun dumpScheme(scheme: AbstractColorsScheme, file: File) {
        // createNewFile creates the file only if it is missing; FileOutputStream then truncates an
        // existing file, so it is overwritten.
        file.createNewFile()
        FileOutputStream(file).use { stream ->
            val schemeElement = scheme.writeScheme()
            writeElement(stream, schemeElement)
        }
    }

    fun dumpScheme(scheme: AbstractColorsScheme) : String {
        val stream = ByteArrayOutputStream()
        val schemeElement = scheme.writeScheme()
        writeElement(stream, schemeElement)

        // Decodes with the platform default charset, the same one the OutputStreamWriter used to
        // encode.
        return stream.toString()
    }

    fun dumpParent() : String {
        val scheme = manager.globalScheme
        val name = scheme.name
        val parentName = getParentSchemeName(name) ?: name
        val parent = manager.getScheme(parentName) as? AbstractColorsScheme

        // Returns a message instead of XML when the name resolves to no AbstractColorsScheme.
        return parent?.let { dumpScheme(it) } ?: "No parent scheme found for $name"
    }

    fun dumpAllSchemes() {
        SCHEMES.forEach {
            dumpScheme(it.first, it.second)
        }
    }
}
