// Stand-in for the backend's debugger helper: tells the bitness of a running process and of an executable as this machine can tell them.
package backend

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.debuggerHelper.DebuggerHelperHostModel
import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.File
import java.io.RandomAccessFile

/** Whether this machine runs 64-bit programs. */
private val machineIs64Bit = System.getProperty("os.arch").contains("64")

/** The little-endian number of [bytes] bytes at [offset] of [file]. */
private fun RandomAccessFile.number(offset: Long, bytes: Int): Long {
    seek(offset)
    return (0 until bytes).fold(0L) { value, i -> value or (read().toLong() shl (8 * i)) }
}

/**
 * Whether the program in [file] runs as a 64-bit process here: an ELF file by its class; a PE file when it is PE32+, or
 * a .NET assembly that needs no 32-bit process (its CLR header's flags) on a 64-bit machine; anything else as this machine.
 */
fun runsAs64Bit(file: File): Boolean = RandomAccessFile(file, "r").use { f ->
    if (f.number(0, 4) == 0x464C457FL) return f.number(4, 1) == 2L
    if (f.number(0, 2) != 0x5A4DL) return machineIs64Bit
    val pe = f.number(0x3C, 4)
    val optional = pe + 24
    when (f.number(optional, 2)) {
        0x20BL -> return true
        0x10BL -> {}
        else -> return machineIs64Bit
    }
    val clrRva = f.number(optional + 208, 4)
    if (clrRva == 0L) return false
    val sections = optional + f.number(pe + 20, 2)
    val clr = (0 until f.number(pe + 6, 2)).map { sections + 40 * it }
        .firstOrNull { clrRva in f.number(it + 12, 4) until f.number(it + 12, 4) + f.number(it + 16, 4) }
        ?.let { clrRva - f.number(it + 12, 4) + f.number(it + 20, 4) } ?: return false
    val flags = f.number(clr + 16, 4)
    flags and 1L != 0L && flags and 2L == 0L && machineIs64Bit
}

/** Answers the frontend's bitness questions: a process's by the program `/proc` says it runs, an executable's by its file. */
@Suppress("UNCHECKED_CAST")
fun serveDebuggerHelper(lifetime: Lifetime, protocol: IProtocol) {
    val model = DebuggerHelperHostModel.create(lifetime, protocol)
    (model.isProcess64Bit as RdCall<Int, Boolean>).set { pid -> runsAs64Bit(File("/proc/$pid/exe")) }
    (model.isExeWillRunAs64Bit as RdCall<String, Boolean>).set { path -> runsAs64Bit(File(path)) }
}
