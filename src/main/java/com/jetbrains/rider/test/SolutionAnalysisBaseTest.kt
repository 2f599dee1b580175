/*
 * Runs solution-wide analysis tests that copy the test case sources into the solution directory,
 * turn the analysis host on, wait until its per-file error model settles and write a sorted error
 * dump compared against a gold file. doTest waits for the host, then dumpAll waits for analysis,
 * asks each file entry for its issue list, waits until every list is fully loaded and prints it.
 * Extra actions then run in an editor opened on Program.cs. The companion keeps host-taking
 * versions of these steps for reuse, and ignoreIssues fires ignore requests and waits for the
 * model to show them.
 */
package com.jetbrains.rider.test

import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.rider.model.SolutionAnalysisError
import com.jetbrains.rider.model.SolutionAnalysisErrorWithIgnore
import com.jetbrains.rider.model.SolutionAnalysisErrors
import com.jetbrains.rider.model.SolutionAnalysisIgnore
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.nodes.allChildren
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.test.framework.waitBackend
import com.jetbrains.rider.test.scriptingApi.withOpenedEditor
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.reactive.getValueOrThrow
import java.io.File
import java.io.PrintStream

open class SolutionAnalysisBaseTest : BaseTestWithSolution() {
  override val solutionDirectoryName get() = "SolutionAnalysis"

  protected val host : SolutionAnalysisHost
    get() = project.getComponent(SolutionAnalysisHost::class.java)

  protected val goldFile : File
    get() = File(testCaseGoldDirectory, "Solution")

  override fun preprocessTempDirectory(tempDir: File) {
    FileUtil.copyDir(testCaseSourceDirectory, activeSolutionDirectory)
  }

  fun doTest(extraActions: (EditorImpl, PrintStream) -> Unit) {
    // Pumps messages until hostReady, so enabling and the queue flush only happen on a ready host.
    pumpMessages{ host.hostReady }

    host.isEnabled = true

    flushQueues()

    // The full dump is written before extraActions, so the gold file starts with the state after
    // analysis and the actions append to it.
    executeWithGold(goldFile) { writer ->
      dumpAll(writer)
      withOpenedEditor("Solution/Program.cs") {
        extraActions(this, writer)
      }
    }
  }

  protected fun dumpAll(pw : PrintStream) {
    waitForAnalysisFinished()
    // Issue lists are requested only after analysis settles, and waitForIssueLists must follow so
    // the dump sees complete lists.
    getAllIssueLists()
    waitForIssueLists()

    dumpErrorList(pw)
  }

  protected fun waitForAnalysisFinished() {
    waitForAnalysisFinished(host)
  }

  protected fun waitForIssueLists() {
    waitForIssueLists(host)
  }

  protected fun getAllIssueLists() {
    getAllIssueLists(host)
  }

  protected fun dumpErrorList(pw : PrintStream) {
    val sb = StringBuilder()
    dumpErrorList(host, sb)
    pw.print(sb.toString())
  }

  /**
   * Works on every error entry whose fileName matches; predicate picks errors by index, and the
   * default picks all.
   */
  fun ignoreIssues(fileName: String, doIgnore: Boolean, predicate: (Int, SolutionAnalysisErrorWithIgnore) -> Boolean = defaultPredicate) {
    val errorsList = host.model.fileErrors.values.filter { it.fileName == fileName }
    val oldErrorCounts = ArrayList<Int?>()

    for (errors in errorsList) {
      errors.ignoreIssues.fire(SolutionAnalysisIgnore(errors.errors.valueOrThrow().errors.filterIndexed(predicate)
                                                        .map { SolutionAnalysisError(it.text, it.offset, it.isWarning) }.toList(), doIgnore))
      oldErrorCounts.add(errors.visibleErrorCount.valueOrThrow())
    }

    for ((index, errors) in errorsList.withIndex()) {
      pumpMessages(timeout = 30000) {
        // With the default predicate every error must reach ignored == doIgnore; a custom
        // predicate exempts the errors it rejects, matched against defaultPredicate by reference.
        errors.errors.valueOrThrow().errors.withIndex().all { (i, ignore) -> (predicate != defaultPredicate && !predicate(i, ignore)) || ignore.ignored == doIgnore }
      }
      // wait until the visible error count differs from the one seen before firing
      pumpMessages(timeout = 1000) {
        val newCount = errors.visibleErrorCount.valueOrThrow().toInt()
        val oldCount = oldErrorCounts[index]
        // A null old count ends the wait at once; otherwise a change such as 5 to 3 does.
        oldCount == null || newCount != oldCount
      }
    }
  }

  fun dumpProjectTreeErrors(projectHost: ProjectModelViewHost, writer: PrintStream) {
    val children = projectHost.solutionNode.allChildren()
    // Sorting by name gives a stable order; the !! throws if an id has no item.
    children.sortBy { projectHost.getItemById(it)!!.name }
    for (id in children) {
      writer.println("${projectHost.getItemById(id)!!.name} - ${host.projectItemHasErrors(id)}")
    }
  }

  /**
   * Compared by reference in ignoreIssues, so callers who pass no predicate get the stricter
   * all-errors wait.
   */
  private val defaultPredicate : (Int, SolutionAnalysisErrorWithIgnore) -> Boolean = { _, _ -> true }

  companion object {
    fun waitForAnalysisFinished(host: SolutionAnalysisHost) {
      pumpMessages { host.ready }

      // wait until the set of files with errors has been stable for 3 seconds
      var numberOfFiles = 0
      // Only the number of entries is watched, not their content; e.g. a jump from 0 to 2 files
      // restarts the 3000 ms window.
      var lastChangeOfFiles = System.currentTimeMillis()
      pumpMessages {
        if (host.model.fileErrors.size != numberOfFiles) {
          lastChangeOfFiles = System.currentTimeMillis()
          numberOfFiles = host.model.fileErrors.size
        }

        lastChangeOfFiles < System.currentTimeMillis() - 3000
      }
    }

    fun getAllIssueLists(host: SolutionAnalysisHost) {
      for (a in host.model.fileErrors)
      {
        // Setting false before true makes the value change even when it was already true.
        a.value.requireUpdates.set(false)
        a.value.requireUpdates.set(true)
      }

      flushQueues()
      waitBackend(host.project)
    }

    fun waitForIssueLists(host: SolutionAnalysisHost) {
      pumpMessages {
        val fileErrors = host.model.fileErrors
        // An empty model counts as loaded.
        if (fileErrors.isEmpty()) true
        else !fileErrors.any {
          // A file is still loading while its total count differs from the size of its received
          // error list.
          it.value.totalErrorCount.valueOrThrow().toInt() != it.value.errors.valueOrThrow().errors.size
        }
      }
    }

    fun dumpErrorList(host: SolutionAnalysisHost, pw: StringBuilder) {
      pw.append("Icon text: ${host.iconText}" + System.lineSeparator())

      pw.append("Error List" + System.lineSeparator())

      val array = ArrayList<SolutionAnalysisErrors>()
      for (a in host.model.fileErrors)
        array.add(a.value)

      // Ordering by file name keeps the dump the same between runs, as the gold comparison needs.
      array.sortWith(Comparator { x, y -> x.fileName.compareTo(y.fileName) })
      for (a in array)
      {
        // Each file line shows total then visible count, followed by one line per error prefixed
        // by its ignored flag.
        pw.append("File ${a.fileName} : ${a.totalErrorCount.valueOrThrow()} : ${a.visibleErrorCount.valueOrThrow()}" + System.lineSeparator())
        for (b in a.errors.valueOrThrow().errors)
        {
          pw.append("${b.ignored} ${b.text}" + System.lineSeparator())
        }
      }
    }
  }
}
