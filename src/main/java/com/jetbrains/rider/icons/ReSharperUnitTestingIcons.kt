/*
 * Unit testing icons, each loaded once, when the object is first used.
 */
package com.jetbrains.rider.icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon

object ReSharperUnitTestingIcons {
    val buildPolicy: Icon = IconLoader.getIcon("/resharper/UnitTesting/BuildPolicy.png")
    val testFixture: Icon = IconLoader.getIcon("/resharper/UnitTesting/TestFixture.png")

    /**
     * Java sees this as static testFixtureIcon(), which keeps it apart from the testFixture
     * property's getter.
     */
    @JvmStatic
    @JvmName("testFixtureIcon")
    fun getTestFixture(): Icon = testFixture
}
