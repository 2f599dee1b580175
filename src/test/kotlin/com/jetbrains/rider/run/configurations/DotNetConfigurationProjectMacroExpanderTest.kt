package com.jetbrains.rider.run.configurations

import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.openSolution
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class DotNetConfigurationProjectMacroExpanderTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun configurationNameBecomesTheSolutionsActiveConfigurationAtEachExpansion() {
        WiredProtocols().use { wire ->
            val (project, solution) = wire.openSolution()
            val expander = project.getComponent(DotNetConfigurationProjectMacroExpander::class.java)
            // no active configuration yet
            assertEquals(expander.expand("bin/$(ConfigurationName)/app"), "bin//app")

            solution.solutionProperties.activeConfigurationPlatform.set(RdConfigurationAndPlatform("Release", "Any CPU"))
            waitFor("the active configuration") { expander.expand("$(ConfigurationName)") == "Release" }
            assertEquals(expander.expand(listOf("bin/$(ConfigurationName)/$(ConfigurationName).exe", "-v")), listOf("bin/Release/Release.exe", "-v"))
        }
    }
}
