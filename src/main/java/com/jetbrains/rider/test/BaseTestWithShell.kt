/*
 * Prepares and tears down the environment for TestNG tests that drive the IDE frontend together
 * with its backend shell. Once per suite, initEnvironment clears stale temp data and the template
 * engine cache, then fetches or locates the .NET Core CLI, Mono and MSBuild and keeps their paths
 * in companion fields. After that, initApplication starts the test application, waits for the
 * backend shell and passes those paths to it. Before each test, the logger levels and file
 * appenders are switched to a per-test setup and a toolset version is chosen; after each test,
 * both are undone. Companion state is shared by every subclass in the JVM, so the suite methods
 * must finish before any test reads the toolset paths.
 */
package com.jetbrains.rider.test

import com.intellij.ide.GeneralSettings
import com.intellij.idea.IdeaTestApplication
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.newvfs.persistent.PersistentFS
import com.intellij.openapi.vfs.newvfs.persistent.PersistentFSImpl
import com.intellij.psi.codeStyle.CodeStyleScheme
import com.intellij.util.EnvironmentUtil
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.diagnostics.LogTraceScenarios
import com.jetbrains.rider.diagnostics.RiderDiagnosticsHost
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.ideaInterop.fileTypes.RiderLanguageBase
import com.jetbrains.rider.model.AssertMode
import com.jetbrains.rider.protocol.ProtocolManager
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.protocol.RiderPermittedModalities
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.components.allLoggerHosts
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.test.enums.ToolsetVersion
import com.jetbrains.rider.test.framework.combine
import com.jetbrains.rider.test.framework.fixMacMonoPath
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.test.framework.getDotNetCorePathFromTestData
import com.jetbrains.rider.test.framework.nuGetFallbackFolderPathFromTestData
import com.jetbrains.rider.test.framework.setUpCustomAndroidSdk
import com.jetbrains.rider.test.framework.setUpCustomMonoPath
import com.jetbrains.rider.test.framework.setUpDotNetCoreCliPath
import com.jetbrains.rider.test.framework.setUpToolset15FromCoreSDK
import com.jetbrains.rider.test.framework.setUpToolset15FromPackage
import com.jetbrains.rider.test.framework.setUpToolsetVersion
import com.jetbrains.rider.test.framework.setUpWriteBuildLogsToFolder
import com.jetbrains.rider.test.framework.waitForBackendShellWillBeLoaded
import com.jetbrains.rider.test.framework.waitForProjectModelReady
import com.jetbrains.rider.test.framework.downloadAndExtractArchiveArtifactIntoPersistentCache
import com.jetbrains.rider.test.protocol.testProtocol
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.applicationEx

import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumSet

import org.apache.log4j.FileAppender
import org.apache.log4j.Level
import org.apache.log4j.LogManager
import org.apache.log4j.Logger as Log4jLogger
import org.testng.annotations.AfterMethod
import org.testng.annotations.BeforeClass
import org.testng.annotations.BeforeMethod
import org.testng.annotations.BeforeSuite

/**
 * Base class for tests that need a running backend shell; subclasses override traceCategories or
 * traceScenarios to get TRACE logging for their own test methods.
 */
@Suppress("MemberVisibilityCanPrivate", "MemberVisibilityCanBePrivate")
abstract class BaseTestWithShell : TestCaseRunner() {

    companion object {
        private val isRunningFromSources: Boolean = File(PathManager.getHomePath(), ".idea").isDirectory

        /**
         * setUpClassShell resets this for each test class, and getTempDirectory formats it as
         * HHmmssSSS, so a start at 14:03:07.250 yields the folder name 140307250.
         */
        var fixtureStartTime: Date = Date()

        /**
         * Root folder for per-run data; cleanupOldTestData spares its Tools subfolder and deletes
         * the other old entries.
         */
        var jetTestRider = File(System.getProperty("java.io.tmpdir"), "JetTestRider")
        var jetTestRiderTools = File(jetTestRider, "Tools")

        var dotnetCoreCliVersion = "2.0.0"
        /**
         * Assigned in initEnvironment; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var dotnetCoreCliPath : String

        /**
         * Evaluated when the companion is initialized, so an OS matching none of the branches
         * fails class loading; on Linux the empty name is never used because prepareTestToolset
         * downloads no Mono there.
         */
        var monoPackageName =
            when {
                SystemInfo.isMac -> "mono-5.8.0-20180219"
                SystemInfo.isLinux -> ""
                SystemInfo.isWindows -> "mono-win-5.4.1.6_20171206"
                else -> throw Exception("Unknown OS")
            }
        lateinit var monoPackagePath: File

        /**
         * Assigned only on macOS in initEnvironment and read only on macOS in
         * setUpCustomToolsetPaths.
         */
        lateinit var androidSdkPackagePath: File

        val msbuildArtifactVersion  = "MSBuild.15.5.180.20180205.1"
        var msbuildPath: String? = null

        // Walks up from the working directory until a "testData" folder is found
        val testDataDirectory : File by lazy {
                val dirName = "testData"
                val currentDir = File(System.getProperty("user.dir"))
                var dir: File = currentDir
                while (dir != dir.parentFile) {
                    val candidate = File(dir, dirName)
                    if (candidate.isDirectory) {
                        Logger.getInstance(BaseTestWithShell::class.java).info("Found $dirName directory at $candidate")
                        // The first match wins, so the testData folder nearest to the working
                        // directory is chosen.
                        return@lazy candidate
                    }
                    // At a filesystem root parentFile is null, so this elvis break is what ends
                    // the loop; the while condition alone would keep passing.
                    dir = dir.parentFile ?: break
                }
                // Reached only when no ancestor up to the root holds the folder; the lazy value
                // stays uninitialized and the next access searches again.
                throw Exception("Can't find $dirName directory starting from $currentDir and upwards")
        }

        fun Project.enableBackendAsserts() {
            // Throws instead of returning quietly when the diagnostics component is missing, so a
            // test never runs with backend asserts unknowingly left off.
            val diagnosticsHost = getComponent(RiderDiagnosticsHost::class.java)
                    ?: throw IllegalStateException("Component ${RiderDiagnosticsHost::class.java} not found in container $this")
            diagnosticsHost.setBackendAssertMode(AssertMode.ThrowAssert)
        }

        fun persistSolutionCaches(value: Boolean) {
            // single() throws unless there is exactly one protocol host with exactly one
            // ShellHost, so this is only valid after the backend shell has loaded.
            val shellHosts = application.protocolManager.protocolHosts.single().components.filterIsInstance<ShellHost>().single()
            shellHosts.model.persistSolutionCaches.set(value)
        }

        data class RiderTestToolset(val dotnetCoreCliPath: File, val monoPath: File, val msBuildPath: File)

        /**
         * Prefers the canonical path; on Windows a canonical path containing a space, or any
         * IOException, falls back to the absolute path.
         */
        fun getTempDirectory(): String {
            val tmpDir: File = File(jetTestRider, SimpleDateFormat("HHmmssSSS").format(fixtureStartTime))
            try {
                val tmp = tmpDir.canonicalPath
                if (!SystemInfoRt.isWindows)
                    return tmp
                if (!tmp.contains(" "))
                    return tmp
            }
            catch (ex : IOException) {
            }
            return tmpDir.absolutePath
        }

        /**
         * Removes entries last modified more than 24 hours ago; a failed delete is logged and the
         * loop continues.
         */
        fun cleanupOldTestData() {
            if(!jetTestRider.exists() || !jetTestRider.isDirectory) return

            val toDelete = jetTestRider.listFiles().filter { it != jetTestRiderTools }
            // One day in milliseconds: 1 * 24 * 60 * 60 * 1000 = 86,400,000.
            val yesterday = System.currentTimeMillis() - (1L /*days*/ * 24 * 60 * 60 * 1000)
            toDelete.forEach {
                if (it.lastModified() < yesterday) {
                    try {
                        FileUtil.delete(it)
                    } catch (t: Throwable){
                        Logger.getInstance(BaseTestWithShell::class.java).info("Unable to delete file: $it\n$t\n")
                    }
                }
            }
        }

        /**
         * Reads the NuGet.config template from testData, fills in the fallback folder, and writes
         * it into jetTestRider, creating that folder if needed.
         */
        private fun writeNuGetConfig(fallbackFolderPathFromTestData: String) {
            val configFileName = "NuGet.config"
            val originNuGetConfig = File(testDataDirectory, configFileName).readText(Charsets.UTF_8)
            val newNuGetConfig = originNuGetConfig.replace("{FALLBACK_PLACEHOLDER}", fallbackFolderPathFromTestData)
            if (!jetTestRider.exists())
                jetTestRider.mkdirs()
            File(jetTestRider, configFileName).writeText(newNuGetConfig, Charsets.UTF_8)
        }

        /**
         * Writes the NuGet config first, then resolves the CLI, Mono and MSBuild; any failure is
         * wrapped in one exception that names the toolset setup.
         */
        fun prepareTestToolset(): RiderTestToolset {
            try {
                writeNuGetConfig(nuGetFallbackFolderPathFromTestData)

                val dotnetCoreCliPath = getDotNetCorePathFromTestData(dotnetCoreCliVersion)

                val monoPath =
                        if (!SystemInfo.isMac && !SystemInfo.isWindows)
                            // On Linux no Mono is fetched, and setUpCustomToolsetPaths likewise
                            // skips the Mono path there.
                            File("")
                        else {
                            val monoDir =
                                    when {
                                        SystemInfo.isMac ->
                                            downloadAndExtractArchiveArtifactIntoPersistentCache("http://artifacts.example/dotnet-rider-test-data/$monoPackageName.tar.gz", {
                                                // The macOS archive passes through fixMacMonoPath
                                                // with /Library/Frameworks before it is used.
                                                fixMacMonoPath(it, "/Library/Frameworks") })
                                        SystemInfo.isWindows ->
                                            downloadAndExtractArchiveArtifactIntoPersistentCache("http://artifacts.example/dotnet-rider-test-data/$monoPackageName.zip")
                                        else -> throw Exception("Unknown OS")
                                    }
                            when {
                                // Maps the extracted folder to the mono binary inside it, using
                                // the layout for each OS.
                                SystemInfo.isMac -> combine(monoDir, "Mono.framework/Versions/5.8.0/bin/mono")
                                SystemInfo.isWindows -> combine(monoDir, "bin", "mono.exe")
                                else -> throw Exception("Unknown OS")
                            }
                        }

                // MSBuild is downloaded on every OS, not only on Windows.
                val msbuildPath =
                    combine(downloadAndExtractArchiveArtifactIntoPersistentCache("http://artifacts.example/dotnet-rider-test-data/$msbuildArtifactVersion.zip"), "MSBuild", "15.0", "Bin", "MSBuild.exe")
                return RiderTestToolset(dotnetCoreCliPath, monoPath, msbuildPath)
            } catch (t: Throwable) {
                throw Exception("Cannot setup test toolset", t)
            }
        }
    }


    /**
     * Null until initTestApplication first runs; that null check decides whether persisted file
     * system contents are cleaned.
     */
    protected var ourApplication: IdeaTestApplication? = null
    lateinit var logger: Logger
    var startTime: Long = 0

    open val traceScenarios: Set<LogTraceScenarios> = EnumSet.noneOf(LogTraceScenarios::class.java)
    /**
     * Holds each category's effective level before it was raised to TRACE, so
     * tearDownTestCaseShell can restore it.
     */
    private val categoriesOldLevels: HashMap<String, Level> = HashMap()
    /**
     * Maps each logger to the per-test appenders attached to it, so exactly those are removed
     * after the test.
     */
    private val newAppendersPerCategory: HashMap<Log4jLogger, List<FileAppender>> = HashMap()

    val backendLog: File
        get() = File(getPerTestLogsDir(), "backend.log")

    val frontendLog: File
        get() = File(getPerTestLogsDir(), "frontend.log")

    private val scheduler: RdDispatcher
        get() = application.testProtocol.scheduler as RdDispatcher

    open val traceCategories: List<String>
        get() = listOf()

    /**
     * Merges the overridden categories with those of every scenario and drops duplicates, e.g. [A]
     * plus a scenario with [A, B] gives [A, B].
     */
    private val allTraceCategories: List<String>
        get() =
            (traceCategories + traceScenarios.flatMap { it.categories.asList() }).distinct().toList()

    /**
     * The root logger is listed first because getCurrentLoggers does not include it.
     */
    private val allLoggers : List<Log4jLogger>
        get() {
            val loggers = LogManager.getCurrentLoggers().iterator().asSequence().filterIsInstance<Log4jLogger>().toList()

            return listOf(LogManager.getRootLogger()) + loggers
        }

    private val Log4jLogger.fileAppenders : List<FileAppender>
        get() = this.allAppenders.iterator().asSequence().filterIsInstance<FileAppender>().toList()

    /**
     * Runs before each test: sync-call timeouts are switched off, per-test logging and toolset
     * paths are set up, build logs are pointed at the test folder, and then the toolset version is
     * applied.
     */
    @BeforeMethod(alwaysRun = true)
    fun setUpTestCaseShell(method: Method, parameters: Array<Any>) {
        RdCall.setRespectSyncCallTimeouts(false)

        setUpPerTestLogging()
        setUpCustomToolsetPaths()

        setUpWriteBuildLogsToFolder(getPerTestLogsDir())

        val configuration = getTestEnvironment(method)
        // A test environment without a toolset falls back to TOOLSET_15.
        setToolsVersion(configuration.toolset ?: ToolsetVersion.TOOLSET_15)
        GeneralSettings.getInstance().isConfirmExit = false
    }

    /**
     * TOOLSET_15 comes from the downloaded package on Windows and from setUpToolsetVersion on
     * macOS and Linux; TOOLSET_15_CORE uses the Core SDK, and any other version goes straight to
     * setUpToolsetVersion.
     */
    fun setToolsVersion(version: ToolsetVersion) {
        if (version == ToolsetVersion.TOOLSET_15_CORE) {
            setUpToolset15FromCoreSDK()
        } else if (version == ToolsetVersion.TOOLSET_15) {
            if (SystemInfo.isMac || SystemInfo.isLinux)
                setUpToolsetVersion(ToolsetVersion.TOOLSET_15)
            if (SystemInfo.isWindows)
                setUpToolset15FromPackage()
        } else
            setUpToolsetVersion(version)
    }

    fun setToolsVersionWithProject(project: Project, version: ToolsetVersion) {
        setToolsVersion(version)
        waitForProjectModelReady(project)
    }

    /**
     * Any failure here ends the JVM with status 1, so no test runs with lateinit toolset paths
     * left unset.
     */
    @BeforeSuite(alwaysRun = true)
    fun initEnvironment() {
        try {
            ensureLoggingInitialized()

            frameworkLogger.info("[BeforeSuite] initBeforeSuite")

            cleanupOldTestData()
            deleteTemplateEngineCache()

            val testToolset = prepareTestToolset()
            // Canonical paths are stored so that later setup calls receive resolved paths.
            dotnetCoreCliPath = testToolset.dotnetCoreCliPath.canonicalPath
            monoPackagePath = testToolset.monoPath
            msbuildPath = testToolset.msBuildPath.canonicalPath

            if (SystemInfo.isMac) {
                androidSdkPackagePath = downloadAndExtractArchiveArtifactIntoPersistentCache("http://artifacts.example/dotnet-rider-test-data/android-sdk.20180309.tar.gz")
            }
            frameworkLogger.info("[BeforeSuite] initBeforeSuite finished")
        } catch (t: Throwable) {
            System.err.println("\nCRITICAL PROBLEM: Failed initEnvironment with message \"${t.message ?: "<message is NULL>"}\"")
            t.printStackTrace()
            System.exit(1)
        }
    }

    /**
     * dependsOnMethods makes this run only after initEnvironment has filled in the toolset paths
     * that setUpCustomToolsetPaths reads.
     */
    @BeforeSuite(alwaysRun = true,
            dependsOnMethods = arrayOf("initEnvironment"))
    fun initApplication() {
        initTestApplication()

        applicationEx.isSaveAllowed = true
        // Solution caches are switched off only once the shell is loaded, because
        // persistSolutionCaches needs the single ShellHost.
        waitForBackendShellWillBeLoaded(60)

        persistSolutionCaches(false)

        setUpCustomToolsetPaths()
    }

    private fun setUpCustomToolsetPaths() {
        setUpDotNetCoreCliPath(dotnetCoreCliPath)
        if (SystemInfo.isMac || SystemInfo.isWindows)
            setUpCustomMonoPath(monoPackagePath.canonicalPath)
        if (SystemInfo.isMac)
            setUpCustomAndroidSdk(androidSdkPackagePath.canonicalPath)
    }

    // Removes the .templateengine cache from the user's home directory
    private fun deleteTemplateEngineCache() {
        // The !! throws if the home environment variable is missing.
        val homeDir = if (SystemInfo.isWindows)
                        EnvironmentUtil.getValue("USERPROFILE")!!
                    else
                        EnvironmentUtil.getValue("HOME")!!
        val templateEngineCacheDir = homeDir + File.separatorChar +".templateengine"
        // deleteRecursively also returns true when the folder does not exist, so a missing cache
        // passes.
        assert(File(templateEngineCacheDir).deleteRecursively(), {"Can't delete core caches"})
    }

    private fun applyIndentOptions(scheme: CodeStyleScheme, language: RiderLanguageBase) {
        val settings = scheme.codeStyleSettings
        val opt = settings.getIndentOptions(language.associatedFileType)
        opt.INDENT_SIZE = 2
        opt.USE_TAB_CHARACTER = false
    }


    // Raises trace categories to TRACE and mirrors every file appender into the per-test log folder
    private fun setUpPerTestLogging() {
        logDir.mkdirs()

        val traceCategories = allTraceCategories
        for (category in traceCategories) {
            val logger = LogManager.getLogger(category)
            // effectiveLevel captures an inherited level too, so restoring it later sets that
            // level explicitly on the logger.
            val oldLevel = logger.effectiveLevel
            categoriesOldLevels[category] = oldLevel
            logger.level = Level.TRACE
        }

        val loggers = allLoggers

        // distinct gives an appender shared by several loggers only one per-test copy.
        val fileAppenders = loggers.flatMap { it.fileAppenders }.distinct()
        val fileAppenderSubstitutions = fileAppenders.associate { fileAppender ->
            val file = File(fileAppender.file)
            // Places the copy in the per-test subfolder beside the original, e.g. logs/idea.log
            // becomes logs/<per-test dir>/idea.log.
            val testLogPath = "${file.parent}/${getPerTestLogsRelativeDir()}/${file.name}"
            val newFileAppender = FileAppender(fileAppender.layout, testLogPath)
            // The copy keeps the original's filter, so it records the same events.
            newFileAppender.addFilter(fileAppender.filter)
            return@associate fileAppender to newFileAppender
        }

        // Each logger receives copies of only its own file appenders, and the list is recorded for
        // removal in teardown.
        for (log4jLogger in loggers) {
            val substitutions = log4jLogger.fileAppenders.mapNotNull { fileAppenderSubstitutions[it] }
            substitutions.forEach(log4jLogger::addAppender)
            newAppendersPerCategory[log4jLogger] = substitutions
        }

        // Backend logger hosts get the same categories and relative folder, so their logs for this
        // test land in the matching per-test location.
        for (host in application.protocolManager.allLoggerHosts()) {
            host.model.traceCategories.set(allTraceCategories)
            host.model.testLogDir.set(getPerTestLogsRelativeDir())
        }
    }

    /**
     * Runs once per test class: restamps the fixture time and clears the class log folder before
     * any of its tests log.
     */
    @BeforeClass(alwaysRun = true)
    fun setUpClassShell() {
        fixtureStartTime = Date()

        fixtureLogDir.deleteRecursively()

        logger = Logger.getInstance(this.javaClass)
    }

    @AfterMethod(alwaysRun = true)
    fun tearDownTestCaseShell() {
        // Queues are flushed before the checks and restores, so pending work from the test
        // finishes first.
        flushQueues()

        RiderPermittedModalities.assertNoHungModalities()

        RdCall.setRespectSyncCallTimeouts(true)

        // Levels are restored and appenders removed so logging from one test does not leak into
        // the next.
        for ((category, value) in categoriesOldLevels) {
            val logger = LogManager.getLogger(category)
            logger.level = value
        }
        categoriesOldLevels.clear()
        for ((logger, appenders) in newAppendersPerCategory) {
            for (appender in appenders)
            {
                logger.removeAppender(appender)
            }
        }
        newAppendersPerCategory.clear()
    }

    private fun initTestApplication() {
        val bin = System.getenv("RESHARPER_HOST_BIN")
        if ((bin == null || bin.isEmpty()) && isRunningFromSources) {
            RiderEnvironment.setCustomHostBinDirectory( File("../../Bin.ReSharperHost").absolutePath)
        } else {
            println("Use host from RESHARPER_HOST_BIN=$bin")
        }

        // Read before getInstance overwrites the field, so cleaning happens only on the first
        // initialization.
        val firstInstance = ourApplication == null
        ourApplication = IdeaTestApplication.getInstance()

        RiderEnvironment.applyEnvTraceCategories()

        if (firstInstance) {
            cleanPersistedFileSystemContents()
        }

        ProtocolManager.setOnlyOneProcess(true)

        flushQueues()
    }

    private fun cleanPersistedFileSystemContents() {
        val fs = PersistentFS.getInstance()

        // Only the PersistentFSImpl implementation is cleaned; any other implementation is left as
        // it is.
        if (fs is PersistentFSImpl) {
            fs.cleanPersistedContents()
        }
    }
}
