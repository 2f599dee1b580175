/*
 * Loads a saved dump on a pooled thread, feeding it to an aggregated-dump parser in chunks, then
 * hands the window chart trees built from the parsed tree. A file whose name contains "analyzed"
 * is mapped with ResultMappedFunction; any other file first gets its memory addresses mapped and
 * its threads renamed.
 */
package com.intellij.ide.profiler.dummy

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Consumer

internal class ProfilerWindowFilesConsumer(private val window: ProfilerWindow) : Consumer<List<VirtualFile>> {

  override fun consume(files: List<VirtualFile>) {
    ApplicationManager.getApplication().executeOnPooledThread {
      // Only the last chosen file is read, and an empty list throws here.
      val file = files.last()

      val parser = DTraceAggregatedDumpParser(DummyFlameChartBuilder())
      val reader = file.inputStream.bufferedReader()
      val buffer = CharArray(1024 * 1024)
      LOG.info("start to read file: ${file.path}")
      window.showMessage("Reading dump from file", MessageType.INFO, 3_000)
      val t0 = System.currentTimeMillis()
      reader.use {
        while (true) {
          // read returns the count of chars filled, at most 1,048,576 per pass, or -1 at end of
          // stream, so only that many chars go to the parser.
          val readBytes = reader.read(buffer)
          if (readBytes == -1) {
            break
          }
          parser.consumeText(String(buffer, 0, readBytes))
        }
      }
      val t1 = System.currentTimeMillis()
      LOG.info("read all dump in " + ((t1 - t0) / 1000.0) + " seconds")
      // an already analyzed dump needs no thread/memory mapping; a raw dump is mapped using the build number from its name
      val data: ThreadTree = if (file.name.contains("analyzed")) {
        val start = System.currentTimeMillis()
        val dummyFlameChartData = parser.dataBuilder.mapTreeElements(ResultMappedFunction)
        LOG.info("deserialize in " + ((System.currentTimeMillis() - start) / 1000.0) + " seconds")
        dummyFlameChartData
      }
      else {
        // For a name like "dump-1234.txt" this takes the text after the last '-' up to the next
        // '.', giving "1234".
        val buildNumber = file.name.substringAfterLast('-').substringBefore('.')
        val (jIntelliJThreadsStorage, fourTailsMem) = readThreadsAndMemoryMappings(buildNumber, true)
        val timeRangeTree = parser.dataBuilder
        val dummyFlameChartData =
          timeRangeTree.mapMemoryAddressesAndPrintStatistics(jIntelliJThreadsStorage).renameThreads(fourTailsMem)
        dummyFlameChartData
      }
      window.setData(data.buildChartTrees())
    }
  }
}
