/*
 * Wraps the NuGet host model of the solution behind one object that UI code and test helpers can
 * call. Setters and fire calls write to host properties and signals, such as the target package,
 * options and install, uninstall and restore requests. Getters read host values through
 * valueOrDefault, so a value that has not arrived yet gives a fallback. The id -1 stands for the
 * whole solution throughout. The wait methods subscribe before they fire a signal, then pump with
 * waitAndPump until the host reports the expected state.
 */
package com.jetbrains.rider.nuget

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdNuGetDependencyBehavior
import com.jetbrains.rider.model.RdNuGetHost
import com.jetbrains.rider.model.RdNuGetInstallOneRequest
import com.jetbrains.rider.model.RdNuGetInstallRequest
import com.jetbrains.rider.model.RdNuGetNotificationMode
import com.jetbrains.rider.model.RdNuGetOperator
import com.jetbrains.rider.model.RdNuGetPackageMetadata
import com.jetbrains.rider.model.RdNuGetProjectInfo
import com.jetbrains.rider.model.RdNuGetProjects
import com.jetbrains.rider.model.RdNuGetRestoreRequest
import com.jetbrains.rider.model.RdNuGetRestoreStrategy
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.model.RdNuGetUninstallRequest
import com.jetbrains.rider.model.nuGetHost
import com.jetbrains.rider.nuget.configs.RiderNuGetFeedManager
import com.jetbrains.rider.nuget.confirmations.RiderNuGetInstallConfirmationDialog
import com.jetbrains.rider.nuget.helpers.RiderNuGetConstants
import com.jetbrains.rider.nuget.helpers.RiderNuGetNotifier
import com.jetbrains.rider.nuget.helpers.RiderNuGetProjects
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.waitAndPump
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.Signal
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.hasTrueValue
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.util.concurrent.atomic.AtomicInteger

import javax.swing.Icon

class RiderNuGetFacade(val project: Project, val lifetime: Lifetime) {
    val host: RdNuGetHost = project.solution.nuGetHost
    val operator: RdNuGetOperator = host.nuGetOperator
    val notifier: RiderNuGetNotifier = RiderNuGetNotifier(project)
    val projects: RiderNuGetProjects = RiderNuGetProjects(project)
    val feedManager: RiderNuGetFeedManager = RiderNuGetFeedManager(lifetime, host.configManager)
    val focusSearchBox: Signal<Unit> = Signal.Void()
    val selectPanel: Signal<Int> = Signal()
    /**
     * Only ever read in the shown code: waitForSteadyState requires it to be zero before it
     * returns.
     */
    private val runTaskCount: AtomicInteger = AtomicInteger()
    /**
     * The component is looked up again on each access, not cached, and an IllegalStateException is
     * thrown when the project does not provide it; the two getters below work the same way.
     */
    private val projectModelViewHost: ProjectModelViewHost
        get() = project.getComponent(ProjectModelViewHost::class.java)
            ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
    val cacheManager: RiderNuGetCacheManager
        get() = project.getComponent(RiderNuGetCacheManager::class.java)
            ?: throw IllegalStateException("Component ${RiderNuGetCacheManager::class.java} not found in container $project")
    val viewSettings: RiderNuGetViewSettings
        get() = project.getComponent(RiderNuGetViewSettings::class.java)
            ?: throw IllegalStateException("Component ${RiderNuGetViewSettings::class.java} not found in container $project")

    init {
        // initialize the cache manager on the UI thread
        application.invokeLater {
            cacheManager
        }
    }

    /**
     * Fires index 0 on selectPanel; listeners of that signal decide which panel the index selects.
     */
    fun selectPackagesPanel() {
        selectPanel.fire(0)
    }

    /**
     * Makes the project with this id (-1: the whole solution) the context and shows the packages
     * panel.
     */
    fun selectProject(id: Int) {
        host.contextProjectId.set(id)
        zeroLatencyUpdate()
        selectPackagesPanel()
    }

    val isBusy: IOptProperty<Boolean>
        get() = operator.isBusy
    /**
     * An unset value counts as busy, so callers treat a host that has not reported yet as not
     * idle.
     */
    @JvmName("isBusyOf") fun isBusy() = isBusy
    val isBusyRightNow: Boolean
        get() = isBusy.valueOrDefault(true)
    /**
     * -1 is returned when no context project is set, which every by-id method here treats as the
     * whole solution.
     */
    val contextProjectId: Int
        get() = host.contextProjectId.valueOrDefault(-1)
    val contextProjectTitle: String
        get() = getProjectNameById(contextProjectId)
    @JvmName("contextProjectTitleOf") fun getContextProjectTitle() = contextProjectTitle
    val foundPackages: List<RdNuGetSmartMetadata>
        get() = host.foundPackages.valueOrDefault(RiderNuGetConstants.emptyPackages)
    val targetPackageId: String
        get() = host.targetPackageId.valueOrDefault("")
    val targetPackageFeedId: String
        get() = host.targetPackageFeedId.valueOrDefault("")
    @JvmName("targetPackageFeedIdOf") fun getTargetPackageFeedId() = targetPackageFeedId

    /**
     * Choosing the already chosen id does nothing, so no extra zeroLatencyUpdate is fired.
     */
    fun choosePackage(id: String) {
        if (targetPackageId == id) return
        host.targetPackageId.set(id)
        zeroLatencyUpdate()
    }

    /**
     * Subscribes before calling choosePackage so details pushed during the call are not missed,
     * and ignores null values. The first non-null value ends the subscription through
     * definition.terminate(). If res is still null when waitAndPump returns after its 5 * 1000
     * timeout, res!! throws.
     */
    fun choosePackageAndWait(id: String, version: String): RdNuGetPackageMetadata {
        val definition = Lifetime.create(Lifetime.Eternal)
        var res: RdNuGetPackageMetadata? = null
        host.targetPackageDetails.advise(definition.lifetime) p1@ {
            if (it == null) return@p1
            res = it
            definition.terminate()
        }
        try {
            choosePackage(id)
            waitAndPump(lifetime, { res != null }, 5 * 1000)
            return res!!
        } finally {
            definition.terminate()
        }
    }

    fun setRemoveDependenciesOption(removeDependencies: Boolean) {
        host.removeDependencies.set(removeDependencies)
    }

    fun setForceRemoveOption(forceRemove: Boolean) {
        host.forceRemove.set(forceRemove)
    }

    fun setDependencyBehaviour(behaviour: RdNuGetDependencyBehavior) {
        host.dependencyBehavior.set(behaviour)
    }

    fun readNuGetConfig() {
        host.configManager.reload.fire()
    }

    fun clearChosenPackage() = choosePackage("")
    fun clearCache() = host.clearCache.fire()
    fun setSearchTerm(term: String) = host.searchTerm.set(term)
    val allProjects: RdNuGetProjects
        get() = RdNuGetProjects(projects.getAllProjectIds())

    fun hasUpdates(packages: List<RdNuGetSmartMetadata>): Boolean {
        return packages.any { it.canBeUpdated }
    }

    /**
     * Falls back to "Loading..." when the project model has no node for the id yet.
     */
    fun getProjectNameById(id: Int): String {
        if (id == -1) return "Solution"
        val projectNode = projectModelViewHost.getItemById(id)
        return projectNode?.name ?: "Loading..."
    }

    fun getProjectIconById(id: Int): Icon? {
        if (id == -1) {
            return projectModelViewHost.solutionNode.icon
        }
        val projectNode = projectModelViewHost.getItemById(id)
        return projectNode?.icon
    }

    /**
     * Unknown ids give an info with an empty package list, so callers can iterate without a null
     * check.
     */
    fun getProjectInfoById(id: Int): RdNuGetProjectInfo {
        return host.projectInfos.getOrDefault(id, RdNuGetProjectInfo(emptyList()))
    }

    /**
     * Walks from the node up through its parents and prepends each name, so a node "App" under
     * "src" under solution "Sln" gives "Sln / src / App".
     */
    fun getProjectHintById(id: Int): String {
        if (id == -1) return "Solution"
        val projectNode = projectModelViewHost.getItemById(id) ?: return "Loading..."
        val builder = StringBuilder()
        var next: ProjectModelNode? = projectNode
        while (next != null) {
            if (builder.isNotEmpty()) builder.insert(0, " / ")
            builder.insert(0, next.name)
            next = next.parent
        }
        return builder.toString()
    }

    fun zeroLatencyUpdate() = host.zeroLatencyUpdate.fire()
    /**
     * The subscription lives on its own lifetime created from Eternal and not on the facade's
     * lifetime, so terminate() after the wait is what removes it. It is made before the fire so
     * that a quick finish is still seen. The timeout argument is 20 * 1000.
     */
    fun zeroLatencyUpdateAndWait() {
        val definition = Lifetime.create(Lifetime.Eternal)
        val lifetime = definition.lifetime
        var finished = false
        host.zeroLatencyUpdateFinished.advise(lifetime) {
            finished = true
        }
        host.zeroLatencyUpdate.fire()
        waitAndPump(lifetime, { finished }, 20 * 1000)
        definition.terminate()
    }

    fun install(projects: RdNuGetProjects, id: String, version: String) {
        // Empty input returns without firing anything and without reporting it to the caller.
        if (!projects.projectIds.any() || id == "" || version == "") return
        val requests = ArrayList<RdNuGetInstallOneRequest>()
        // One request per target project, all sent as a single RdNuGetInstallRequest.
        for (projectId in projects.projectIds) requests.add(
            RdNuGetInstallOneRequest(
                projectId.toInt(),
                id,
                version
            )
        )
        operator.install.fire(RdNuGetInstallRequest(requests))
    }

    fun installForAllProjects(id: String, version: String) = install(allProjects, id, version)
    fun installForProject(project: String, id: String, version: String) =
        install(getProjectsByName(project), id, version)

    fun hasUpdatesInContext(): Boolean {
        return host.foundPackages.valueOrDefault(emptyList()).any { it.canBeUpdated }
    }

    /**
     * Builds upgrade requests for the context project, or for every project when the context is
     * the solution (-1), then optionally lets the dialog confirm them.
     */
    fun upgradeAllInContext(confirmation: Boolean) {
        val requests = ArrayList<RdNuGetInstallOneRequest>()
        val foundPackages: List<RdNuGetSmartMetadata> = host.foundPackages.valueOrDefault(emptyList())

        fun addUpgrades(projectId: Int) {
            val projectInfo = getProjectInfoById(projectId)
            for (info in projectInfo.packages) {
                // Installed packages that are missing from the current search results are skipped.
                val found = foundPackages.firstOrNull { it.id == info.id } ?: continue
                // The target is the last entry of availableVersions. For example, installed 1.0
                // with available [1.0, 1.2, 2.0] gives a request for 2.0, while installed 2.0
                // gives none.
                if (found.canBeUpdated && found.availableVersions.any() && found.availableVersions.last().version != info.version)
                    requests.add(
                        RdNuGetInstallOneRequest(
                            projectId,
                            info.id,
                            found.availableVersions.last().version
                        )
                    )
            }
        }

        val contextId = contextProjectId
        if (contextId == -1) {
            for (projectId in projects.getAllProjectIds()) addUpgrades(projectId.toInt())
        } else {
            addUpgrades(contextId)
        }
        // The dialog returns the requests to run; with confirmation off, all collected requests go
        // through unchanged.
        val confirmed =
            if (confirmation) RiderNuGetInstallConfirmationDialog.show(
                this,
                "Upgrade all packages in $contextProjectTitle",
                "Upgrade",
                requests
            ) else requests
        // Nothing is fired when no upgrades remain, for example after the dialog returns none.
        if (confirmed.any())
            operator.install.fire(
                RdNuGetInstallRequest(confirmed)
            )
    }

    fun uninstall(projects: RdNuGetProjects, packageId: String) {
        // Empty project lists or package ids are ignored in the same way as in install.
        if (!projects.projectIds.any() || packageId == "") return
        operator.uninstall.fire(
            RdNuGetUninstallRequest(projects, packageId)
        )
    }

    fun uninstallFromAllProjects(packageId: String) = uninstall(allProjects, packageId)
    fun uninstallFromProject(project: String, id: String) = uninstall(getProjectsByName(project), id)
    fun restore(
        mode: RdNuGetNotificationMode,
        strategy: RdNuGetRestoreStrategy = RdNuGetRestoreStrategy.Default
    ) {
        operator.restore.fire(RdNuGetRestoreRequest(mode, strategy))
    }

    fun forceRestore(strategy: RdNuGetRestoreStrategy = RdNuGetRestoreStrategy.Default) =
        restore(RiderNuGetConstants.forceMode, strategy)

    fun silentRestore(strategy: RdNuGetRestoreStrategy = RdNuGetRestoreStrategy.Default) =
        restore(RiderNuGetConstants.silentMode, strategy)

    /**
     * Matches by display name, so every project with that name is included. While nodes are still
     * loading their name is "Loading...", so they match nothing, and the empty result makes
     * install and uninstall return early.
     */
    fun getProjectsByName(projectName: String): RdNuGetProjects {
        return RdNuGetProjects(allProjects.projectIds.filter { getProjectNameById(it) == projectName })
    }

    fun runAndWait(action: (RiderNuGetFacade) -> Unit) {
        action(this)
        waitForSteadyState()
    }

    /**
     * Waits in two phases, each after a zeroLatencyUpdateAndWait. The first phase, when
     * validConfig is set, also needs totalFetched > 0. The second phase checks that a further
     * update left everything idle. Unset values count as not ready: busy and fetching default to
     * true and queue sizes to -1.
     */
    fun waitForSteadyState(
        clearCaches: Boolean = false,
        validConfig: Boolean = false,
        timeout: Long = 500_000
    ) {
        // Clearing happens before the update, so the wait covers the refetch it causes.
        if (clearCaches) clearCache()

        zeroLatencyUpdateAndWait()
        val info = host.stateInfo
        waitAndPump(lifetime, {
            !isBusy.valueOrDefault(true)
                    && !info.isFetching.valueOrDefault(true)
                    && info.installedPackagesQueueSize.valueOrDefault(-1) == 0
                    && info.installedPackagesProcessorCount.valueOrDefault(-1) == 0
                    && (info.totalFetched.valueOrDefault(0) > 0 || !validConfig)
                    && runTaskCount.get() == 0
        }, timeout) {
            "IsBusy: ${isBusy.describe()}, IsFetching: ${info.isFetching.describe()}, " +
                    "TotalFetched: ${info.totalFetched.describe()}, " +
                    "InstalledPackagesQueueSize: ${info.installedPackagesQueueSize.describe()}, " +
                    "InstalledPackagesProcessorCount: ${info.installedPackagesProcessorCount.describe()}, " +
                    "RunTaskCount: ${runTaskCount.get()}"
        }

        zeroLatencyUpdateAndWait()
        waitAndPump(lifetime, {
            !isBusy.valueOrDefault(true)
                    && !info.isFetching.valueOrDefault(true)
                    && info.installedPackagesQueueSize.valueOrDefault(-1) == 0
                    && info.installedPackagesProcessorCount.valueOrDefault(-1) == 0
                    && runTaskCount.get() == 0
        }, timeout) {
            "IsBusy: ${isBusy.describe()}, IsFetching: ${info.isFetching.describe()}, " +
                    "InstalledPackagesQueueSize: ${info.installedPackagesQueueSize.describe()}, " +
                    "InstalledPackagesProcessorCount: ${info.installedPackagesProcessorCount.describe()}, " +
                    "RunTaskCount: ${runTaskCount.get()}"
        }
    }

    /**
     * Prints "NA" for an unset property, so the message tells a missing value apart from false or
     * 0.
     */
    private fun <T : Any> IOptProperty<T>.describe(): String {
        val v = this.valueOrNull
        return if (v == null) "NA" else "$v"
    }

    fun toggleIncludePrerelease() {
        // An unset value has no true value, so the first toggle on an unset property sets it to
        // true.
        host.includePrerelease.set(!host.includePrerelease.hasTrueValue)
    }

    fun setIncludePrerelease(value: Boolean) {
        host.includePrerelease.set(value)
    }

    val contextProjectIds: List<Int>
        get() {
            // For the solution context this expands to every project id, otherwise a
            // single-element list.
            return if (contextProjectId == -1) allProjects.projectIds else listOf(contextProjectId)
        }
    /**
     * Null when the config has no value yet or reports no error message.
     */
    val errorMessageUltraConfig: String?
        get() = host.configManager.ultraConfig.valueOrNull?.errorMessage
}
