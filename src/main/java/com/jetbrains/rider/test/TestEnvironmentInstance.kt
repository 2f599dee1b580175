/*
 * Turns an optional TestEnvironment annotation into a mutable settings object, then lets one
 * instance absorb another. getInstance first maps the annotation's "unset" markers to null, and
 * mergeWith then fills those gaps.
 */
package com.jetbrains.rider.test

import com.jetbrains.rider.test.annotations.TestEnvironment
import com.jetbrains.rider.test.enums.PlatformType
import com.jetbrains.rider.test.enums.ToolsetVersion

class TestEnvironmentInstance(
        var platform: Array<PlatformType> = arrayOf(PlatformType.ALL),
        var toolset: ToolsetVersion? = null,
        var solution: String? = null,
        var performanceAgent: Boolean = false,
        var requireIIS: Boolean = false,
        var requireXamarin: Boolean = false) {
  companion object {
    /**
     * With a null annotation, every field keeps its constructor default: platform ALL, null
     * toolset and solution, all flags false.
     */
    fun getInstance(testEnvironment: TestEnvironment?): TestEnvironmentInstance {
      val res = TestEnvironmentInstance()
      if (testEnvironment != null) {
        res.platform = testEnvironment.platform
        // DEFAULT and an empty solution become null, so mergeWith can treat them as not set.
        res.toolset = if (testEnvironment.toolset == ToolsetVersion.DEFAULT) null else testEnvironment.toolset
        res.solution = if (testEnvironment.solution.isEmpty()) null else testEnvironment.solution
        res.performanceAgent = testEnvironment.performanceAgent
        res.requireIIS = testEnvironment.requireIIS
        res.requireXamarin = testEnvironment.requireXamarin
      }

      return res
    }
  }

  /**
   * Changes this in place, and this wins. Platform is taken from other only when this one starts
   * with ALL, and toolset and solution only when null. Flags are OR'd: false and true gives true.
   * platform must be non-empty because first() is read.
   */
  fun mergeWith(other: TestEnvironmentInstance) {

    this.platform = if (this.platform.first() == PlatformType.ALL) other.platform else this.platform
    if (this.toolset == null) {
      this.toolset = other.toolset
    }

    if (this.solution == null) {
      this.solution = other.solution
    }

    this.performanceAgent = this.performanceAgent || other.performanceAgent
    this.requireIIS = this.requireIIS || other.requireIIS
    this.requireXamarin = this.requireXamarin || other.requireXamarin
  }
}
