/*
 * Returns the current process id, calling GetCurrentProcessId from kernel32 through JNA on Windows
 * and delegating to UnixProcessManager elsewhere.
 */
package com.jetbrains.rider.utils

import com.intellij.execution.process.UnixProcessManager
import com.intellij.openapi.util.SystemInfo
import com.sun.jna.Native
import com.sun.jna.win32.StdCallLibrary

object RiderProcessUtil {
  fun getCurrentPid(): Int {
    return if (SystemInfo.isWindows) {
        getCurrentPidWindows()
      } else {
      UnixProcessManager.getCurrentProcessId()
    }
  }

  private fun getCurrentPidWindows(): Int {
    // Loads the kernel32 binding on every call; StdCallLibrary gives the stdcall convention Win32
    // uses.
    val kernel32 = Native.loadLibrary("kernel32", Kernel32::class.java) as Kernel32
    return kernel32.GetCurrentProcessId()
  }

  private interface Kernel32 : StdCallLibrary {
    @Suppress("FunctionName")
    fun GetCurrentProcessId(): Int
  }
}
