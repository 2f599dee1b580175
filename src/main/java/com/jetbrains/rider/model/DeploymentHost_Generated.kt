/*
 * Exposes DeploymentHost as a Solution extension under the key deploymentHost.
 */
package com.jetbrains.rider.model

val Solution.deploymentHost: DeploymentHost get() = getOrCreateExtension("deploymentHost", DeploymentHost::class.java) { @Suppress("DEPRECATION") DeploymentHost() }
