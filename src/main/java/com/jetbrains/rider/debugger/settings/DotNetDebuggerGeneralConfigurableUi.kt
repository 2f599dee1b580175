/*
 * Builds the general .NET debugger settings panel and moves values between its controls and a
 * DotNetDebuggerSettings object through the ConfigurableUi cycle. reset copies settings into the
 * controls, isModified compares the two, and apply writes the controls back. All controls are
 * created once as fields and laid out in init in a two-column MigLayout. The remapped source
 * locations list is filled from the shared settings instance when the panel is built. A checkbox
 * listener shows that list only while asking for missing source files is enabled.
 */
package com.jetbrains.rider.debugger.settings

import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.openapi.options.ConfigurableUi
import com.intellij.ui.ListUtil
import com.intellij.ui.ToolbarDecorator
import com.intellij.ui.components.JBCheckBox
import com.jetbrains.rider.ui.components.ComponentFactories
import java.awt.Dimension
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.DefaultListModel
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel
import net.miginfocom.swing.MigLayout

class DotNetDebuggerGeneralConfigurableUi : ConfigurableUi<DotNetDebuggerSettings> {
    /**
     * The two columns share size group a, so they get equal widths, and wrap 2 starts a new row
     * after every second cell. hidemode 3 makes hidden components take no space, so the remapping
     * rows collapse when hidden.
     */
    private val rootPanel = JPanel(MigLayout("ins 0, novisualpadding, fillx, gap 0, wrap 2, hidemode 3",
        "[sg a][sg a]"))

    private val allowImplicitTargetInvoke = JBCheckBox("Allow property evaluations and other implicit function calls")
    /**
     * Starts at 0, is limited to 0 through 60000 ms, and steps by 100 per arrow click.
     */
    private val evaluationTimeout = JSpinner(SpinnerNumberModel(0, 0, 60_000, 100))
    private val breakOnUserUnhandledCheckBox = JCheckBox("Break on user-unhandled exceptions (.NET/.NET Core only)")
    private val disableJITOptimizationOnCheckBox =
        JCheckBox("Disable JIT optimization on module load (.NET/.NET Core only)")
    private val askForMissingSourceCheckBox = JCheckBox("Ask for location of missing source files")
    private val enableExternalSourceDebug = JCheckBox("Enable external source debug")
    private val showFullyQualifiedTypeNamesCheckBox = JCheckBox("Show variables fully qualified type names")
    private val flattenHierarchyCheckBox = JCheckBox("Flatten hierarchy of object members presentation")
    private val remappingRootsPane: JPanel
    private val remappedSourceLocationsLabel = JLabel("Remapped source file locations")
    private val enableBreakpointSuggestionCheckBox = JCheckBox("Enable breakpoint suggestion on mouse hover")

    init {
        // Read from the global settings instance rather than from the object passed to reset, so
        // the list reflects that instance as it was when the panel was built.
        val remappedSourceLocationsMap = DotNetDebuggerSettings.instance.getRemappedSourceLocationsMap()

        // Each entry is shown as a prefix mapping; for example, key C:/src with value D:/code
        // renders as C:/src/... -> D:/code/...
        val listItemsComponent = ComponentFactories.simpleList<Map.Entry<String, String>> {
            "${it.key}/... -> ${it.value}/..."
        }

        val listItems = DefaultListModel<Map.Entry<String, String>>()
        remappedSourceLocationsMap.forEach {
            listItems.addElement(it)
        }
        listItemsComponent.model = listItems

        val remappingWidget = ToolbarDecorator.createDecorator(listItemsComponent)

        // Only a remove action is installed. It deletes the selected entry's key from the map
        // obtained above, then drops the row from the list, and does nothing when no row is
        // selected.
        remappingWidget.setRemoveAction {
            val value = listItemsComponent.selectedValue
            if (value != null) {
                remappedSourceLocationsMap.remove(value.key)
                ListUtil.removeSelectedItems(listItemsComponent)
            }
        }

        remappingWidget.setMinimumSize(Dimension(2, 2))
        remappingRootsPane = remappingWidget.createPanel()

        // Initial visibility follows the stored setting, not the checkbox, which is only set later
        // when reset runs.
        remappingRootsPane.isVisible = DotNetDebuggerSettings.instance.askForMissingSourceFileLocation
        remappedSourceLocationsLabel.isVisible = DotNetDebuggerSettings.instance.askForMissingSourceFileLocation
        // The # pattern shows the value without grouping separators, so 60000 is not rendered as
        // 60,000.
        evaluationTimeout.editor = JSpinner.NumberEditor(evaluationTimeout, "#")

        // Toggling the checkbox shows or hides the label and the list together. reset sets
        // isSelected programmatically, which fires no action event, so after reset the visibility
        // stays as it was set above.
        askForMissingSourceCheckBox.addActionListener(object : ActionListener {
            override fun actionPerformed(e: ActionEvent) {
                remappingRootsPane.isVisible = askForMissingSourceCheckBox.isSelected
                remappedSourceLocationsLabel.isVisible = askForMissingSourceCheckBox.isSelected
            }
        })

        // The order of the adds sets the row order. span 2 makes a component fill a whole row,
        // while the timeout label and the spinner share one row.
        rootPanel.apply {
            add(allowImplicitTargetInvoke, "span 2")
            add(JLabel("Evaluation timeout (ms)"))
            add(evaluationTimeout)
            add(askForMissingSourceCheckBox, "span 2")
            add(remappedSourceLocationsLabel, "span 2")
            // pushx lets the list panel take spare width, with a minimum width of 10 pixels and
            // its preferred width as the default.
            add(remappingRootsPane, "pushx, span 2, wmin 10, w pref")
            add(showFullyQualifiedTypeNamesCheckBox, "span 2")
            add(flattenHierarchyCheckBox, "span 2")
            add(breakOnUserUnhandledCheckBox, "span 2")
            add(disableJITOptimizationOnCheckBox, "span 2")
            add(enableExternalSourceDebug, "span 2")
            add(enableBreakpointSuggestionCheckBox, "span 2")
        }
    }

    /**
     * Copies each stored value into its control; the remapping list is not reloaded here.
     */
    override fun reset(settings: DotNetDebuggerSettings) {
        allowImplicitTargetInvoke.isSelected = settings.allowImplicitTargetInvoke
        evaluationTimeout.value = settings.evaluationTimeoutMs
        breakOnUserUnhandledCheckBox.isSelected = settings.breakOnUserUnhandledExceptions
        disableJITOptimizationOnCheckBox.isSelected = settings.disableJitOptimizationOnModuleLoad
        askForMissingSourceCheckBox.isSelected = settings.askForMissingSourceFileLocation
        enableExternalSourceDebug.isSelected = settings.enableExternalSourceDebug
        showFullyQualifiedTypeNamesCheckBox.isSelected = settings.showFullyQualifiedTypeNames
        flattenHierarchyCheckBox.isSelected = settings.objectsFlattenHierarchy
        enableBreakpointSuggestionCheckBox.isSelected = settings.enableBreakpointSuggestionOnHover
    }

    // if settings has been changed
    override fun isModified(settings: DotNetDebuggerSettings): Boolean {
        // Returns true as soon as any control differs from its stored value. The spinner value is
        // cast to Int, which matches the Integer model created above.
        return settings.allowImplicitTargetInvoke != allowImplicitTargetInvoke.isSelected ||
                settings.evaluationTimeoutMs != evaluationTimeout.value as Int ||
                settings.breakOnUserUnhandledExceptions != breakOnUserUnhandledCheckBox.isSelected ||
                settings.askForMissingSourceFileLocation != askForMissingSourceCheckBox.isSelected ||
                settings.disableJitOptimizationOnModuleLoad != disableJITOptimizationOnCheckBox.isSelected ||
                settings.enableExternalSourceDebug != enableExternalSourceDebug.isSelected ||
                settings.showFullyQualifiedTypeNames != showFullyQualifiedTypeNamesCheckBox.isSelected ||
                settings.objectsFlattenHierarchy != flattenHierarchyCheckBox.isSelected ||
                settings.enableExternalSourceDebug != enableExternalSourceDebug.isSelected ||
                settings.enableBreakpointSuggestionOnHover != enableBreakpointSuggestionCheckBox.isSelected
    }

    override fun apply(settings: DotNetDebuggerSettings) {

        settings.allowImplicitTargetInvoke = allowImplicitTargetInvoke.isSelected
        val evalTimeout = evaluationTimeout.value as Int
        // A negative value stops apply with a configuration error before the remaining fields are
        // written; the allowImplicitTargetInvoke write above stays in place.
        if (evalTimeout < 0)
            throw RuntimeConfigurationError("Timeout should be non-negative")
        settings.evaluationTimeoutMs = evalTimeout
        settings.breakOnUserUnhandledExceptions = breakOnUserUnhandledCheckBox.isSelected
        settings.disableJitOptimizationOnModuleLoad = disableJITOptimizationOnCheckBox.isSelected
        settings.askForMissingSourceFileLocation = askForMissingSourceCheckBox.isSelected
        settings.enableExternalSourceDebug = enableExternalSourceDebug.isSelected
        settings.showFullyQualifiedTypeNames = showFullyQualifiedTypeNamesCheckBox.isSelected
        settings.objectsFlattenHierarchy = flattenHierarchyCheckBox.isSelected
        settings.enableBreakpointSuggestionOnHover = enableBreakpointSuggestionCheckBox.isSelected
    }

    /**
     * Returns the single panel built in init; the same instance is returned on every call.
     */
    override fun getComponent(): JComponent {
        return rootPanel
    }
}
