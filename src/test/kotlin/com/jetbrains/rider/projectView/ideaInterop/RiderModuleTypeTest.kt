package com.jetbrains.rider.projectView.ideaInterop

import com.intellij.idea.TestApplication
import com.intellij.openapi.module.ModuleTypeManager
import org.testng.Assert.assertEquals
import org.testng.Assert.assertSame
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class RiderModuleTypeTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theRegisteredModuleTypeIsFoundByItsIdAndBuildsModulesOfItself() {
        TestApplication.boot()
        val type = ModuleTypeManager.getInstance().findByID(RiderModuleType.ID) as RiderModuleType
        assertSame(ModuleTypeManager.getInstance().findByID("RIDER_MODULE"), type)
        assertEquals(type.createModuleBuilder().moduleType.id, "RIDER_MODULE")
    }
}
