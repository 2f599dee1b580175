package com.jetbrains.rider.test.framework

import java.io.File
import java.util.Properties

/**
 * Whether tests run under the build server, and the server's property files: the build's properties
 * (file named by TEAMCITY_BUILD_PROPERTIES_FILE), the agent's system properties and the configuration
 * properties it points at (teamcity.configuration.properties.file).
 */
object TeamCityHelper {
    val isUnderTeamCity: Boolean get() = System.getenv("TEAMCITY_VERSION") != null

    val systemProperties: Map<String, String> by lazy { load(System.getenv("TEAMCITY_BUILD_PROPERTIES_FILE")) }

    val allProperties: Map<String, String> by lazy {
        systemProperties + load(systemProperties["teamcity.configuration.properties.file"])
    }

    private fun load(path: String?): Map<String, String> {
        val file = path?.let(::File)?.takeIf { it.isFile } ?: return emptyMap()
        val properties = Properties()
        file.inputStream().use { properties.load(it) }
        return properties.stringPropertyNames().associateWith { properties.getProperty(it) }
    }
}
