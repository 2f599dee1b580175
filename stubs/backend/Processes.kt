// Stand-in for the backend's .NET process enumerator: this machine's processes that run mono or dotnet, read from /proc.
package backend

import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.CalculateProcessesResult
import com.jetbrains.rider.model.MsClrProcessEnumeratorModel
import com.jetbrains.rider.model.PlatformKind
import com.jetbrains.rider.model.RdProcessInfo
import com.jetbrains.rider.util.lifetime.Lifetime
import java.io.File
import java.nio.file.Files

/** The runtimes by the name of the program a process runs. */
private val runtimes = mapOf("mono" to "Mono", "dotnet" to ".NET Core")

/** Each process of `/proc` whose program is `mono` or `dotnet`, with its owner and runtime. */
fun dotNetProcesses(): List<RdProcessInfo> = File("/proc").listFiles().orEmpty().mapNotNull { dir ->
    val pid = dir.name.toIntOrNull() ?: return@mapNotNull null
    val program = runCatching { File(dir, "cmdline").readText().substringBefore('\u0000') }.getOrNull() ?: return@mapNotNull null
    val runtime = runtimes[File(program).name] ?: return@mapNotNull null
    val user = runCatching { Files.getOwner(dir.toPath()).name }.getOrDefault("")
    RdProcessInfo(pid, File(program).name, PlatformKind.Unknown, "", user, false, listOf(runtime))
}

@Suppress("UNCHECKED_CAST")
fun serveProcesses(lifetime: Lifetime, protocol: IProtocol) {
    val model = MsClrProcessEnumeratorModel.create(lifetime, protocol)
    (model.calculateProcesses as RdCall<Boolean, CalculateProcessesResult>).set { _ -> CalculateProcessesResult(dotNetProcesses()) }
}
