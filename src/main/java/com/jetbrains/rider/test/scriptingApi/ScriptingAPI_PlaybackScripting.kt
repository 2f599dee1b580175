/*
 * Builds a playback script for a Rider instance, runs that instance, and reads its structured logs
 * back as benchmark results. A test calls writeScriptAndLaunchApplication with a block, and the
 * PerformanceScriptContext extensions inside it do two things: they append command lines to the
 * shared scriptBuilder, and they register StructuredLogEntryKey items in benchmarks. After the
 * block, a settings reset and an exit command are appended, every line is checked to start with
 * "%", the script is written under perTestLogsDir, and runRider.cmd is started with the script and
 * log paths as system properties. When the process ends, the frontend and backend structured logs
 * are scanned, and each entry that matches a registered key goes to measureWithRPA. Call order
 * shapes the script: commands land in the order they are called, and a marker-bound benchmark only
 * matches entries logged after its marker.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.ide.actions.DataSharingOptionsAction
import com.intellij.ide.gdpr.ConsentOptions
import com.intellij.ide.gdpr.EndUserAgreement
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.IncorrectOperationException
import com.jetbrains.rider.diagnostics.LogTraceScenarios
import com.jetbrains.rider.diagnostics.extractStructuredTime
import com.jetbrains.rider.diagnostics.parseMultipleStructuredLogs
import com.jetbrains.rider.test.BaseTestWithMacros
import com.jetbrains.rider.test.BaseTestWithShell
import com.jetbrains.rider.test.BaseTestWithSolutionBase
import com.jetbrains.rider.test.framework.combine
import com.jetbrains.rider.test.framework.disableSweaWithDotSettingsUser
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.test.framework.prepareSolutionFromZip
import java.io.File

fun BaseTestWithMacros.writeScriptAndLaunchApplication(block: PerformanceScriptContext.() -> Unit) {
    val context = PerformanceScriptContext(StringBuilder(), ArrayList(), this)
    val scriptPath = perTestLogsDir combine "Script.test"
    // The block runs first, so the settings reset and %exitApp always come after every scenario
    // command.
    block(context)
    context.resetAllBackendSettings()

    context.scriptBuilder.append("%exitApp").appendln()
    // Validation runs before anything is written, so a script with a bare line throws
    // IncorrectOperationException and no process is started.
    checkScriptIsOk(context)

    scriptPath.parentFile.mkdirs()

    try {
        scriptPath.writeText(context.scriptBuilder.toString())
    } catch (ex: Throwable) {
        frameworkLogger.error("Exception, while dumping script to file ${scriptPath.absolutePath}", ex)
    }
    launchApplication(scriptPath.absolutePath)

    // This directory must be the same one passed as -DplaybackLogDir in launchApplication; both
    // resolve perTestLogsDir combine "playbackLogs".
    measureBenchmarksFromLogs(testCaseNameToTempDir, perTestLogsDir combine "playbackLogs", context.benchmarks)
}

fun checkScriptIsOk(scriptContext: PerformanceScriptContext) {
    // Empty lines pass; the first non-empty line without a leading "%" is reported. For example,
    // "%delay 100", "", "openFile a.cs" reports "openFile a.cs".
    val scriptLinesWithoutMagic =
        StringUtil.splitByLines(scriptContext.scriptBuilder.toString())
            .asSequence()
            .filter { it.isNotEmpty() && !it.startsWith("%") } // filtering all lines without magic % symbols
            .firstOrNull() // getting first or null

    if (scriptLinesWithoutMagic != null) {
        throw IncorrectOperationException("\n!!!CAUTION!!!\n" +
                "Your script contains incorrect line:\n${scriptLinesWithoutMagic}" +
                "\n...that doesn't start with '%' symbol." +
                "\nThis magic is needed for the IJ playback framework, please rewrite the line")
    }
}

fun PerformanceScriptContext.withOpenedSolution(
    solutionName: String,
    block: PerformanceScriptContext.() -> Unit
) {
    // The source folder is resolved under testDirectory and copied under the same name into
    // tempTestDirectory.
    val testOriginPath = File(baseTestWithMacros.testDirectory, solutionName)
    if (!testOriginPath.exists())
        throw IllegalArgumentException("Cannot find test origin by path ${testOriginPath.absolutePath}")

    baseTestWithMacros.tempTestDirectory.mkdirs()
    // With the default overwrite=false, copyRecursively throws FileAlreadyExistsException if a
    // file is already present at the target.
    testOriginPath.copyRecursively(target = File(baseTestWithMacros.tempTestDirectory, solutionName))

    val testOriginFolder = File(baseTestWithMacros.tempTestDirectory, solutionName)

    if (!testOriginFolder.exists())
        throw IllegalArgumentException("Couldn't copy test origin to temp folder, solution ${testOriginFolder.absolutePath} doesn't exist")

    // single() throws unless exactly one .sln exists anywhere under tempTestDirectory, so the
    // whole temp directory must hold only one solution.
    val solution = baseTestWithMacros.tempTestDirectory.walk().filter { it.extension == "sln" }.single()
    if(!solution.exists()) {
        throw IncorrectOperationException("Solution [${solution}] doesn't exists, please correct the script")
    }

    disableSweaWithDotSettingsUser(solution.parentFile)

    scriptBuilder.append("$openSolutionCommand=${solution.absolutePath}").appendln()
    // The .sln name is stored on the context before the block runs, so commands built inside the
    // block can read it.
    this.solutionFileName = solution.name
    block(this)
}

fun PerformanceScriptContext.withOpenedHugeSolution(folderName: String, block: PerformanceScriptContext.() -> Unit) {
    // The archive is unpacked straight into tempTestDirectory, and the same one-.sln rule as in
    // withOpenedSolution applies to the search below.
    prepareSolutionFromZip(BaseTestWithSolutionBase.solutionSourceRootDirectory, baseTestWithMacros.tempTestDirectory, folderName)
    val solution = baseTestWithMacros.tempTestDirectory.walk().filter { it.extension == "sln" }.single()

    disableSweaWithDotSettingsUser(solution.parentFile)

    scriptBuilder.append("$openSolutionCommand=${solution.absolutePath}").appendln()
    this.solutionFileName = solution.name
    block(this)
}

private fun measureBenchmarksFromLogs(
    testName: String,
    logDir: File,
    benchmarks: List<StructuredLogEntryKey>
) {
    // Both logs must exist, or the run fails here before any parsing.
    if (!(logDir combine "backend-structured.log").exists())
        throw IncorrectOperationException("Cannot find backend structured log, is logging misconfigured or did Playback instance not start?")

    if (!(logDir combine "frontend-structured.log").exists())
        throw IncorrectOperationException("Cannot find frontend structured log, is logging misconfigured or did Playback instance not start?")

    val logs = parseMultipleStructuredLogs(
        logDir combine "frontend-structured.log",
        logDir combine "backend-structured.log"
    )

    // Tracks which requested keys matched at least once, for the warning loop at the end.
    val measuredBenchmarks = hashSetOf<StructuredLogEntryKey>()
    // Holds the key of the most recent Marker entry, so the merged log order decides which marker
    // an entry falls under.
    var lastReachedMarker: String? = null

    for (logEntry in logs) {
        if (logEntry.type == "Marker") {
            lastReachedMarker = logEntry.key
            continue
        }

        // Only Finish and Measured entries carry timings; every other type is skipped.
        if (logEntry.type != "Finish" && logEntry.type != "Measured")
            continue

        /**
         * If we have request to measure trace from log entry, we should check,
         * that marker matches (if we have requested it)
         */
        val key = benchmarks.firstOrNull {
            // A key with a null requiredMarker matches anywhere. Key
            // ("CompletionHost","CompletionItems","CompletionPerformanceItems[a]") matches only
            // after a Marker entry with key "CompletionPerformanceItems[a]" and before the next
            // Marker.
            it.category == logEntry.category &&
                    it.key == logEntry.key && (it.requiredMarker == null || it.requiredMarker == lastReachedMarker)
        }

        if (key != null) {
            measuredBenchmarks.add(key)
            // Every matching entry is reported, so a key seen twice yields two measurements; an
            // entry with no extractable time is reported as -1.
            measureWithRPA(testName, logEntry.category, logEntry.key, key.requiredMarker, extractStructuredTime(logEntry) ?: -1)
        }
    }

    // Benchmarks that never matched only produce a warning; the test does not fail.
    for (wantedKey in benchmarks)
        if (!measuredBenchmarks.contains(wantedKey))
            frameworkLogger.warn("Benchmark $wantedKey was not found in structured logs. Is something misspelled, or did something change?")
}

fun BaseTestWithMacros.launchApplication(testScriptPath: String) {
    val options = ConsentOptions.getInstance()
    val consents = options.consents

    try {
        val acceptedConsents = consents.first.map {
            it.derive(true)
        }

        // Consents are written back before the process starts, so the launched instance reads
        // stored settings.
        ConsentOptions.getInstance().setConsents(acceptedConsents)
    } catch (ex: Exception) {
        // A consent failure is logged as a warning, and the launch continues.
        Logger.getInstance(DataSharingOptionsAction::class.java).warn(ex)
    }

    EndUserAgreement.setAccepted(EndUserAgreement.getLatestDocument())

    val toolset = BaseTestWithShell.prepareTestToolset()
    val rootDir = File(PathManager.getHomePath())
    // The runner script is looked up in the IDE home directory, which also becomes the process
    // working directory.
    val runScript = rootDir.resolve("runRider.cmd")

    if (!runScript.exists() || !runScript.isFile)
        throw Exception("Rider runner not found in path: ${runScript.canonicalPath}")

    var cmdLine = arrayListOf<String>()

    // On non-Windows systems the runner is passed as an argument to /bin/bash; on Windows the
    // script path itself is the command.
    if (!SystemInfo.isWindows) {
        cmdLine = arrayListOf("/bin/bash")
    }

    cmdLine.add(runScript.canonicalPath)
    // Each -D argument carries literal quote characters inside the string, not just around it.
    cmdLine.add("\"-Dtestscript.filename=$testScriptPath\"")
    cmdLine.add("\"-DplaybackLogDir=${(perTestLogsDir combine "playbackLogs").canonicalPath}\"")

    // Toolset paths are passed only when they exist, so the runner gets whatever subset is
    // present.
    if (toolset.dotnetCoreCliPath.exists())
        cmdLine.add("\"-DdotNetCliPath=${toolset.dotnetCoreCliPath.canonicalPath}\"")

    if (toolset.monoPath.exists())
        cmdLine.add("\"-DmonoPath=${toolset.monoPath.canonicalPath}\"")

    if (toolset.msBuildPath.exists())
        cmdLine.add("\"-DmsBuildPath=${toolset.msBuildPath.canonicalPath}\"")

    val builder = ProcessBuilder(cmdLine)
        .directory(rootDir)

    // createNewFile does nothing if the file exists; redirectOutput then overwrites its contents
    // for this run.
    val output = (perTestLogsDir combine "AntPlaybackOutput.txt").also {
        it.createNewFile()
    }

    builder.redirectOutput(output)
    // Stderr is merged into the same output file as stdout.
    builder.redirectErrorStream(true)

    frameworkLogger.info("Starting playback...")
    frameworkLogger.info("With output in: ${output.canonicalPath}")

    // The fold puts a space before every element, so the logged command starts with a space.
    val fullCommand = builder.command().fold("") { repr, str -> "$repr $str" }
    frameworkLogger.info("Full command is:\n$fullCommand")

    val process = builder.start()

    frameworkLogger.info("Waiting rider runner finish with timeout 10 min ...")
    process.waitFor()

    // A nonzero exit only logs the runner output as an error; the caller still goes on to parse
    // the logs.
    if (process.exitValue() != 0) {
        frameworkLogger.error(output.readText())
    }

    frameworkLogger.info("Return code: ${process.exitValue()}")
}

fun PerformanceScriptContext.measureApplicationStartup() {
    // No marker is given, so any PerformanceOutput entry with this key matches, wherever it falls
    // in the log.
    benchmarks.add(StructuredLogEntryKey("PerformanceOutput", applicationLoadId))
}

/* Make sure you didn't open solution during startup */
fun PerformanceScriptContext.measureBackendShellStartup() {
    benchmarks.add(StructuredLogEntryKey("PerformanceOutput", backendShellLoadId))
}

/* Make sure you did open solution during startup */
fun PerformanceScriptContext.measureSolutionContainerLoad() {
    benchmarks.add(StructuredLogEntryKey("PerformanceOutput", backendSolutionContainerId))
}

/*
You can use command name from ToolWindowId.
 */
fun PerformanceScriptContext.openToolwindow(toolWindowId: String) {
    // openToolwindow puts the tool window id after "=" on a single command line.
    scriptBuilder.append("$magicPrefix$openToolWindowCommand=$toolWindowId").appendln()
}

/*
Use this method, if you performing an scenario, that requires completely loaded solution.
 */
fun PerformanceScriptContext.waitFullStartup() {
    scriptBuilder.append(magicPrefix + waitFullStartupCommand).appendln()
}

fun PerformanceScriptContext.runAllTests() {
    scriptBuilder.append(magicPrefix + runAllTestsCommand).appendln()
}

fun PerformanceScriptContext.buildSolution() {
    scriptBuilder.append(magicPrefix + buildAllCommand).appendln()
}

/*
Measures UI smoothness while the commands of the block run
 */
fun PerformanceScriptContext.measureUISmoothness(block: PerformanceScriptContext.() -> Unit) {
    // The key is registered before the start and stop commands that wrap the block's lines.
    benchmarks.add(StructuredLogEntryKey("PerformanceOutput", uiSmoothness))

    scriptBuilder.append(magicPrefix + measureAwtCommand).appendln()
    block(this)
    scriptBuilder.append(magicPrefix + stopMeasureAwtCommand).appendln()
}

/*
All metrics - from group CacheJobService2
 */
fun PerformanceScriptContext.measureBackendCaches() {
    // This is a plain text search of the script built so far, so waitFullStartup must already have
    // been called in this same script.
    if (!scriptBuilder.contains(waitFullStartupCommand))
        throw IllegalArgumentException("You can't measure backend caches without awaiting solution load. Please place waitFullStartup API call before.")

    val cachesMetrics = arrayOf(
        "Job.AddAssemblies",
        "Job.UpdateAllProjectFiles",
        "Job.SaveCaches",
        "Job.LoadCache",
        "Job.UpdateProjectFilesList",
    )

    for (cache in cachesMetrics) {
        // Five unmarked keys in category CacheJobService2, one for each job name above.
        benchmarks.add(StructuredLogEntryKey("CacheJobService2", cache))
    }
}

/*
You can open any file inside Rider, using this API call
 */
fun PerformanceScriptContext.openFile(relativeToProjectDirFileName: String) {
    // The path is written as given, after a literal "%openFile".
    scriptBuilder.append("%openFile $relativeToProjectDirFileName").appendln()
}

/*
You can select items in Solution Explorer by passing an array of strings as path to elements
 */
fun PerformanceScriptContext.selectSolutionExplorerNode(path: Array<String>) {
    // Path elements are joined with "|": ["Sol", "Proj", "A.cs"] becomes "Sol|Proj|A.cs".
    scriptBuilder.append("$magicPrefix$selectSolutionExplorerNodeCommand ${path.joinToString("|")}").appendln()
}

/*
Playback invokes the action with the given id
 */
fun PerformanceScriptContext.callAction(actionId: String) {
    scriptBuilder.append("%action $actionId").appendln()
}

/*
Playback will run code cleanup on solution and wait for finish

Playback will add 'SilentCodeCleanup' metric to output
 */
fun PerformanceScriptContext.benchmarkSilentCodeCleanup() {
    // The command line and its PerformanceOutput key are added together, so every call both runs
    // cleanup and expects a metric.
    scriptBuilder.append(magicPrefix + runSilentCodeCleanupAndWaitCommand).appendln()
    benchmarks.add(StructuredLogEntryKey("PerformanceOutput", "SilentCodeCleanup"))
}

fun PerformanceScriptContext.setBackendSetting(key: String, value: String) {
    // The key is left bare and the value is wrapped in single quotes: key "K", value "a b" gives
    // "K 'a b'" after the command.
    scriptBuilder.append("$magicPrefix$setReSharperSettingCommand $key \'$value\'").appendln()
}

fun PerformanceScriptContext.resetAllBackendSettings() {
    // writeScriptAndLaunchApplication always appends this after the block, so settings changed in
    // a script are reset before exit.
    scriptBuilder.append("$magicPrefix$resetAllReSharperSettingCommand").appendln()
}

/*
You can move caret inside any opened file. Please keep in mind, that file must be opened
 */
fun PerformanceScriptContext.moveCaret(line: Int, column: Int) {
    // Line and column are written as given after "%goto".
    scriptBuilder.append("%goto $line $column").appendln()
}

/*
Measures Find Usages feature.
The benchmarks are bound to the marker passed into this method.
 */
fun PerformanceScriptContext.findUsagesAndBenchmark(what: String, line: Int, column: Int) {
    // Trace logging is switched on and the marker is written before the caret move, so the usage
    // entries follow the marker named by what.
    scriptBuilder.append("$magicPrefix$logSetTraceCategoryCommand ${LogTraceScenarios.SearchAndNavigation.name}=true")
        .appendln()
    scriptBuilder.append("$magicPrefix$logMarkerCommand $what").appendln()
    scriptBuilder.append("%goto $line $column").appendln()
    scriptBuilder.append("%riderFindUsagesResults").appendln()

    var measurements = arrayOf("Total", "Items", "Icons", "Updates", "Groups")
    for (m in measurements) {
        // Each of the five keys is bound to what, so calling this twice with the same what matches
        // entries after either marker.
        benchmarks.add(StructuredLogEntryKey("RiderUsageList", m, what))
    }
}

/*
This API call performs type inside opened file. You have opportunity to specify a delay.
 */
fun PerformanceScriptContext.typeWithDelay(text: String, delay: Long = 150L) {
    // The delay comes first, followed by "|": the defaults give "%delayType 150|abc" for text
    // "abc".
    scriptBuilder.append("%delayType $delay|$text").appendln()
}

/*
Dumps the items of the active completion lookup
 */
fun PerformanceScriptContext.dumpActiveLookup() {
    // The lookup dump is written as its own line at this point in the script.
    scriptBuilder.append(magicPrefix + dumpActiveLookupCommand).appendln()
}

/*
With this call you are running completion and measuring it. The "key" parameter names the log marker
of the measurements.

Metrics (category CompletionHost):
* CompletionItems
* CompletionItems-Advanced
* CompletionWrappers
* CompletionWrappers-Advanced
 */
fun PerformanceScriptContext.benchmarkCompletion(key: String, block: PerformanceScriptContext.() -> Unit) {
    // The same string serves as the log marker and as requiredMarker. Key "dot" gives
    // "CompletionPerformanceItems[dot]".
    val marker = "CompletionPerformanceItems[$key]"
    scriptBuilder.append("$magicPrefix$logMarkerCommand $marker").appendln()
    scriptBuilder.append("$magicPrefix$logSetTraceCategoryCommand ${LogTraceScenarios.Completion.name}=true").appendln()
    block(this)

    // The completion-finished wait is appended after the block's commands, so typing inside the
    // block happens first.
    scriptBuilder.append(magicPrefix + backendCompletionFinishedCommand).appendln()

    benchmarks.add(StructuredLogEntryKey("CompletionHost", "CompletionItems", marker))
    benchmarks.add(StructuredLogEntryKey("CompletionHost", "CompletionItems-Advanced", marker))
    benchmarks.add(StructuredLogEntryKey("CompletionHost", "CompletionWrappers", marker))
    benchmarks.add(StructuredLogEntryKey("CompletionHost", "CompletionWrappers-Advanced", marker))
}

fun PerformanceScriptContext.wait(milliseconds: Int) {
    // The pause length goes into the script as whole milliseconds after "%delay".
    scriptBuilder.append("%delay $milliseconds").appendln()
}
