/*
 * Holds shared test constants, here the name of a backend dump folder.
 */
package com.jetbrains.rider.test

object TestConstants {
  const val backendDumpFolderName = "BackendDump"
}
