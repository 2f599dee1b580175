/*
 * Before-run task instance keyed by BuildProjectBeforeRunTaskProvider's provider id.
 */
package com.jetbrains.rider.build.tasks

import com.intellij.execution.BeforeRunTask

class BuildProjectBeforeRunTask : BeforeRunTask<BuildProjectBeforeRunTask>(BuildProjectBeforeRunTaskProvider.providerId)
