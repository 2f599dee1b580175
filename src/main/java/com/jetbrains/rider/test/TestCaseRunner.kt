/*
 * Runs TestNG test fixtures by sending every configuration and test method to the UI event queue,
 * waiting for it on a latch with a timeout, and turning errors logged during a test into that
 * test's failure. A @BeforeMethod sets testCaseName and the log-folder suffix, which the directory
 * helpers and the test hook then read. The hook also reads @TestEnvironment annotations and skips
 * or fails a test whose platform or agent requirements are not met. Class setup installs a shared
 * error processor and registers its removal on a lifetime that class teardown ends. A timeout or
 * lack of disk space publishes build-server messages and dumps, then exits the JVM.
 */
package com.jetbrains.rider.test

import com.intellij.diagnostic.ThreadDumper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.testFramework.LoggedErrorProcessor
import com.intellij.testFramework.TestRunnerUtil
import com.intellij.testFramework.UsefulTestCase
import com.intellij.util.io.exists
import com.intellij.util.io.size
import com.jetbrains.rider.framework.base.WireBase
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidSettingsManager
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSSettingsHost
import com.jetbrains.rider.test.annotations.RiderTestTimeout
import com.jetbrains.rider.test.annotations.TestEnvironment
import com.jetbrains.rider.test.enums.PlatformType
import com.jetbrains.rider.test.framework.TeamCityHelper
import com.jetbrains.rider.test.framework.TestsFailedException
import com.jetbrains.rider.test.framework.assertMemoryUsage
import com.jetbrains.rider.test.framework.combine
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.test.protocol.getTestProtocolHost
import com.jetbrains.rider.test.teamcity.RiderTeamCityTestngListener
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.idea.getApplicationOrNull
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import jetbrains.buildServer.messages.serviceMessages.ServiceMessage
import org.apache.commons.codec.digest.DigestUtils
import org.apache.log4j.Logger
import org.testng.Assert
import org.testng.IConfigurable
import org.testng.IConfigureCallBack
import org.testng.IHookCallBack
import org.testng.IHookable
import org.testng.ITestResult
import org.testng.SkipException
import org.testng.annotations.AfterClass
import org.testng.annotations.AfterSuite
import org.testng.annotations.BeforeClass
import org.testng.annotations.BeforeMethod
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.file.Files
import java.nio.file.Path
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities

/**
 * Implements both hook interfaces, so TestNG passes each test and configuration method through the
 * two run overrides below instead of calling them directly.
 */
open class TestCaseRunner : IHookable, IConfigurable {
    /**
     * Assigned in the test hook before the requirement checks run, so reading it before the first
     * test starts throws.
     */
    protected lateinit var testEnvironment: TestEnvironmentInstance

    /**
     * Each category is hashed together with a test name to form the build-problem identity in
     * reportCriticalFailure.
     */
    protected object BuildServerErrorsCategory {
        const val TestTimeout: String = "TestTimeout"
        const val TestSetUpOrTearDownError = "TestSetUpOrTearDownError"
    }

    companion object {
        const val defaultTestsTimeoutMinutes = 20

        /**
         * One processor is shared by every fixture in the JVM, so errors that one class leaves
         * undrained are seen by the next class's setUpClass.
         */
        val testCaseErrorsProcessor = RiderLoggedErrorProcessor()
    }

    val logDir: File = File(PathManager.getLogPath())
    private val fixtureRelativeLogDir = this.javaClass.simpleName
    /**
     * Per-class log folder under the IDE log path, named by the class's simple name; per-test
     * folders from getPerTestLogsRelativeDir nest inside it.
     */
    val fixtureLogDir: File = File(logDir, fixtureRelativeLogDir)

    /**
     * Handlers added in setUpClass run when tearDownClass terminates this definition.
     */
    private val testClassDef: LifetimeDefinition = Lifetime.create(Lifetime.Eternal)

    init {
        // Applies only when the TEAMCITY_VERSION variable is absent and the OS is not Windows;
        // each property is set only if it is empty, so a value passed on the command line is kept.
        if (System.getenv("TEAMCITY_VERSION") == null && !SystemInfo.isWindows) {
            if (System.getProperty("rider.debug.mono.debug").isNullOrEmpty()) {
                System.setProperty("rider.debug.mono.debug", "true")
            }

            if (System.getProperty("rider.debug.mono.allowConnect").isNullOrEmpty()) {
                System.setProperty("rider.debug.mono.allowConnect", "true")
            }

            if (System.getProperty("rider.debug.mono.suspend").isNullOrEmpty()) {
                System.setProperty("rider.debug.mono.suspend", "false")
            }
        }
    }

    /**
     * Last result handed to the test hook; reportCriticalFailure marks it failed, and it stays
     * null until the first test starts.
     */
    var currentResult: ITestResult? = null

    @BeforeClass(alwaysRun = true)
    fun setUpClass() {
        // Logging is set up first so that the warning below reaches the error-collecting appender.
        ensureLoggingInitialized()
        if (testCaseErrorsProcessor.hasExceptions()) {
            frameworkLogger.warn("Some exception were left from previous tests (it's probably a bug in the framework), throwing")
            testCaseErrorsProcessor.throwIfNotEmpty()
        }

        // The previous processor is saved before replacement so the lifetime handler can put it
        // back when the class finishes.
        val oldInstance = LoggedErrorProcessor.getInstance()
        LoggedErrorProcessor.setNewInstance(testCaseErrorsProcessor)
        testClassDef.lifetime.add {
            LoggedErrorProcessor.setNewInstance(oldInstance)
        }
    }

    @AfterClass(alwaysRun = true)
    fun tearDownClass() {
        testClassDef.terminate()
    }

    @AfterSuite(alwaysRun = true)
    fun shutdownApplication() {
        frameworkLogger.info("[AfterSuite] shutdownApplication")

        @Suppress("DEPRECATION")
        val application = ApplicationManager.getApplication()
        if (application == null)
            return

        var timeout = 700
        if (SystemInfo.isMac)
            timeout = 700

        if (SystemInfo.isLinux)
            timeout = 700

        // single() throws unless exactly one ShellHost component is registered.
        val model = application.getTestProtocolHost().components.filterIsInstance<ShellHost>().single().model

        // Memory is checked before exit because the model is no longer reachable once the
        // application has shut down.
        model.assertMemoryUsage("AfterSuite", timeout, "AfterSuite")
        application.exit()
    }

    private fun getRelativeTestPath(): String {
        // Example: com.jetbrains.rider.test.cases.foo.BarTest on Unix becomes
        // com/jetbrains/rider/test/cases/foo/BarTest, and removing the prefix leaves /foo/BarTest
        // with its leading separator; a class outside that package keeps its full path.
        return javaClass.canonicalName.replace(".", File.separator)
                .removePrefix(FileUtil.join("com", "jetbrains", "rider", "test", "cases"))
    }

    val testDirectory: File @JvmName("testDirectoryValue") get() = getTestDirectory()
    val testCaseSourceDirectory: File @JvmName("testCaseSourceDirectoryValue") get() = getTestCaseSourceDirectory()
    val testCaseGoldDirectory: File @JvmName("testCaseGoldDirectoryValue") get() = getTestCaseGoldDirectory()
    val tempTestDirectory: File @JvmName("tempTestDirectoryValue") get() = getTempTestDirectory()
    val perTestLogsDir: File @JvmName("perTestLogsDirValue") get() = getPerTestLogsDir()

    fun getTestDirectory(): File {
        return combine(BaseTestWithShell.testDataDirectory, getRelativeTestPath())
    }

    private fun getSourceFolderName(): String {
        return "source"
    }

    fun getTestCaseSourceDirectory(): File {
        // Resolves to <test directory>/<testCaseName>/source, so it depends on
        // extractNameFromParameters having run for the current method.
        return combine(getTestDirectory(), testCaseName, getSourceFolderName())
    }

    private fun getGoldFolderName(): String {
        return "gold"
    }

    fun getTestGoldFile(): File {
        // The gold file has the test case's own name inside its gold folder, giving <test
        // directory>/<case>/gold/<case>.
        return File(getTestCaseGoldDirectory(), testCaseName)
    }

    fun getTestCaseGoldDirectory(): File {
        return combine(getTestDirectory(), testCaseName, getGoldFolderName())
    }


    override fun run(callBack: IConfigureCallBack?, testResult: ITestResult?) {
        TestRunnerUtil.replaceIdeEventQueueSafely()

        val timeout: Long = 20
        val unit: TimeUnit = TimeUnit.MINUTES
        val text: String = ""
        if (SwingUtilities.isEventDispatchThread()) { Assert.fail("Test runner is working on EDT...") }
        else {
            val latch = CountDownLatch(1)
            var error: Throwable? = null
            val callable = fun() {
                try {
                    // An error from the configuration method is stored, not thrown, so the latch
                    // is always released and the error is rethrown on the waiting thread.
                    callBack!!.runConfigurationMethod(testResult)
                } catch (t: Throwable) {
                    error = t
                } finally {
                    latch.countDown()
                }
            }

            (getApplicationOrNull()?.invokeLater(callable) ?: SwingUtilities.invokeLater(callable))
            // On timeout, reportCriticalFailure ends the process, so the lines after this run only
            // once the latch has been counted down.
            if (!latch.await(timeout, unit))
                reportCriticalFailure("Timeout ${timeout} ${unit} was expired in test: $text",
                        BuildServerErrorsCategory.TestTimeout, text)

            // The captured var is copied into a local val so that it can be smart-cast and thrown.
            val currentError = error
            if (currentError != null) throw currentError
        }
    }

    override fun run(callBack: IHookCallBack, testResult: ITestResult) {
        // Saved first so that a critical failure during this test can mark this result failed.
        currentResult = testResult
        val startTime = System.currentTimeMillis()
        frameworkLogger.info("<Test.Start> ${getPerTestLogsRelativeDir().replace("/", ".")}")
        frameworkLogger.info("Test log dir: ${getPerTestLogsDir()}")
        // Disk space and cache sizes are checked both before and after the test body.
        checkDiskSpaceAndCaches()

        // Comes from the method's @RiderTestTimeout annotation or the default; see getTestTimeout.
        val (timeout, unit) = getTestTimeout(testResult)
        val qualifiedTestName: String = "${testResult.testClass.name}.$testCaseName"

        val method = testResult.method.constructorOrMethod.method
        testEnvironment = getTestEnvironment(method)


        // May throw SkipException or TestsFailedException; both escape the hook, because this call
        // sits outside the try block below.
        applyEnvironmentRequirements(testEnvironment)

        // If throwIfNotEmpty returns even though errors are recorded, this flag still keeps the
        // test method from running.
        val noPreviousExceptions = !testCaseErrorsProcessor.hasExceptions()
        if (testCaseErrorsProcessor.hasExceptions()) {
            frameworkLogger.warn("There were some exceptions before running a test, throwing")
            testCaseErrorsProcessor.throwIfNotEmpty()
        }

        try {
            TestRunnerUtil.replaceIdeEventQueueSafely()
            if (SwingUtilities.isEventDispatchThread()) { Assert.fail("Test runner is working on EDT...") }
            else {
                val latch = CountDownLatch(1)
                var error: Throwable? = null
                val callable = fun() {
                    try {
                        if (noPreviousExceptions) {
                            try {
                                callBack.runTestMethod(testResult)

                                // runTestMethod records the test's own exception on the result
                                // instead of throwing it, so it is read back here and added to the
                                // logged errors.
                                var methodThrowable: Throwable? = testResult.throwable
                                // if methodThrowable is an InvocationTargetException, it's easy to forget to unwrap it later
                                if (methodThrowable is InvocationTargetException) {
                                    methodThrowable = methodThrowable.cause ?: methodThrowable
                                }
                                // Assertion failures and logged errors are combined this way and
                                // surface together at throwIfNotEmpty.
                                methodThrowable?.let { testCaseErrorsProcessor.accumulateThrowable(methodThrowable) }
                            } catch (t: Throwable) {
                                testCaseErrorsProcessor.accumulateThrowable(t)
                            }
                        }
                    } catch (t: Throwable) {
                        // Reached only when accumulateThrowable itself throws, because the inner
                        // catch takes everything the test body throws.
                        error = t
                    } finally {
                        latch.countDown()
                    }
                }

                (getApplicationOrNull()?.invokeLater(callable) ?: SwingUtilities.invokeLater(callable))
                if (!latch.await(timeout, unit))
                    reportCriticalFailure("Timeout $timeout $unit was expired in test: $qualifiedTestName",
                            BuildServerErrorsCategory.TestTimeout, qualifiedTestName)

                val currentError = error
                if (currentError != null) throw currentError
            }

        } catch (th: Throwable) {
            // Any failure of the dispatch, including an error rethrown from the event thread, is
            // wrapped and accumulated instead of thrown, so the finish log and disk check below
            // still run.
            testCaseErrorsProcessor.accumulateThrowable(TestFrameworkException(th))
        }


        checkDiskSpaceAndCaches()
        val endTime = System.currentTimeMillis()
        frameworkLogger.info("<Test.Finish> ${getPerTestLogsRelativeDir().replace("/", ".")} time=${endTime - startTime} ms")

        // The single place where a test's failures are raised to TestNG.
        testCaseErrorsProcessor.throwIfNotEmpty()
    }

    protected fun getTestEnvironment(method: Method): TestEnvironmentInstance {
        // The method's annotation is the base and the class's annotation is merged into it; either
        // may be null and is passed to getInstance as is.
        val methodAnnotation = method.annotations.filterIsInstance<TestEnvironment>().firstOrNull()
        val classAnnotation = this::class.annotations.filterIsInstance<TestEnvironment>().firstOrNull()

        val instance = TestEnvironmentInstance.getInstance(methodAnnotation)
        instance.mergeWith(TestEnvironmentInstance.getInstance(classAnnotation))

        return instance
    }

    private fun checkDiskSpaceAndCaches() {
        // Runs only under the build server; locally nothing is logged or checked.
        if (!UsefulTestCase.IS_UNDER_TEAMCITY) return
        frameworkLogger.info("Free space in directory ${BaseTestWithShell.jetTestRider.canonicalPath}" +
                " (${StringUtil.formatFileSize(BaseTestWithShell.jetTestRider.freeSpace)})")
        if (!BaseTestWithShell.jetTestRider.exists()) BaseTestWithShell.jetTestRider.mkdirs()
        logDirectorySize(BaseTestWithShell.jetTestRider)

        val home = File(System.getProperty("user.home"))
        val temp = File(System.getProperty("java.io.tmpdir"))

        // The local data folder is the parent of APPDATA plus Local on Windows, and ~/.local/share
        // elsewhere.
        val local = if (SystemInfo.isWindows) File(System.getenv("APPDATA")).parentFile.resolve("Local")
        else home.resolve(".local").resolve("share")

        logDirectorySize(home.resolve(".nuget"))
        logDirectorySize(local.resolve("NuGet"))
        logDirectorySize(temp.resolve("NuGetScratch"))

        // freeSpace is measured in bytes, so the threshold is 1 KiB; falling below it goes through
        // reportCriticalFailure, which exits the process.
        if (BaseTestWithShell.jetTestRider.freeSpace < 1024)
            reportCriticalFailure("Not enough disk space",
                    BuildServerErrorsCategory.TestSetUpOrTearDownError, testCaseName)
    }

    private fun logDirectorySize(path: File) {
        val logger = frameworkLogger
        // The directory is walked only when trace logging is enabled, so the size is computed only
        // if it will be logged.
        if (path.exists()) {
            if (logger.isTraceEnabled) logger.trace("Directory size ${path.canonicalPath}: ${StringUtil.formatFileSize(path.toPath().calculateDirectorySize())}")
        } else if (logger.isTraceEnabled) logger.trace("Directory: ${path.canonicalPath} not exists")
    }

    private fun Path.calculateDirectorySize(): Long {
        // Sums the sizes of regular files found at any depth; the exists filter drops files
        // removed during the walk, and a file whose size cannot be read adds 0.
        Files.walk(this).use { paths ->
            return paths
                    .filter(Files::isRegularFile)
                    .iterator()
                    .asSequence()
                    .filter { it.exists() }
                    .map {
                        try {
                            it.size()
                        } catch (ex: Exception) {
                            // files that cannot be read are counted as empty
                            0L
                        }

                    }
                    .sum()
        }

    }

    private fun getBackendDumpDir(): File {
        return File(fixtureLogDir, testCaseName).resolve("BackendDump")
    }

    private fun reportSetUpFailure(e: TestsFailedException, text: String) {
        reportCriticalFailure("Critical test framework failure, cause: $e",
                BuildServerErrorsCategory.TestSetUpOrTearDownError, text)
    }

    private fun getTestTimeout(testResult: ITestResult): Pair<Long, TimeUnit> {
        val method = testResult.method.constructorOrMethod.method
        val annotation = method.annotations.filterIsInstance<RiderTestTimeout>().firstOrNull()
        // Example: @RiderTestTimeout(timeout = 5, unit = SECONDS) gives (5, SECONDS), and no
        // annotation gives (20, MINUTES); class-level annotations are not read.
        val timeout = annotation?.timeout ?: defaultTestsTimeoutMinutes.toLong()
        val unit = annotation?.unit ?: TimeUnit.MINUTES
        return Pair(timeout, unit)
    }

    private fun runInEdtAndWait(action: (String) -> Unit, timeout: Long, unit: TimeUnit, text: String) {
        if (SwingUtilities.isEventDispatchThread()) {
            Assert.fail("Test runner is working on EDT...")
        } else {
            val latch = CountDownLatch(1)
            var error: Throwable? = null
            val callable = fun() {
                try {
                    action(text)
                } catch (e: Throwable) {
                    error = e
                } finally {
                    latch.countDown()
                }
            }

            (getApplicationOrNull()?.invokeLater(callable) ?: SwingUtilities.invokeLater(callable))
            if (!latch.await(timeout, unit))
                reportCriticalFailure("Timeout $timeout $unit was expired in test: $text",
                        BuildServerErrorsCategory.TestTimeout, text)

            val currentError = error
            if (currentError != null) throw currentError
        }
    }

    /**
     * Reports an unrecoverable problem and ends the JVM with exit code 1. It publishes a build
     * problem, then saves a protocol dump, a thread dump and host traces, each in its own try so
     * that one failing does not stop the rest. It then marks the current test failed through the
     * listener so the test is reported before the process exits.
     */
    private fun reportCriticalFailure(problemDescription: String, type: String, text: String) {
        frameworkLogger.warn("Killing itself: $problemDescription")
        // Prints to the reporter's stdout stream when one is set, and to System.out otherwise.
        val out = RiderTestsConsoleReporter.stdOut ?: System.out

        // Hashing the category together with the text gives the same identity each time the same
        // problem occurs in the same test.
        val id = DigestUtils.md5Hex("$type$text")
        out.println(ServiceMessage.asString("buildProblem",
                mapOf("identity" to id, "description" to "$problemDescription\n look up thread dump in build artifacts")))

        try {
            val application = ApplicationManager.getApplication()
            if (application != null) {
                val tmpFile = File.createTempFile("RiderProtocolDump_", ".txt", File(PathManager.getLogPath()));
                // A protocol dump is written only when the wire is a WireBase; otherwise the empty
                // temp file stays unpublished.
                val wire = application.getTestProtocolHost().protocol.wire as? WireBase
                if (wire != null) {
                    tmpFile.writeText(wire.dumpToString())
                    out.println(ServiceMessage.asString("publishArtifacts", tmpFile.absolutePath))
                }
            }
        } catch (e: Exception) {
            println("Cannot create protocol dump: ${e.message}")
        }

        try {
            val tmpFile = File.createTempFile("RiderThreadDump_", ".txt", File(PathManager.getLogPath()));
            tmpFile.writeText(ThreadDumper.dumpThreadsToString())
            out.println(ServiceMessage.asString("publishArtifacts", tmpFile.absolutePath))
        } catch (e: Exception) {
            println("Cannot create thread dump: ${e.message}")
        }

        try {
            captureHostTraces()
        } catch (e: Exception) {
            println("Cannot create backend thread dump: ${e.message}")
        }

        val result = currentResult
        val listener = RiderTeamCityTestngListener.instance
        if (result == null) {
            frameworkLogger.error("result == null")
        } else if (listener == null) {
            frameworkLogger.error("RiderTeamCityTestngListener.instance == null")
        } else {
            // The listener reports the failure from the result's throwable, so it is replaced
            // first.
            result.throwable = Exception("CRITICAL FAILURE: $problemDescription ($type)")
            listener.onTestFailure(result)
        }
        // Never returns, so callers can treat a critical failure as the end of the run.
        System.exit(1)
    }

    /**
     * Keyed by getTestCaseNameToTempDir, so test cases that share a key share one directory.
     */
    protected val testCaseNameToTempDirCache = HashMap<String, File>()
    protected var testCaseName: String = ""

    /**
     * Open so that a subclass can return one key for several test cases and have them reuse a
     * single temp directory.
     */
    open val testCaseNameToTempDir: String get() = testCaseName

    fun getTempTestDirectory(): File {
        val procedureName = testCaseNameToTempDir
        // A cached directory is returned as is, without checking whether it still exists.
        testCaseNameToTempDirCache[procedureName]?.let { return it }

        val baseName = FileUtil.join(BaseTestWithShell.getTempDirectory(), procedureName)
        // Example: if <temp>/Foo exists, it tries Foo_1, Foo_2 and so on up to Foo_1000, then
        // creates and caches the first free name; if all 1001 names are taken, it throws below.
        for (i in 0..1000) {
            val name = if (i > 0) baseName + '_'.toString() + i else baseName

            try {
                val file = File(name)
                if (file.exists()) continue
                if (!file.mkdirs()) continue
                testCaseNameToTempDirCache[procedureName] = file
                return file
            } catch (e: SecurityException) {
                throw e
            }

        }

        throw IOException("Can not create a unique temp directory for test case: $procedureName")
    }

    /**
     * Runs for every test method through the configuration hook. With a data provider, the first
     * parameter's text names the test case.
     */
    @BeforeMethod(alwaysRun = true)
    fun extractNameFromParameters(method: Method, parameters: Array<Any?>) {

        val parameterName = if (parameters.isNotEmpty()) parameters[0].toString() else method.name
        // Matches the name, an optional "(", any digits and an optional ")"; the name is matched
        // literally.
        val regex = Regex("${Regex.escape(parameterName)}\\(?\\d*\\)?")

        // Number of earlier log folders of this test case, used as the invocation index
        currentInvocation = fixtureLogDir.walkTopDown().filter { regex.matches(it.name) }.count()

        val surfix = if (parameters.isNotEmpty()) "_${parameters[0]}" else ""
        // With parameters ["a"], the case name is testFoo_a while the log suffix is testFoo/a, so
        // the parameter becomes a subfolder.
        testCaseName = method.name + surfix

        val folderSurfix = if (parameters.isNotEmpty()) "/${parameters[0]}" else ""
        testLogFolderSuffix = method.name + folderSurfix

    }

    /**
     * 0 for the first run, in which case no "(n)" is added to the folder name.
     */
    protected var currentInvocation = 0

    private var testLogFolderSuffix: String? = null

    protected fun getPerTestLogsRelativeDir(): String {
        val currentSuffix = this.testLogFolderSuffix ?: throw Exception("testLogFolderSuffix == null")
        // Example: fixture BarTest, suffix testFoo and invocation 2 give BarTest/testFoo(2), which
        // the hook logs as BarTest.testFoo(2). It throws if extractNameFromParameters has not run
        // yet.
        return "$fixtureRelativeLogDir/$currentSuffix${if (currentInvocation > 0) "($currentInvocation)" else ""}"
    }

    fun getPerTestLogsDir(): File {
        return File(logDir, getPerTestLogsRelativeDir())
    }

    protected fun ensureLoggingInitialized() {
        // The log path property is set before the logger is first touched.
        System.setProperty("idea.log.path", logDir.absolutePath)
        // accessing the framework logger makes sure logging is set up
        val logger = frameworkLogger
        // The root appenders are scanned first, so setting up several classes adds only one
        // collector.
        if (Collections.list(Logger.getRootLogger().allAppenders).find { it is LogErrorsCollectorAppender } == null)
            Logger.getRootLogger().addAppender(LogErrorsCollectorAppender())
    }

    private fun applyEnvironmentRequirements(testEnvironment: TestEnvironmentInstance) {
        // Checks run in this order, and the first requirement that is not met throws, so later
        // checks are not reached.
        checkPlatform(testEnvironment.platform)
        checkPerformanceAgent(testEnvironment.performanceAgent)
        checkIisRequirement(testEnvironment.requireIIS)
        checkXamarinRequirement(testEnvironment.requireXamarin)
    }

    private fun checkPlatform(platformTypes: Array<PlatformType>) {
        // ALL allows every platform; otherwise an unknown OS or an empty array leads to a skip.
        if (platformTypes.contains(PlatformType.ALL)) return

        val platforms = platformTypes.toHashSet()
        val shouldRun = when {
            SystemInfo.isWindows -> platforms.contains(PlatformType.WINDOWS)
            SystemInfo.isMac -> platforms.contains(PlatformType.MAC_OS)
            SystemInfo.isLinux -> platforms.contains(PlatformType.LINUX)
            else -> false
        }
        frameworkLogger.info("Current platform: '${SystemInfoRt.OS_NAME}', allowed platforms: '${platforms.joinToString()}', should run: '$shouldRun'")
        if (shouldRun.not()) throw SkipException("Test will not run because of running on incompatible platform. " +
                "Current platform is ${SystemInfo.OS_NAME}, but test is allowed only for ${platforms.joinToString()}")
    }

    private fun checkPerformanceAgent(performanceAgentTypes: Boolean) {
        // false means no requirement, so the test runs on any agent.
        if (!performanceAgentTypes) return

        val isPerfAgent = isPerformanceAgent()
        frameworkLogger.info("Is Performance agent: '$isPerfAgent'")

        if (isPerfAgent) return

        throw SkipException("Test should be run on Performance Agents only")
    }

    private fun checkIisRequirement(requireIIS: Boolean) {
        if (!requireIIS) return

        // Outside Windows the test is always skipped. On Windows a missing server skips the test,
        // except on trunk agents, where it fails.
        if (!SystemInfo.isWindows) {
            throw SkipException("IIS could be required only on Windows platform")
        }

        val isIisExpressInstalled = isIisExpressInstalled()
        frameworkLogger.info("IIS Express is installed: '$isIisExpressInstalled'")

        if (isIisExpressInstalled) return

        val isTrunkAgent = isTrunkAgent()
        frameworkLogger.info("Is Trunk Agent: '$isTrunkAgent'")

        val failMessage = "IIS is not installed on current Windows instance"

        // Trunk agents are expected to have the server installed, so its absence there is reported
        // as a failure rather than hidden as a skip.
        if (isTrunkAgent) throw TestsFailedException(failMessage)
        else throw SkipException(failMessage)
    }

    private fun checkXamarinRequirement(requireXamarin: Boolean) {
        if (!requireXamarin) return

        // Linux always skips. Elsewhere a missing SDK fails on trunk agents and skips on the
        // others.
        if (SystemInfo.isLinux) {
            throw SkipException("Xamarin could not be run on Linux platform")
        }

        val isTrunkAgent = isTrunkAgent()
        frameworkLogger.info("Is Trunk Agent: '$isTrunkAgent'")

        val isXamarinInstalled = isXamarinInstalled()
        frameworkLogger.info("Xamarin is installed: '$isXamarinInstalled'")

        if (isXamarinInstalled) return

        val failMessage = "Cannot find Xamarin SDK on current instance"

        if (isTrunkAgent) throw TestsFailedException(failMessage)
        else throw SkipException(failMessage)
    }

    private fun isPerformanceAgent(): Boolean {
        val agentName = getTeamCityAgentName()
        // Requires both a known agent name containing the rider-perf- marker and the build-server
        // flag.
        return agentName != null && TeamCityHelper.isUnderTeamCity && agentName.contains("rider-perf-")
    }

    private fun isTrunkAgent(): Boolean {
        val agentName = getTeamCityAgentName()
        // The agent name must start with dotnet-linux-, dotnet-mac- or dotnet-windows-.
        return agentName != null && TeamCityHelper.isUnderTeamCity && Regex("^dotnet-(linux|mac|windows)-").containsMatchIn(agentName)
    }

    private fun getTeamCityAgentName(): String? {
        val agentName = TeamCityHelper.allProperties["teamcity.agent.name"]
        // Logs on every call, so each requirement check records the agent name again.
        frameworkLogger.info("Tests are running on an agent with name: '${agentName ?: "not a TeamCity agent"}'")
        return agentName
    }

    private fun isIisExpressInstalled(): Boolean {
        val programFiles = System.getenv("PROGRAMFILES")
        val programFilesX86 = System.getenv("PROGRAMFILES(X86)")
        val relativePath = File("IIS Express", "iisexpress.exe")

        // Either program-files variable may be unset; the executable counts as installed if it
        // exists under either one.
        return programFiles != null && File(programFiles).resolve(relativePath).exists() ||
                programFilesX86 != null && File(programFilesX86).resolve(relativePath).exists()
    }

    private fun isXamarinInstalled(): Boolean {
        // Requires a running application, since the settings component comes from it.
        val xamarinAndroidSettings = getApplication().getComponent(XamarinAndroidSettingsManager::class.java)
        if (SystemInfo.isWindows && xamarinAndroidSettings.getAndroidSdkPathOnWindows().isNotEmpty()) {
            return true
        }

        // On macOS, any one of a configured Android SDK path, the default iOS framework folder or
        // the default Mac framework folder counts as installed.
        if (SystemInfo.isMac) {
            if (xamarinAndroidSettings.getAndroidSdkPathOnMacOS().isNotEmpty()) return true
            if (File(XamarinIOSSettingsHost.defaultXamarinIOSFrameworkLocation).exists()) return true
            if (File(XamarinIOSSettingsHost.defaultXamarinMacFrameworkLocation).exists()) return true
        }

        return false
    }

}
