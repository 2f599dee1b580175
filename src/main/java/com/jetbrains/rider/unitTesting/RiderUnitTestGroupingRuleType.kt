package com.jetbrains.rider.unitTesting

/** The kinds of project model item the unit test trees can group by. */
enum class RiderUnitTestGroupingRuleType { SolutionFolder, Project, Folder, File }
