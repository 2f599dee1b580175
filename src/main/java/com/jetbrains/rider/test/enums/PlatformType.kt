/*
 * Platforms a test may name in TestEnvironment, where ALL is the default.
 */
package com.jetbrains.rider.test.enums

enum class PlatformType {
    ALL, WINDOWS, LINUX, MAC_OS
}
