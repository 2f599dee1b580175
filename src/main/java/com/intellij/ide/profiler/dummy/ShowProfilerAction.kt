/*
 * Loads JIT method address ranges and thread names from perf map files under /tmp, keyed by a mach
 * id. It then turns a flame-chart builder of raw frame strings into Java and native call usages
 * and renames its threads, so the storage and thread map must be read first. Address mapping and
 * tree building are timed and logged through the shared LOG. Call usages convert to and from a
 * short prefixed text form.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.ide.profiler.ui.model.AbstractRenderableCallUsage
import com.intellij.ide.profiler.ui.model.ChartNode
import com.intellij.ide.profiler.ui.model.JavaCallUsage
import com.intellij.ide.profiler.ui.model.NativeCallUsage
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.io.FileUtil
import java.io.File

/**
 * Resolved by profilerDumpsDirInitializer on first access only.
 */
private val profilerDumpsDir by lazy(::profilerDumpsDirInitializer)

/**
 * The file name starts with "raw-dtrace-<suffix>" or "analyzed-dtrace-<suffix>" and ends in
 * ".dump".
 */
internal fun dtraceOutputFile(suffix: String, isAnalyzed: Boolean) = run {
  val prefix = if (isAnalyzed) "analyzed" else "raw"
  FileUtil.createTempFile(profilerDumpsDir, "$prefix-dtrace-$suffix", ".dump", true, false)
}

/**
 * Inverse of the parser below: a JavaCallUsage with call "foo" becomes "j: foo", and any other
 * subclass throws.
 */
private fun <T : Any> serialize(usage: AbstractRenderableCallUsage<T>): String =
  when (usage) {
    is NativeCallUsage -> "n: ${usage.call}"
    is JavaCallUsage -> "j: ${usage.call}"

    else -> throw IllegalArgumentException()
  }

private fun deserializeAbstractRenderableCallUsage(s: String): AbstractRenderableCallUsage<String> =
  when {
    // substring(3) drops the three-character prefix, so "n: libc" becomes NativeCallUsage("libc");
    // an unknown prefix throws.
    s.startsWith("n: ") -> NativeCallUsage(s.substring(3))
    s.startsWith("j: ") -> JavaCallUsage(s.substring(3))
    else -> throw IllegalArgumentException()
  }

internal fun <T> DummyFlameChartBuilder<AbstractRenderableCallUsage<T>>.buildChartTrees(): Map<String, ChartNode<AbstractRenderableCallUsage<T>>> {
  val buildStartTs = System.currentTimeMillis()

  // The usages are kept as they are, so the timing covers the tree conversion and layout.
  val charts =
    build {
      it
    }

  val buildDuration = System.currentTimeMillis() - buildStartTs

  // Milliseconds over 1000.0 give fractional seconds, so 1500 ms logs as 1.5.
  LOG.info("result charts built in ${buildDuration / 1000.0} seconds")

  return charts
}

private fun mapMemoryAddresses(
  builder: DummyFlameChartBuilder<String>,
  storage: CompiledMethodsStorage
): MemoryMappingResult<AbstractRenderableCallUsage<String>> {
  val statistics = CallsMappingStatistics()

  val mapBuilderBuildStartTs = System.currentTimeMillis()

  // Frames starting with "0x" are treated as compiled-code addresses; every other frame counts as
  // native.
  val mappedBuilder = builder.mapTreeElements { call ->
    if (call.startsWith("0x")) {
      val instructionAddress = try {
        // When the lookup returns null, or the parse or lookup throws, the raw hex text is kept as
        // the Java call name.
        mapMemoryAddressesLookup(storage, parseHexLong(call)) ?: call
      } catch (e: Exception) {
        LOG.info(e)
        // address format is not supported
        call
      }

      statistics.javaCalls.update(instructionAddress)

      // intern() lets repeated frame names share one String instance across the tree.
      JavaCallUsage(instructionAddress.intern())
    } else {
      statistics.addNative()

      NativeCallUsage(call.intern())
    }
  }

  val mapBuilderBuildDuration = System.currentTimeMillis() - mapBuilderBuildStartTs

  return MemoryMappingResult(mappedBuilder, mapBuilderBuildDuration, statistics)
}

internal fun DummyFlameChartBuilder<String>.mapMemoryAddressesAndPrintStatistics(
  storage: CompiledMethodsStorage
): DummyFlameChartBuilder<AbstractRenderableCallUsage<String>> {
  val (mappedBuilder, mapBuilderBuildDuration, statistics) = mapMemoryAddresses(this, storage)

  LOG.info("map memory addresses in ${mapBuilderBuildDuration / 1000.0} seconds")
  LOG.info("calls statistics: $statistics")

  return mappedBuilder
}

internal fun <T> DummyFlameChartBuilder<T>.renameThreads(
  threads: Map<String, ThreadInfo>
): DummyFlameChartBuilder<T> =
  renameThreads(threadRenamer(threads))

internal fun readThreadsAndMemoryMappings(
  machId: String,
  useDummyProfilerDumpsDir: Boolean = false
): Pair<CompiledMethodsStorage, Map<String, ThreadInfo>> {
  // Each line: <hex address> <compiled code size> <method>
  val memoryMappingsFile = File("/tmp/perf-$machId.map")

  // An unreadable file yields an empty list, so no address resolves. A parse failure is logged as
  // an error, while a missing file is logged only as info.
  val memoryMappings: List<MemoryRange> =
    if (memoryMappingsFile.canRead()) {
      try {
        readMemoryMapping(memoryMappingsFile)
      } catch (e: Exception) {
        LOG.error(e)
        listOf()
      }
    } else {
      LOG.info("Can't open address mapping file: ${memoryMappingsFile.absolutePath}")
      listOf()
    }

  // Each line: <native thread id> <hex mach id> <thread name>
  val threadMappingsFile = File("/tmp/perf-$machId-threads.map")

  // Same fallback as above: an unreadable or failing file gives an empty map.
  val threads: Map<String, ThreadInfo> =
    if (threadMappingsFile.canRead()) {
      try {
        readThreadsMapping(threadMappingsFile)
      } catch (e: Exception) {
        LOG.error(e)

        mapOf()
      }
    } else {
      LOG.info("Can't open threads mapping file: ${threadMappingsFile.absolutePath}")

      mapOf()
    }

  return CompiledMethodsStorage(memoryMappings) to threads
}

/**
 * The "0x" prefix is optional, so "0x1f" and "1f" both give 31.
 */
private fun parseHexInt(s: String) =
  (if (s.startsWith("0x")) s.substring(2) else s).toInt(16)

private fun parseHexLong(s: String) =
  (if (s.startsWith("0x")) s.substring(2) else s).toLong(16)

/**
 * The address runs to the first space and the size to the next; the rest is the method name,
 * spaces included. "7f00 64 foo bar" gives address 0x7f00, size 64 and method "foo bar". Malformed
 * lines are logged and skipped.
 */
private fun readMemoryMapping(file: File): List<MemoryRange> =
  ArrayList<MemoryRange>().also { result ->
    file.forEachLine { line ->
      try {
        val address = line.substringBefore(' ')
        val size = line.substring(address.length + 1).substringBefore(' ')
        val method = line.substring(address.length + 1 + size.length + 1)
        result += MemoryRange(
          start = parseHexLong(address),
          length = size.toInt(),
          method = method
        )
      } catch (ex: Exception) {
        LOG.info("while parsing `$line`", ex)
        // skip the line
      }
    }
  }

/**
 * Keyed by native id and kept in file order. A repeated id keeps the later line's info at the
 * first position, and the mach id is parsed as hex.
 */
private fun readThreadsMapping(file: File): Map<String, ThreadInfo> =
  LinkedHashMap<String, ThreadInfo>().also { result ->
    file.forEachLine { line ->
      try {
        val nativeId = line.substringBefore(' ')
        val machId = line.substring(nativeId.length + 1).substringBefore(' ')
        val name = line.substring(nativeId.length + 1 + machId.length + 1)
        result.put(
          nativeId,
          ThreadInfo(
            nativeId = nativeId,
            machId = parseHexInt(machId),
            name = name
          )
        )
      } catch (ex: Exception) {
        LOG.info("while parsing `$line`", ex)
        // skip the line
      }
    }
  }

/** Opens the profiler window. */
class ShowProfilerAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    ProfilerWindow().isVisible = true
  }
}

/** Reads back the text form written by [ProcessProfilerDataTimeMs]. */
internal object ResultMappedFunction : (String) -> AbstractRenderableCallUsage<String> {
  override fun invoke(s: String) = deserializeAbstractRenderableCallUsage(s)
}

/** Writes a call usage in its short prefixed text form. */
internal object ProcessProfilerDataTimeMs : (AbstractRenderableCallUsage<String>) -> String {
  override fun invoke(usage: AbstractRenderableCallUsage<String>) = serialize(usage)
}

/** The folder for raw and analyzed dumps (setting `profiler.dumps.dir`, else under the host's system folder). */
internal fun profilerDumpsDirInitializer(): File =
  File(System.getProperty("profiler.dumps.dir") ?: File(PathManager.getSystemPath(), "profiler-dumps").path).apply { mkdirs() }

/** Names a dtrace thread (its mach id) after the thread mapping, keeping the id so names stay unique. */
internal fun threadRenamer(threads: Map<String, ThreadInfo>): (String) -> String {
  val byMachId = threads.values.associateBy { it.machId.toString() }
  return { old -> byMachId[old]?.let { "${it.name} [$old]" } ?: old }
}

/** The compiled method whose code range holds [address], or null. */
internal fun mapMemoryAddressesLookup(storage: CompiledMethodsStorage, address: Long): String? =
  storage.ranges(address).firstOrNull { address.inMemoryRange(it) }?.method
