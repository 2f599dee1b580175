/*
 * Xamarin.Mac settings layered on the shared Xamarin parameters. This class adds a working
 * directory, finds the runnable project by its file path, and reads values from the Info.plist
 * next to the project file. validate checks the host OS against the plist's minimum system
 * version. readExternal and writeExternal persist the working directory after the base fields.
 */
package com.jetbrains.rider.run.configurations.xamarin.mac

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.JDOMExternalizerUtil
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.getRunnableProjectsModel
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.run.configurations.xamarin.XamarinConfigurationParameters

import java.io.File
import java.nio.file.Paths
import javax.xml.parsers.DocumentBuilderFactory

import org.w3c.dom.Element
import org.w3c.dom.Node

class XamarinMacConfigurationParameters(programParameters: String,
		projectFilePath: String,
		project: Project, workingDirectory: String) : XamarinConfigurationParameters(programParameters, projectFilePath, project) {

	var workingDirectory: String = workingDirectory

	/**
	 * Returns null when the projects model has no value yet, or when zero or several projects
	 * match the path, since singleOrNull gives null in both cases.
	 */
	override fun tryGetRunnableProject(): RunnableProject? {
		return getRunnableProjectsModel(getSolution(project)).projects.valueOrNull
				?.singleOrNull { it.projectFilePath == projectFilePath }
	}

	val appIdentifier: String
		get() = readPlistValue("CFBundleName") ?: throw CantRunException("CFBundleName is unknown")

	private fun readPlistValue(key: String): String? {
		// For a project at /src/App/App.csproj, this resolves to /src/App/Info.plist.
		val plistFile = Paths.get(File(projectFilePath).parent, "Info.plist").toFile()
		if (!plistFile.exists() || !plistFile.isFile)
			return null

		val factory = DocumentBuilderFactory.newInstance()
		// Do not resolve external DTDs or entities while reading the plist
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
		factory.isXIncludeAware = false
		factory.isExpandEntityReferences = false
		val document = factory.newDocumentBuilder().parse(plistFile)
		val elements = document.getElementsByTagName("key")
		// The range ends at length - 1, so an empty NodeList gives an empty list.
		val keys = (0..elements.length - 1).mapNotNull { elements.item(it) }
		val keyValuePair = keys.find { it.textContent == key }
		if (keyValuePair != null) {
			var node: Node? = keyValuePair
			// Steps forward through siblings, including whitespace text nodes, until the first
			// string element. For <key>CFBundleName</key> followed by <string>MyApp</string>, the
			// result is MyApp.
			while (node != null && node.nodeName != "string")
				node = node.nextSibling

			return if (node != null && node is Element) node.textContent else null
		}

		return null
	}

	override fun validate() {
		super.validate()
		if (!SystemInfo.isMac) throw RuntimeConfigurationError("Cannot run application on this system")
		// If the plist or this key is absent, the version check is skipped; the working-directory
		// check below always runs.
		val minSupportedVersion = readPlistValue("LSMinimumSystemVersion")
		if (minSupportedVersion != null && !SystemInfo.isOsVersionAtLeast(minSupportedVersion)) {
			throw RuntimeConfigurationError("Application requires at least OS X version $minSupportedVersion, but being run on ${SystemInfo.OS_VERSION}")
		}
		val dir = File(workingDirectory)
		if (!dir.exists() || !dir.isDirectory)
			throw RuntimeConfigurationError("Invalid working directory: $workingDirectory")
	}

	override fun readExternal(element: org.jdom.Element) {
		super.readExternal(element)
		// A missing field is read as an empty string.
		workingDirectory = JDOMExternalizerUtil.readField(element, WORKING_DIRECTORY) ?: ""
	}

	override fun writeExternal(element: org.jdom.Element) {
		super.writeExternal(element)
		JDOMExternalizerUtil.writeField(element, WORKING_DIRECTORY, workingDirectory)
	}

	companion object {
		private const val WORKING_DIRECTORY = "WORKING_DIRECTORY"
	}
}
