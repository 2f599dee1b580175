/*
 * Writes a small .csproj into a temporary directory and opens it as an MsbuildFile over a
 * single-root view provider. It then asks the XmlExtension found for that file for the document's
 * namespaces and for element descriptors of chosen tags. The expected results are exactly one
 * namespace pair, an empty prefix with MsbuildSchemas.MSBUILD_XML_NAMESPACE. Descriptors are
 * expected for a property, an item and item metadata, and none for a task inside a target.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.msbuild

import com.intellij.idea.TestApplication
import com.jetbrains.rider.settings.openProjectOnWire
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiManager
import com.intellij.psi.SingleRootFileViewProvider
import com.intellij.xml.XmlExtension
import com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight.MsbuildElementDescriptor
import com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight.MsbuildFileExtension
import com.jetbrains.rider.ideaInterop.fileTypes.msbuild.codeInsight.schema.MsbuildSchemas
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNull
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class MsbuildFileExtensionTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun projectFilesGetTheMsbuildNamespaceAndFreeNamesOnlyForPropertiesItemsAndMetadata() {
        TestApplication.boot()
        val dir = Files.createTempDirectory("msbuild").toFile()
        val project = openProjectOnWire(dir, boot = false)
        val file = File(dir, "App.csproj")
        // trimMargin strips everything up to and including each leading "|", so the nested tags
        // start at a two-space indent.
        file.writeText("""<Project Sdk="Microsoft.NET.Sdk">
            |  <PropertyGroup><LangVersion>7.3</LangVersion></PropertyGroup>
            |  <ItemGroup><Compile Include="a.cs"><Link>b.cs</Link></Compile></ItemGroup>
            |  <Target Name="Hello"><Message Text="hi"/></Target>
            |</Project>""".trimMargin())
        // refreshAndFindFileByIoFile makes the virtual file system see the file just written. The
        // non-null assertion throws if it still cannot find it.
        val msbuild = MsbuildFile(SingleRootFileViewProvider(PsiManager.getInstance(project), LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!))

        // The cast fails if the extension picked for this file is not MsbuildFileExtension.
        val extension = XmlExtension.getExtension(msbuild) as MsbuildFileExtension
        // Each namespace entry is an array, turned into a list so that equality compares contents
        // rather than array identity.
        assertEquals(extension.getNamespacesFromDocument(msbuild.document, false)!!.map { it.toList() }, listOf(listOf("", MsbuildSchemas.MSBUILD_XML_NAMESPACE)))

        // Destructuring takes the first three child tags in document order: PropertyGroup,
        // ItemGroup and Target.
        val (propertyGroup, itemGroup, target) = msbuild.rootTag!!.subTags
        // Each lookup passes the tag, its parent tag, and a new MsbuildElementDescriptor built for
        // that parent.
        fun descriptor(tag: com.intellij.psi.xml.XmlTag) = extension.getElementDescriptor(tag, tag.parentTag!!, MsbuildElementDescriptor(tag.parentTag))
        assertTrue(descriptor(propertyGroup.subTags.single()) is MsbuildElementDescriptor, "a property")
        val compile = itemGroup.subTags.single()
        assertTrue(descriptor(compile) is MsbuildElementDescriptor, "an item")
        // Link, nested inside the Compile item, is the item-metadata case.
        assertTrue(descriptor(compile.subTags.single()) is MsbuildElementDescriptor, "item metadata")
        // Message inside Target is the one tag expected to get null.
        assertNull(descriptor(target.subTags.single()), "a task inside a target has no free name")
    }
}
