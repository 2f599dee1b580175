/*
 * Provides a temp folder chosen once on first access and cached for the process.
 */
package com.jetbrains.rider.utils

import java.io.File

object CompanySpecificLocation {
  val tempFolder: File
    get() = ourTemp

  const val JET_LOCAL_APPDATA_DIR = "JET_LOCAL_APPDATA_DIR"

  const val JET_ROAMING_APPDATA_DIR = "JET_ROAMING_APPDATA_DIR"

  const val JET_TEMP_DIR = "JET_TEMP_DIR"

  private val ourTemp: File by lazy {
    // Unset and empty JET_TEMP_DIR both fall back to java.io.tmpdir/JetBrains.
    val fromEnv = System.getenv(JET_TEMP_DIR) ?: ""
    if (fromEnv.isNotEmpty()) File(fromEnv) else File(System.getProperty("java.io.tmpdir"), "JetBrains")
  }

}
