/*
 * Test helpers that drive the NuGet facade of the solution's project: installing, uninstalling and
 * restoring packages, setting options and reading found packages. Operations that change packages
 * go through runAndWait, which runs an action on the facade, waits for it to finish, and then
 * waits for the project model to be ready, so a test sees the resulting project state when the
 * call returns. Option setters and the search term call the facade directly without any waiting.
 * The helpers that take a Project first enable the host and wait for a steady state before acting.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.rider.model.RdNuGetDependencyBehavior
import com.jetbrains.rider.model.RdNuGetNotificationMode
import com.jetbrains.rider.model.RdNuGetProjects
import com.jetbrains.rider.model.RdNuGetSmartMetadata
import com.jetbrains.rider.nuget.isAvailable
import com.jetbrains.rider.nuget.isInstalled
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.nuget.RiderNuGetHost
import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.test.BaseTestWithSolutionBase
import com.jetbrains.rider.test.framework.waitForProjectModelReady
import java.io.File

val BaseTestWithSolution.nuGet: RiderNuGetFacade
  get() {
    return RiderNuGetHost.getInstance(project).facade
  }

fun BaseTestWithSolution.installNuGetPackagesForAllProjects(id: String, version: String) {
  runAndWait {
    it.installForAllProjects(id, version)
  }
}

fun BaseTestWithSolution.uninstallNuGetPackagesForAllProjects(packageId: String) {
    runAndWait {
      it.uninstallFromAllProjects(packageId)
    }
}

/**
 * There is no separate upgrade call. Installing the given version for all projects is the upgrade
 * path.
 */
fun BaseTestWithSolution.upgradeNuGetPackage(packageName: String, version: String) {
  installNuGetPackagesForAllProjects(packageName, version)
}

/**
 * Recomputed on every read by filtering the facade's current found packages with isAvailable, so
 * the result follows whatever the facade last found.
 */
val BaseTestWithSolution.availableNuGetPackages: List<RdNuGetSmartMetadata>
  get() =
    nuGet.foundPackages.filter { isAvailable(it) }

val BaseTestWithSolution.installedNuGetPackages: List<RdNuGetSmartMetadata>
  get() =
    nuGet.foundPackages.filter { isInstalled(it) }

// Function forms of the three properties above, for the callers that invoke them.
@JvmName("nuGetOf") fun BaseTestWithSolution.getNuGet(): RiderNuGetFacade = nuGet
@JvmName("availableNuGetPackagesOf") fun BaseTestWithSolution.getAvailableNuGetPackages() = availableNuGetPackages
@JvmName("installedNuGetPackagesOf") fun BaseTestWithSolution.getInstalledNuGetPackages() = installedNuGetPackages

private fun BaseTestWithSolution.restoreWithNotificationMode(mode: RdNuGetNotificationMode) {
  runAndWait {
    it.restore(mode)
  }
}

fun BaseTestWithSolution.forceRestore() {
  runAndWait {
    it.forceRestore()
  }
}

fun BaseTestWithSolution.silentRestore() {
  runAndWait {
    it.silentRestore()
  }
}

fun BaseTestWithSolution.setRemoveDependenciesOption(removeDependencies: Boolean) {
  nuGet.setRemoveDependenciesOption(removeDependencies)
}

fun BaseTestWithSolution.setForceRemoveOption(forceRemove: Boolean) {
  nuGet.setForceRemoveOption(forceRemove)
}

fun BaseTestWithSolution.setDependencyBehaviourIgnore() {
  nuGet.setDependencyBehaviour(RdNuGetDependencyBehavior.Ignore)
}

fun BaseTestWithSolution.setDependencyBehaviourHighestPatch() {
  nuGet.setDependencyBehaviour(RdNuGetDependencyBehavior.HighestPatch)
}

fun BaseTestWithSolution.setDependencyBehaviourHighestMinor() {
  nuGet.setDependencyBehaviour(RdNuGetDependencyBehavior.HighestMinor)
}

fun BaseTestWithSolution.setDependencyBehaviourHighest() {
  nuGet.setDependencyBehaviour(RdNuGetDependencyBehavior.Highest)
}

fun BaseTestWithSolution.setDependencyBehaviourLowest() {
  nuGet.setDependencyBehaviour(RdNuGetDependencyBehavior.Lowest)
}

fun BaseTestWithSolution.getProjectIdsByName(projectName: String): RdNuGetProjects {
  return nuGet.getProjectsByName(projectName)
}

fun BaseTestWithSolution.installNuGetPackagesForProject(projectName: String,
                                                        packageName: String,
                                                        packageVersion: String) {
  runAndWait {
    it.installForProject(projectName, packageName, packageVersion)
  }
}

fun BaseTestWithSolution.uninstallNuGetPackagesForProject(projectName: String,
                                                   packageName: String) {
  runAndWait {
    it.uninstallFromProject(projectName, packageName)
  }
}

fun BaseTestWithSolution.searchNuGetPackage(searchTerm: String) {
  nuGet.setSearchTerm(searchTerm)
}

/**
 * Waiting for the project model after the facade action matters because package changes are
 * reflected in the model only after it settles. Without this wait, a test could assert against
 * stale project state.
 */
fun BaseTestWithSolution.runAndWait(action: (RiderNuGetFacade) -> Unit) {
  nuGet.runAndWait { action(it) }
  waitForProjectModelReady(project)
}

fun BaseTestWithSolution.turnOnPrerelease() {
  nuGet.setIncludePrerelease(true)
}

fun BaseTestWithSolution.turnOffPrerelease() {
  nuGet.setIncludePrerelease(false)
}

/**
 * The order is to enable the host, wait for a steady state, force a restore and then wait for the
 * project model. The model wait is bounded by timeoutInSec, which defaults to 60 seconds.
 */
fun restoreNuGet(project: Project, timeoutInSec: Int = 60) {
  RiderNuGetHost.getInstance(project).facade.host.enabled.set(true)
  RiderNuGetHost.getInstance(project).facade.waitForSteadyState(true)
  RiderNuGetHost.getInstance(project).facade.runAndWait { it.forceRestore() }
  waitForProjectModelReady(project, timeoutInSec)
}

fun BaseTestWithSolution.prepareNuGetLocalRepoNuGetConfig() {
  val nugetConfig = File(activeSolutionDirectory, "NuGet.Config")
  // The clear element drops inherited package sources, so Local is the only source. NuGet resolves
  // its relative path against the directory of this config file, which is the solution directory.
  nugetConfig.writeText("""<?xml version="1.0" encoding="utf-8"?>
<configuration>
  <packageSources>
    <clear />
    <add key="Local" value="localNuGetRepo/" />
  </packageSources>
  <activePackageSource>
    <add key="Local" value="localNuGetRepo/" />
  </activePackageSource>
</configuration>""")
  // The copy places the test-data repository next to the config so the relative path resolves.
  // With the default overwrite set to false, an existing target file makes copyRecursively throw.
  assert(File(FileUtil.join("testData", BaseTestWithSolutionBase.solutionSourceRootName, "localNuGetRepo"))
           .copyRecursively(File(activeSolutionDirectory, "localNuGetRepo")))
  RiderNuGetHost.getInstance(project).facade.host.enabled.set(true)
  RiderNuGetHost.getInstance(project).facade.waitForSteadyState(true)
  // The config is reread after it is written and the host is enabled, so the facade picks up the
  // local source.
  RiderNuGetHost.getInstance(project).facade.runAndWait { it.readNuGetConfig() }
}

/**
 * Takes the Project explicitly instead of using a test instance, then waits for the project model
 * for up to timeoutInSec seconds.
 */
fun installNuGetPackageFromLocalRepo(projectName: String, packageId: String, packageVersion: String, project: Project, timeoutInSec: Int = 60) {
  RiderNuGetHost.getInstance(project).facade.runAndWait {
    it.installForProject(projectName, packageId, packageVersion)
  }
  waitForProjectModelReady(project, timeoutInSec)
}

val BaseTestWithSolution.errorMessageSourcesTab: String?
  get() {
    return nuGet.errorMessageUltraConfig
  }
