/*
 * Runs NuGet integration tests against a solution that carries a local package repository, then
 * checks the resulting files against gold copies. preprocessTempDirectory copies the repository
 * into the solution. doNuGetTest then enables the NuGet host and subscribes to its log,
 * notification and status streams for one lifetime. It waits for steady state, runs the caller's
 * actions and compares the project files. The subscriptions fill notifications and lastStatus,
 * which the assertion helpers read afterwards. launchCounter numbers each project-file comparison
 * so that repeated comparisons in one test use distinct gold files.
 */
package com.jetbrains.rider.test

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.jetbrains.rider.model.notifications.RdNotificationEntry
import com.jetbrains.rider.nuget.getFullText
import com.jetbrains.rider.test.asserts.shouldBe
import com.jetbrains.rider.test.framework.combine
import com.jetbrains.rider.test.framework.compareXml
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.test.scriptingApi.getAvailableNuGetPackages
import com.jetbrains.rider.test.scriptingApi.getInstalledNuGetPackages
import com.jetbrains.rider.test.scriptingApi.getNuGet
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrDefault
import org.testng.annotations.AfterMethod
import java.io.File
import java.io.PrintWriter

abstract class NuGetTestBase : BaseTestWithSolution() {

    /**
     * T is inferred from the static receiver type, so calls made inside this class log under
     * NuGetTestBase rather than under the concrete subclass.
     */
    private inline fun <reified T : BaseTestWithShell> T.getLogger(): Logger = Logger.getInstance(T::class.java)

    /**
     * Holds the latest value from the host status stream and stays empty until the first one
     * arrives; smartAssert messages include it and doNuGetTest logs it on exit.
     */
    protected var lastStatus = ""

    /**
     * Cleared at the start of each doNuGetTest and appended to in arrival order, so last() is the
     * newest entry; last() throws if no notification arrived.
     */
    protected val notifications: ArrayList<RdNotificationEntry> = arrayListOf()

    /**
     * Incremented by every compareProjFile call and used as the gold-file suffix, so the first
     * comparison in a test reads gold files ending in 1.
     */
    private var launchCounter = 0

    @AfterMethod
    fun tearDownTestCaseNuGet() {
            // Reset after each test method so the next test's numbering starts again at 1.
            launchCounter =0
    }


    override fun preprocessTempDirectory(tempDir: File) {
        super.preprocessTempDirectory(tempDir)
        val from = combine(testDataDirectory, solutionSourceRootName, "localNuGetRepo")
        val to = activeSolutionDirectory.resolve("localNuGetRepo")
        // The copy runs even when assertions are disabled, because the argument is evaluated
        // before the check; with overwrite left false, copyRecursively fails if the target already
        // exists.
        assert(from.copyRecursively(to))
    }

    /**
     * validConfig is passed to waitForSteadyState, which lets tests run against a deliberately
     * broken configuration.
     */
    fun doNuGetTest(validConfig: Boolean = true, actions: () -> Unit) {

        // Logs every Nuget.config and the contents of every localNuGetRepo folder, which helps
        // diagnose package-source problems in test logs.
        activeSolutionDirectory.walk()
            .filter { it.isFile && it.name == "Nuget.config" }
            .forEach {
                getLogger().debug("Nuget.config file location: ${it.absolutePath}")
                getLogger().debug("Nuget.config file content:\n ${it.readText()}")
            }

        activeSolutionDirectory.walk()
            .filter { it.isDirectory && it.name == "localNuGetRepo" }
            .forEach {
                getLogger().debug("localNuGetRepo location: ${it.absolutePath}")
                it.listFiles().forEach { file ->
                    getLogger().debug("localNuGetRepo contains: ${file.name}")
                }
            }

        try {

            // All three subscriptions are bound to this lifetime, so they last only for this
            // block.
            Lifetime.using { lifetime ->

                notifications.clear()

                // Subscribing before the host is enabled means log, notification and status events
                // raised while enabling and reading the configuration are also captured.
                subscribeToLogs(lifetime)
                subscribeToNotifications(lifetime)
                subscribeToStatus(lifetime)

                //Enable model
                getNuGet().host.enabled.set(true)

                //Turn off content files spying for default NuGet logic
                getNuGet().host.disableContentFileReader.set(true)

                //Read NuGet configuration
                getNuGet().readNuGetConfig()

                //just wait for steady state
                getNuGet().waitForSteadyState(true, validConfig)

                // Actions run only after steady state, so they see a fully loaded package model.
                actions()

                // Closing editors and flushing queues before the comparison lets pending changes
                // reach the project files first.
                FileEditorManagerEx.getInstanceEx(project).closeAllFiles()
                flushQueues()

                compareProjFile()
            }

        } finally {
            //Turn content files spying back on
            getNuGet().host.disableContentFileReader.set(false)

            //Disable model
            getNuGet().host.enabled.set(false)

            // This finally block restores the host flags even when actions or comparisons fail;
            // detailedInfo falls back to "UNDEFINED" when it has no value.
            val sourceInfo = getNuGet().host.configManager.detailedInfo.valueOrDefault("UNDEFINED")
            getLogger().info("\n\n********** SourceInfo **********\n${sourceInfo}********************************\n")
            getLogger().info("\n\n********** Status     **********\n${lastStatus}********************************\n")
        }

    }

    private fun subscribeToLogs(lifetime: Lifetime) {
        // Each emission is a batch of entries, and every entry is logged separately.
        getNuGet().host.log.advise(lifetime) { entries ->
            entries.forEach {
                getLogger().info(it.getFullText())
            }
        }
    }

    private fun subscribeToNotifications(lifetime: Lifetime) {
        getNuGet().host.notify.advise(lifetime) { entry ->
            notifications.add(entry)
        }
    }


    private fun subscribeToStatus(lifetime: Lifetime) {
        getNuGet().host.status.advise(lifetime) { status ->
            lastStatus = status
        }
    }

    /**
     * With noFile set, the check asserts that no packages.config exists anywhere under the
     * solution; otherwise only the first one found is compared with the gold file.
     */
    fun comparePackagesConfigFile(noFile: Boolean = false) {
        // The walk result is a lazy sequence, so each none() or first() call walks the directory
        // tree again.
        val files = activeSolutionDirectory.walk()
                .filter { it.isFile && it.name == "packages.config" }

        if (noFile)
            assert(files.none()) {
                "extra file packages.config"
            }
        else {
            assert(!files.none()) {
                "packages.config not found"
            }
            val goldFile = File(testCaseGoldDirectory, "packages.config")
            executeWithGold(goldFile, "Config") {
                it.print(files.first().readText())
            }
        }
    }



    /**
     * Files are sorted by path so comparisons run in a stable order. The extension test matches
     * csproj, fsproj and any other extension ending in proj. Gold names add the counter, so a
     * second call for App.csproj reads App.csproj2.
     */
    fun compareProjFile() {
        launchCounter++
        val files = activeSolutionDirectory.walk()
                .filter { it.isFile &&  it.extension.endsWith("proj") }
                .sortedBy { it.path }

        assert(!files.none()){
            ".proj file not found"
        }

        for (file in files) {
            // The comparison is limited by the ItemGroup and Include arguments instead of using
            // the whole file text.
            compareXml("[check csproj references]",
                    file,
                    File(testCaseGoldDirectory, file.name + launchCounter), "ItemGroup", "Include")
        }
    }

    /**
     * When noFolder is set and .deleteme files remain anywhere in the temp directory, the absence
     * of packages folders is not asserted; that case is only logged.
     */
    fun checkPackagesFolder(noFolder: Boolean = false) {
        val files = activeSolutionDirectory.walk()
                .filter { it.isDirectory && it.name == "packages" }

        if (noFolder)
            if (haveDeleteMeFiles())
                getLogger().info("There are .deleteme files")
            else
                assert(files.none()) {
                    "Extra folder 'packages'"
                }
        else
            assert(!files.none()) {
                "Folder 'packages' not found"
            }
    }

    fun haveDeleteMeFiles(): Boolean {
        // Searches all of tempTestDirectory, not just the active solution directory.
        val files = tempTestDirectory.walk()
            .filter { it.isFile && it.extension == "deleteme" }
        return files.any()
    }

    /**
     * One flag drives both checks, so the config file and the packages folder must be both present
     * or both absent.
     */
    fun checkPackages(noFile: Boolean = false) {
        comparePackagesConfigFile(noFile)
        checkPackagesFolder(noFile)
    }

    /**
     * Requires packages.config to match gold and a packages folder to exist. fileName is then
     * searched for recursively under subFolder, which is relative to the solution directory.
     */
    fun checkFileInPackagesDir(fileName: String, subFolder: String) {
        comparePackagesConfigFile()

        val packagesDirFiles = activeSolutionDirectory.walk()
            .filter { it.isDirectory && it.name == "packages" }

        assert(!packagesDirFiles.none()) {
            "Folder 'packages' not found"
        }

        val subFolderFiles = File(activeSolutionDirectory, subFolder).walk()
            .filter { it.isFile && it.name == fileName }

        assert(!subFolderFiles.none()) {
            "$fileName not found in packages folder after restoring"
        }
    }

    /**
     * A null title or message skips that check. Both mismatches are collected into one string so a
     * failure reports them together; an empty string means success.
     */
    fun shouldSeeLastNotification(title: String?, message: String? = null) {
        val errorString = buildString {
            if (title != null) {
                val actualTitle = notifications.last().title
                if (actualTitle != title)
                    appendln("Wrong notification title (actual = '${actualTitle}', expected = '${title}')")
            }
            if (message != null) {
                val actualMessaage = notifications.last().message
                if (actualMessaage != message)
                    appendln("Wrong notification message (actual = '${actualMessaage}', expected = '${message}')")
            }
        }

        shouldBe(errorString.length, 0, errorString)
    }

    /**
     * Evaluates lazyMessage only on failure and appends lastStatus so the failure shows the host
     * state.
     */
    protected fun smartAssert(value: Boolean, lazyMessage: () -> Any) {
        assert(value) { "${lazyMessage()}\n\nStatus:\n${lastStatus}"}
    }

    /**
     * Only index 0 and its first installed version are checked; the list is fetched again for each
     * condition and each message.
     */
    fun shouldSeeFirstInstalledPackage(title: String, version: String) {
        assert(getInstalledNuGetPackages()[0].id == title) { "Package title was: ${getInstalledNuGetPackages()[0].id}"}
        assert(getInstalledNuGetPackages()[0].installedVersions.first() == version) { "Package version was: ${getInstalledNuGetPackages()[0].installedVersions.first()}" }
    }

    fun shouldSeeFirstAvailablePackage(title: String, version: String) {
        assert(getAvailableNuGetPackages()[0].id == title) { "Package title was: ${getAvailableNuGetPackages()[0].id}" }
        assert(getAvailableNuGetPackages()[0].availableVersions.first().version == version) { "Package version was: ${getAvailableNuGetPackages()[0].availableVersions.first().version}" }
    }

    /**
     * Compares only the count of installed packages, not their identities.
     */
    fun shouldSeeInstalledPackages(packagesNum: Int) {
        assert(getInstalledNuGetPackages().size == packagesNum) { "Installed packages were equal (${getInstalledNuGetPackages().size}) instead of $packagesNum" }
    }

    fun shouldNotSeeAvailablePackageInList(title: String) {
        assert(getAvailableNuGetPackages().filter { it.id == title }.isEmpty()) { "Available package $title was found but shouldn't" }
    }

    /**
     * The gold file is named after solutionName, but only the first csproj found in walk order is
     * compared.
     */
    fun compareCsprojFile(solutionName: String) {
        val files = activeSolutionDirectory.walk()
            .filter { it.isFile &&  it.extension.endsWith("csproj") }

        assert(!files.none()){
            ".csproj file not found"
        }

        executeWithGold(
            File(testCaseGoldDirectory, solutionName + ".csproj"),
            ".csproj"
        ) {
            it.print(files.first().readText())
        }
    }

    /**
     * Existing copies in perTestLogsDir are overwritten; missing files only produce warnings, so
     * this never fails a test by itself.
     */
    fun dumpNuGetRestoreMetadata(projectDirName: String) {
        val assetsFile = combine(activeSolutionDirectory, projectDirName, "obj", "project.assets.json")
        val packageSpecFile = combine(activeSolutionDirectory, projectDirName, "obj", "project.packagespec.json")

        if (assetsFile.exists())
            assetsFile.copyTo(File(perTestLogsDir, "project.assets.json"), true)
        else
            getLogger().warn("File ${assetsFile.path} not exists")
        if (packageSpecFile.exists())
            packageSpecFile.copyTo(File(perTestLogsDir, "project.packagespec.json"), true)
        else
            getLogger().warn("File ${packageSpecFile.path} not exists")

        getLogger().info("Dump obj folder content:")
        combine(activeSolutionDirectory, projectDirName, "obj").list().forEach { getLogger().info(it) }
    }

    fun compareMetaInfoFile(text: String) {
        // The text is written to a dependencies file in the solution root before the search, so
        // the search below normally finds it. Only the first match is compared.
        val writer = PrintWriter("$activeSolutionDirectory/dependencies")
        writer.write(text)
        writer.close()

        val files = activeSolutionDirectory.walk()
            .filter { it.isFile && it.name == "dependencies" }

        assert(!files.none()){
            "dependencies file not found"
        }

        executeWithGold(
            File(testCaseGoldDirectory, "dependencies")) {
            it.print(files.first().readText())
        }
    }

}
