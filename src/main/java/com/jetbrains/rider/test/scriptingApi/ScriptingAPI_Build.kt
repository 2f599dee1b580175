/*
 * Drives a solution build through the BuildHost component in tests and checks what it produced.
 * buildSolutionAndCollectOutput turns the incremental builder on or off and pumps the protocol
 * queue until the host is ready. It then subscribes to each build session's error events and
 * output lines, requests the build, and pumps again until the result callback fires or the timeout
 * expires. The public wrappers check the first output line to see which builder ran, pass the
 * result through verifyBuildResult and return the output lines. The remaining helpers inspect bin
 * folders and build output, and write sorted relative paths into gold files.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.build.BuildParameters
import com.jetbrains.rider.model.BuildEventKind
import com.jetbrains.rider.model.BuildResultKind
import com.jetbrains.rider.model.BuildTarget
import com.jetbrains.rider.model.RebuildTarget
import com.jetbrains.rider.nuget.helpers.RiderNuGetProjects
import com.jetbrains.rider.protocol.asRdDispatcher
import com.jetbrains.rider.protocol.getProtocol
import com.jetbrains.rider.protocol.pumpProtocolQueue
import com.jetbrains.rider.test.BaseTestWithShell
import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.test.framework.assertAllReferencesWereResolved
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.test.framework.waitBackend
import com.jetbrains.rider.util.idea.TimeoutTracker
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.syncWaitUntil
import com.jetbrains.rider.util.idea.toIOFile
import com.jetbrains.rider.util.idea.toVirtualFile
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.viewNotNull

import java.io.File
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

import kotlin.test.fail

// ----- BUILD HELPERS -------

typealias BuildResultWithOutput = Triple<BuildResultKind?, ArrayList<String>, ArrayList<String>>

/**
 * Returns the result kind, the output lines and the error messages, in that order; the caller
 * destructures the triple positionally. Everything runs on the calling thread, which pumps the
 * protocol queue so that the reactive callbacks below can fire while it waits.
 */
private fun buildSolutionAndCollectOutput(project: Project, buildParameters: BuildParameters = BuildParameters(BuildTarget(), emptyList()),
                                          useReSharperBuild: Boolean = true, timeoutInMs: Int = -1,
                                          ignoreReferencesResolve: Boolean = false): BuildResultWithOutput {
  val dispatcher = project.getProtocol().scheduler.asRdDispatcher
  if (!ignoreReferencesResolve)
    project.assertAllReferencesWereResolved()

  val buildHost = project.getComponent(BuildHost::class.java)
    ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
  // The builder choice is sent synchronously before the readiness wait, so the host prepares the
  // builder this build will use.
  buildHost.buildModel.setIncrementalBuildAvailability.sync(useReSharperBuild) // enable or disable R# builder
  val update = Lifetime.create(Lifetime.Eternal)
  // If ready is already true when the handler is attached, the lifetime can end immediately and
  // the check below skips pumping altogether.
  buildHost.ready.advise(update.lifetime) {
    if (buildHost.ready.value) {
      update.terminate()
    }
  }
  if (!update.isTerminated) {
    dispatcher.pumpProtocolQueue(update.lifetime)
  }
  if (useReSharperBuild) {
    // Only the incremental builder has this consistency flag; the wait is capped at 3000 ms.
    buildHost.buildModel.incrementalBuildInConsistentState.syncWaitUntil(true, 3000)
  }
  frameworkLogger.info("Solution builder is ready")
  // Assigned only inside the result callback.
  var res: BuildResultKind? = null
  val errors = arrayListOf<String>()
  val outputMessages = arrayListOf<String>()

  // This single lifetime owns the session subscriptions and also ends the wait loop below, so the
  // result callback must terminate it.
  val advise = Lifetime.create(Lifetime.Eternal)
  // Runs the block for each non-null session, with a lifetime that ends when the session changes
  // or advise terminates.
  buildHost.buildSession.viewNotNull(advise.lifetime) { lt, session ->
    session.buildEvents.advise(lt) {
      for (event in it) {
        if (event.kind == BuildEventKind.Error) {
          frameworkLogger.info("${event.kind}: ${event.message}")
          // The !! throws if an error event arrives without a message.
          errors.add(event.message!!)
        }
      }
    }

    session.outputMessage.advise(lt) {
      for (outputMessage in it) {
        frameworkLogger.info(outputMessage.text)
        outputMessages.add(outputMessage.text)
      }
    }
  }

  frameworkLogger.info("Request build")
  buildHost.requestBuild(buildParameters) { result: BuildResultKind ->
    frameworkLogger.info("Receive build result $result")
    res = result
    // Terminating here detaches the listeners, so output lines that arrive after the result are
    // not collected.
    advise.terminate()
  }

  frameworkLogger.info("Waiting build result")
  if (!advise.isTerminated) {
    val timeoutTracker = TimeoutTracker(timeoutInMs)
    // The loop stops on whichever comes first, the result or the timeout; on timeout the listeners
    // are detached and the tracker throws instead of returning a null result.
    dispatcher.pumpProtocolQueue { !advise.isTerminated && !timeoutTracker.isExpired }
    if (!advise.isTerminated) advise.terminate()
    timeoutTracker.throwIfExpired{ "Can't build solution in time"}
  }

  if (application.isUnitTestMode) {
    project.waitBackend()
  }

  return BuildResultWithOutput(res, outputMessages, errors)
}

/**
 * Successful and HasWarnings count as success, and every other kind, null included, counts as
 * failure. For example, a Failed result with the regex CS0246 and an error line "Foo.cs: error
 * CS0246: ..." takes the last branch and only logs. The else branch cannot be reached, because the
 * four cases cover every combination.
 */
private fun verifyBuildResult(buildResult: BuildResultKind?, errors: ArrayList<String>, expectedBuildErrorMessage: Regex? = null) {
  val isSucceed = buildResult == BuildResultKind.Successful || buildResult == BuildResultKind.HasWarnings
  val isFailed = !isSucceed
  when {
    isSucceed && expectedBuildErrorMessage == null ->
      frameworkLogger.info("Build was completed successfully")

    isFailed && expectedBuildErrorMessage == null ->
      fail("Build failed")

    isSucceed && expectedBuildErrorMessage != null ->
      fail("Build was succeeded but should be failed with expected error: $expectedBuildErrorMessage")

    isFailed && expectedBuildErrorMessage != null ->
      if (errors.firstOrNull{ expectedBuildErrorMessage.containsMatchIn(it) } != null)
        frameworkLogger.info("Build was failed with expected error")
      else
        fail("Build failed. Expected error: $expectedBuildErrorMessage")

    else ->
      fail("checkBuildResult unexpectedly failed")
  }
}

/**
 * For each project node, looks in the bin folder next to the project file. The !! calls throw when
 * a node has no file or there is no bin folder. Missing artifacts are logged as errors rather than
 * failing the test.
 */
fun checkThatBuildArtifactsExist(project: Project) {
  RiderNuGetProjects(project).allProjectNodes.forEach {
    val buildFolder = it.getVirtualFile()!!.parent.findChild("bin")!!
    val binFolderPath = buildFolder.path.toIOFile()

    // walk descends recursively, so files under per-configuration subfolders such as bin/Debug
    // count.
    if (binFolderPath.walk().filter { it.isFile && it.extension in arrayOf("dll", "exe") }.count() == 0)
      frameworkLogger.error(".dll/.exe was not found in $binFolderPath")
    if (binFolderPath.walk().filter { it.isFile && it.extension in arrayOf("pdb", "mdb") }.count() == 0)
      frameworkLogger.error(".pdb/.mdb was not found in $binFolderPath")
  }
}

/**
 * Same check as above, but the projects come from explicit file paths instead of the solution's
 * project nodes.
 */
fun checkThatBuildArtifactsExist(paths: List<String>) {
  for (it in paths) {
    val buildFolder = it.toVirtualFile(true)!!.parent.findChild("bin")!!
    val binFolderPath = buildFolder.path.toIOFile()

    if (binFolderPath.walk().filter { it.isFile && it.extension in arrayOf("dll", "exe") }.count() == 0)
      frameworkLogger.error(".dll/.exe was not found in $binFolderPath")
    if (binFolderPath.walk().filter { it.isFile && it.extension in arrayOf("pdb", "mdb") }.count() == 0)
      frameworkLogger.error(".pdb/.mdb was not found in $binFolderPath")
  }
}

/**
 * The inverse check: any dll, exe, pdb or mdb anywhere under bin is logged as an error.
 */
fun checkThatBuildArtifactsNotExist(paths: List<String>) {
  for (it in paths) {
    val buildFolder = it.toVirtualFile(true)!!.parent.findChild("bin")!!
    val binFolderPath = buildFolder.path.toIOFile()

    if (binFolderPath.walk().filter { it.isFile && it.extension in arrayOf("dll", "exe") }.count() != 0)
      frameworkLogger.error(".dll/.exe was found in $binFolderPath")
    if (binFolderPath.walk().filter { it.isFile && it.extension in arrayOf("pdb", "mdb") }.count() != 0)
      frameworkLogger.error(".pdb/.mdb was found in $binFolderPath")
  }

}

fun checkThatAllProjectsWereSkipped(buildOutput: ArrayList<String>) {
  // Each project the builder processed writes a line containing "Project started:", so zero such
  // lines means every project was skipped.
  val reanalyzed = buildOutput.count { it.contains("Project started:") }
  // Kotlin's assert only evaluates when JVM assertions are enabled.
  assert(reanalyzed == 0) {"Solution builder reanalyzed $reanalyzed projects"}
}

//----- PUBLIC BUILD HELPERS -------

fun BaseTestWithSolution.buildSolutionWithReSharperBuild(): ArrayList<String> {
  return buildSolutionWithReSharperBuild(project)
}

fun buildSolutionWithReSharperBuild(project: Project, timeoutInMs: Int = -1, ignoreReferencesResolve: Boolean = false): ArrayList<String> {
  // Uses the default parameters: a build target, no project paths and the incremental builder.
  val (res, buildOutput, buildErrors) = buildSolutionAndCollectOutput(project, timeoutInMs = timeoutInMs, ignoreReferencesResolve = ignoreReferencesResolve)
  assertReSharperBuildUsed(buildOutput)
  verifyBuildResult(res, buildErrors)
  return buildOutput
}

fun BaseTestWithShell.buildSolutionWithReSharperBuild(project: Project, expectedErrorMessage: Regex, timeoutInMs: Int = -1): ArrayList<String> {
  // The incremental builder flag and the timeout are passed positionally here, so the order of the
  // parameters matters.
  val (res, buildOutput, buildErrors) = buildSolutionAndCollectOutput(project, BuildParameters(BuildTarget(), emptyList(), true), true, timeoutInMs)
  assertReSharperBuildUsed(buildOutput)
  verifyBuildResult(res, buildErrors, expectedErrorMessage)
  return buildOutput
}

fun BaseTestWithSolution.rebuildSolutionWithReSharperBuild(): ArrayList<String> {
  return rebuildSolutionWithReSharperBuild(project)
}

fun BaseTestWithShell.rebuildSolutionWithReSharperBuild(project: Project): ArrayList<String> {
  // RebuildTarget is the only difference from the plain build wrapper.
  val (res, buildOutput, buildErrors) = buildSolutionAndCollectOutput(project, BuildParameters(RebuildTarget(), emptyList()))
  assertReSharperBuildUsed(buildOutput)
  verifyBuildResult(res, buildErrors)
  return buildOutput
}

fun BaseTestWithSolution.buildSelectedProjectsWithReSharperBuild(paths: List<String>): ArrayList<String> {
  return buildSelectedProjectsWithReSharperBuild(project, paths)
}

fun BaseTestWithShell.buildSelectedProjectsWithReSharperBuild(project: Project, paths: List<String>): ArrayList<String> {
  // The paths limit the build to those projects.
  val (result, buildOutput, buildErrors) = buildSolutionAndCollectOutput(project, BuildParameters(BuildTarget(), paths))
  assertReSharperBuildUsed(buildOutput)
  verifyBuildResult(result, buildErrors)
  return buildOutput
}

fun BaseTestWithSolution.buildSelectedProjectsWithReSharperBuild(paths: List<String>, expectedErrorMessage: Regex) {
  buildSelectedProjectsWithReSharperBuild(project, paths, expectedErrorMessage)
}

fun BaseTestWithShell.buildSelectedProjectsWithReSharperBuild(project: Project, paths: List<String>, expectedErrorMessage: Regex) {
  // The output is discarded; only the expected error is verified.
  val (result, buildOutput, buildErrors) = buildSolutionAndCollectOutput(project, BuildParameters(BuildTarget(), paths))
  assertReSharperBuildUsed(buildOutput)
  verifyBuildResult(result, buildErrors, expectedErrorMessage)

}


private fun assertReSharperBuildUsed(buildOutput: ArrayList<String>) {
  // first() throws NoSuchElementException if the build produced no output.
  val firstLine = buildOutput.first()
  val isReSharperBuild = firstLine.contains("Build with surface heuristics started")
         || (!SystemInfo.isWindows && Regex(""".*(\d\d\.\d).[b|B]in.*\.[ex|dl].*""").find(firstLine)?.groups?.get(1)?.value == "14.0")
  if (!isReSharperBuild) {
    frameworkLogger.error("R# build was used instead of console build")
  }
}

//----- PUBLIC CONSOLE BUILD HELPERS -------

fun BaseTestWithSolution.buildSolutionWithConsoleBuild(): ArrayList<String> {
  return buildSolutionWithConsoleBuild(project)
}

fun BaseTestWithShell.buildSolutionWithConsoleBuild(project: Project): ArrayList<String> {
  // Passing false disables the incremental builder, which also skips the consistency wait.
  val (result, buildOutput, buildErrors) = buildSolutionAndCollectOutput(project, useReSharperBuild = false)
  assertConsoleBuildUsed(buildOutput)
  verifyBuildResult(result, buildErrors)
  return buildOutput
}


fun BaseTestWithSolution.buildSelectedProjectsWithConsoleBuild(paths: List<String>): ArrayList<String> {
  return buildSelectedProjectsWithConsoleBuild(project, paths)
}

fun BaseTestWithShell.buildSelectedProjectsWithConsoleBuild(project: Project, paths: List<String>): ArrayList<String> {
  val (result, buildOutput, buildErrors) = buildSolutionAndCollectOutput(project, BuildParameters(BuildTarget(), paths), useReSharperBuild = false)
  assertConsoleBuildUsed(buildOutput)
  verifyBuildResult(result, buildErrors)
  return buildOutput
}

private fun assertConsoleBuildUsed(buildOutput: ArrayList<String>) {
  // The console build is detected only by the absence of the incremental builder's marker on the
  // first line.
  if (buildOutput.first().contains("Build with surface heuristics started")) {
    frameworkLogger.error("R# build was used instead of console build")
  }
}

//------ ASSERTS

fun dumpAllProjectFilesListByContainsPath(
  project: Project,
  path: Path,
  goldFile: File
) {
  // Output is compared against the gold file, using a file-system-dependent suffix.
  executeWithGold(goldFile, goldFileSystemDependentSuffix) { printStream ->
    val projectRootFolderPath = Paths.get(project.basePath)
    val fileList = ArrayList<String>()
    Files.walkFileTree(projectRootFolderPath, object : SimpleFileVisitor<Path>() {
      override fun visitFile(file: Path?, attrs: BasicFileAttributes?): FileVisitResult {
        // Path.contains comes from Iterable<Path>, so it compares whole name elements. A path of
        // "obj" matches "App/obj/Debug/a.dll", while a multi-element path never equals a single
        // element.
        if (file != null && file.contains(path)){
          fileList.add(projectRootFolderPath.relativize(file).toString())
        }
        return super.visitFile(file, attrs)
      }
    })

    // Sorting removes the dependence on the order in which the file system is walked, so the gold
    // output is stable.
    fileList.sort()

    for (filePath in fileList){
      // Backslashes become slashes, so Windows runs print the same text as other platforms.
      printStream.println(filePath.replace("\\", "/"))
    }
  }
}

 /**
  * Each matching list file gets a header with its path relative to the project root, followed by
  * its sorted, indented entries.
  */
 fun dumpAllFileListAbsolute(project: Project, goldFile: File) {
  executeWithGold(goldFile, goldFileSystemDependentSuffix) { sb ->
    // collect all *.FileListAbsolute.txt and *.FilesWrittenAbsolute.txt and sort
    val projectRootFolderPath = Paths.get(project.basePath)
    val fileListAbsolutes = mutableListOf<Path>()
    Files.walkFileTree(projectRootFolderPath, object : SimpleFileVisitor<Path>() {
      override fun visitFile(file: Path?, attrs: BasicFileAttributes?): FileVisitResult {
        if (file != null && (
            file.toString().endsWith(".FileListAbsolute.txt")
            || file.toString().endsWith(".FilesWrittenAbsolute.txt"))){
          fileListAbsolutes.add(file)
        }
        return super.visitFile(file, attrs)
      }
    })
    // Sorted so that the file headers appear in a stable order whatever order the walk visited
    // them.
    for (fileListAbsolute in fileListAbsolutes.sorted()){
      sb.println("${projectRootFolderPath.relativize(fileListAbsolute).toString().replace("\\", "/")}:")
      // Lines ending in .cache are dropped before the remaining entries are made relative.
      val linesWithoutCache = Files.readAllLines(fileListAbsolute).filterNot { it.endsWith(".cache") }
      val linesRelativeToSolution = linesWithoutCache.map {
        // Path.relativize throws IllegalArgumentException if a listed entry is a relative path,
        // because the project root is absolute.
        projectRootFolderPath.relativize(Paths.get(it)).toString()
      }
      for (line in linesRelativeToSolution.sorted()){
        sb.println("\t${line.replace("\\","/")}")
      }
    }
  }
}
