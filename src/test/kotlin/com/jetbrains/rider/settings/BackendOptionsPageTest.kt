package com.jetbrains.rider.settings

import com.intellij.idea.TestApplication
import com.intellij.openapi.options.Configurable
import com.jetbrains.rider.model.BoolOptionItem
import com.jetbrains.rider.model.OptionsPage
import com.jetbrains.rider.model.OptionsPageInfo
import com.jetbrains.rider.model.SettingsViewModel
import com.jetbrains.rider.model.SimpleOptionsPageContent
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.simple.SimpleOptionsPage
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.SwingUtilities

class BackendOptionsPageTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun registeredPageShowsTheBackendsOptionAndSendsTheChangedValue() {
        WiredProtocols().use { wire ->
            val project = openProjectOn(wire)
            val backend = SettingsViewModel.create(wire.lifetime, wire.back)
            val page = Configurable.APPLICATION_CONFIGURABLE.getExtensions().filterIsInstance<SimpleOptionsPage>().single { it.id == "UnitTestingId" }

            SettingsViewModelHost.getOrCreate(project)
            var component: JComponent? = null
            SwingUtilities.invokeAndWait { component = page.createComponent() }
            assertTrue(!page.isLoaded.value, "the page waits for the backend")

            val option = BoolOptionItem("Run tests in parallel", "", 0)
            option.isChecked.set(true)
            backend.getOrCreateExtension("page.UnitTesting") { OptionsPage() }.info.set(OptionsPageInfo(listOf("parallel"), SimpleOptionsPageContent(listOf(option))))

            waitFor("the backend's option on the page") { find<JCheckBox>(component) { it.text == "Run tests in parallel" }?.isSelected == true }
            assertTrue(page.isLoaded.value)
            SwingUtilities.invokeAndWait { find<JCheckBox>(component) { it.text == "Run tests in parallel" }!!.doClick() }
            waitFor("the unchecked value on the backend") { option.isChecked.valueOrNull == false }
        }
    }
}
