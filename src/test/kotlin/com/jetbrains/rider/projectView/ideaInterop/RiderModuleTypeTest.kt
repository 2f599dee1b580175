package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.idea.TestApplication
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleTypeManager
import com.jetbrains.rider.projectView.withBackendStandIn
import org.testng.Assert.assertEquals
import org.testng.Assert.assertSame
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class RiderModuleTypeTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theRegisteredModuleTypeIsFoundByItsIdAndBuildsModulesOfItself() {
        TestApplication.boot()
        val type = ModuleTypeManager.getInstance().findByID(RiderModuleType.ID) as RiderModuleType
        // The id constant and the literal RIDER_MODULE must resolve to the same registered
        // instance.
        assertSame(ModuleTypeManager.getInstance().findByID("RIDER_MODULE"), type)
        assertEquals(type.createModuleBuilder().moduleType.id, "RIDER_MODULE")
    }

    @Test
    fun anOpenedSolutionHoldsItsOneModuleOfTheType() = withBackendStandIn {
        val solution = File(Files.createTempDirectory("sln").toFile(), "App.sln").apply { writeText("") }
        val project = TestApplication.boot(solution.path).project!!
        // The module is looked up under RiderProjectOpenProcessor's module name; the !! fails the
        // test if the opened solution has none.
        val module = ModuleManager.getInstance(project).findModuleByName(RiderProjectOpenProcessor.moduleName)!!
        assertEquals(module.moduleTypeName, RiderModuleType.ID)
        assertSame(module.project, project)
    }
}
