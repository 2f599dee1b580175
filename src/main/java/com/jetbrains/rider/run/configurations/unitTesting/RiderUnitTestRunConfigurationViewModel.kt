package com.jetbrains.rider.run.configurations.unitTesting

import com.jetbrains.rider.model.RdUnitTestBuildPolicy
import com.jetbrains.rider.util.reactive.Property

/** What the "Unit Tests" configuration editor edits: its session's title and build policy. */
class RiderUnitTestRunConfigurationViewModel {
    val title = Property("")
    val buildPolicy = Property(RdUnitTestBuildPolicy.Automatic)
}
