package com.jetbrains.rider.build.tasks

import com.intellij.execution.BeforeRunTask

/** Before-run task instance keyed by BuildSolutionBeforeRunTaskProvider's provider id. */
class BuildSolutionBeforeRunTask : BeforeRunTask<BuildSolutionBeforeRunTask>(BuildSolutionBeforeRunTaskProvider.providerId)
