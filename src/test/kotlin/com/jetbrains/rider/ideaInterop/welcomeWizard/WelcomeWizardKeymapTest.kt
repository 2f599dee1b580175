/*
 * Checks two effects of the welcome wizard. The first is the keyboard-layout step: its radio
 * buttons start on the active keymap, and a click switches the manager's active keymap and records
 * the choice in WelcomeWizardStateRecoverer. The second is that a look and feel set through
 * WelcomeWizardUtil before boot is the one in use after boot. The application is disposed after
 * each method.
 */
package com.jetbrains.rider.ideaInterop.welcomeWizard

import com.intellij.ide.WelcomeWizardUtil
import com.intellij.ide.ui.LafManager
import com.intellij.idea.TestApplication
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.keymap.impl.KeymapImpl
import com.intellij.openapi.keymap.impl.KeymapManagerImpl
import com.jetbrains.rider.ideaInterop.welcomeWizard.keyboardLayout.CustomizeRiderKeyboardLayoutStep
import com.jetbrains.rider.ideaInterop.welcomeWizard.keyboardLayout.RESHARPER_KEYMAP
import com.jetbrains.rider.ideaInterop.welcomeWizard.keyboardLayout.VISUAL_STUDIO_KEYMAP
import org.testng.Assert.assertEquals
import org.testng.Assert.assertSame
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Container
import javax.swing.JRadioButton
import javax.swing.SwingUtilities

class WelcomeWizardKeymapTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * Depth-first walk that collects JRadioButtons in component order from nested containers.
     * Leaves that are not containers add nothing.
     */
    private fun Container.radioButtons(): List<JRadioButton> =
        components.flatMap { if (it is JRadioButton) listOf(it) else (it as? Container)?.radioButtons() ?: emptyList() }

    @Test
    fun theKeymapChosenInTheWizardStepBecomesTheActiveKeymap() {
        TestApplication.boot()
        val manager = KeymapManager.getInstance() as KeymapManagerImpl
        val keymaps = listOf(VISUAL_STUDIO_KEYMAP, RESHARPER_KEYMAP).map { name -> KeymapImpl().apply { this.name = name }.also { manager.addKeymap(it) } }

        // The Visual Studio keymap is made active before the step is built, so its button should
        // start selected.
        manager.activeKeymap = keymaps[0]

        // The step is created, inspected and clicked on the event dispatch thread.
        SwingUtilities.invokeAndWait {
            val step = CustomizeRiderKeyboardLayoutStep()
            val buttons = step.radioButtons()
            // Exactly three buttons are expected, and only the first is selected.
            assertEquals(buttons.map { it.isSelected }, listOf(true, false, false), "the active keymap's button starts selected")

            // doClick runs the button's listeners synchronously, so the assertions below see their
            // effect at once.
            buttons[1].doClick()
            assertSame(manager.activeKeymap, keymaps[1])
            assertEquals(WelcomeWizardStateRecoverer.keymap, RESHARPER_KEYMAP)
        }
    }

    @Test
    fun aLookAndFeelChosenBeforeStartupIsTheOneInUseOnceTheApplicationStarts() {
        // Set before boot. The finally block clears it, so later tests in the same JVM do not
        // start with Nimbus.
        WelcomeWizardUtil.setWizardLAF("Nimbus")
        try {
            TestApplication.boot()
            assertEquals(LafManager.getInstance().currentLookAndFeel.name, "Nimbus")
        } finally {
            WelcomeWizardUtil.setWizardLAF(null)
        }
    }
}
