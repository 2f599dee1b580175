/*
 * Builds a page with a bold checkbox that feeds model.globalEnabled, above a RefactoringUsageView
 * of textual occurrences. Occurrence batches arrive through the reactive map
 * model.occurrences.items. Each batch is converted to Usage objects by createUsage, using the
 * project's text-control and icon hosts, and appended to the view. When the user includes or
 * excludes usages in the view, setChecked or setUnchecked fires with each usage's index. Both
 * subscriptions end with the page lifetime.
 */
package com.jetbrains.rider.refactorings.Pages

import com.intellij.openapi.project.Project
import com.intellij.usages.Usage
import com.intellij.usages.UsageTarget
import com.intellij.usages.UsageViewPresentation
import com.intellij.usages.rules.UsageFilteringRuleProvider
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.editors.ITextControlHost
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.RdUsageBase
import com.jetbrains.rider.model.RdUsageList
import com.jetbrains.rider.model.refactorings.TextOccurrencesPageModel
import com.jetbrains.rider.refactorings.Pages.components.RefactoringUsageView
import com.jetbrains.rider.usages.RiderMergeableUsage
import com.jetbrains.rider.usages.createUsage
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IViewableMap
import java.awt.event.KeyEvent
import javax.swing.BoxLayout
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities

class TextualOccurrencesPage(val lifetime: Lifetime,
                             val model: TextOccurrencesPageModel,
                             val project: Project) : JPanel(), IRefactoringPage {

    private val globalCheckbox : JCheckBox
    val textControlHost: ITextControlHost
    val iconHost : IconHost

    override val focusableComponent: JComponent?
        get() = globalCheckbox

    override val isVerticallyStretchable: Boolean
        get() = true

    /**
     * Both hosts are required by createUsage, so a project lacking either one fails here with
     * IllegalStateException.
     */
    init {
        textControlHost = project.getComponent(ITextControlHost::class.java)
                ?: throw IllegalStateException("Component ${ITextControlHost::class.java} not found in container $project")
        iconHost = project.getComponent(IconHost::class.java)
            ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $project")

        minimumSize = JBUI.size(500, 200)
        // PAGE_AXIS stacks the checkbox above the usage view. Giving both LEFT_ALIGNMENT keeps
        // their left edges lined up under BoxLayout.
        layout = BoxLayout(this, BoxLayout.PAGE_AXIS)
        // The box starts selected. The action listener fires only on user toggles, so the model is
        // not written at construction.
        globalCheckbox = JCheckBox(model.globalCheckboxLabel, true)
        globalCheckbox.mnemonic = KeyEvent.VK_R
        globalCheckbox.alignmentX = LEFT_ALIGNMENT
        globalCheckbox.addActionListener { model.globalEnabled.set(globalCheckbox.isSelected) }
        globalCheckbox.font = JBUI.Fonts.label().asBold()
        add(globalCheckbox)

        val usageView = RefactoringUsageView(project, createPresentation(), arrayOf<UsageTarget>(), null)

        // Every map event is treated as an addition of a batch of occurrences
        model.occurrences.items.advise(lifetime) { e ->

            val usages = createUsages((e as IViewableMap.Event.Add<Int, List<RdUsageBase>>).newValue, model.occurrences)
            // Usages are appended in batch order, so the view lists them as they arrive.
            for(usage in usages)
                usageView.appendUsage(usage)

            // Clears the progress state once the first batch has been shown.
            usageView.searchInProgress = false
        }

        // The callback receives a batch of usages plus their new inclusion state. Only
        // RiderMergeableUsage items carry the index the model expects, so other kinds are skipped.
        usageView.addInclusionListener(lifetime) { usages, isIncluded ->
            usages.forEach({ usageBase ->
                val usage = usageBase as? RiderMergeableUsage
                if (usage != null)
                    if (isIncluded) model.setChecked.fire(usage.index) else model.setUnchecked.fire(usage.index)
            })
        }

        usageView.component.alignmentX = LEFT_ALIGNMENT

        // Runs after construction on the event thread. This clears the progress state even when no
        // batch ever arrives, and republishes RULES_CHANGED so filtering rules are reapplied to
        // the view.
        SwingUtilities.invokeLater {
            usageView.searchInProgress = false
            (project.messageBus.syncPublisher(UsageFilteringRuleProvider.RULES_CHANGED)).run()
        }

        add(usageView.component)
    }

    /**
     * Keeps the order of addedUsages. An empty batch yields an empty array.
     */
    private fun createUsages(addedUsages : List<RdUsageBase>, usageList: RdUsageList) : Array<Usage> {

        return addedUsages.map { createUsage(it, usageList, project, textControlHost, iconHost) }.toTypedArray()
    }

    /**
     * Blank tab names and titles leave the embedded view unlabelled inside the page.
     */
    private fun createPresentation() : UsageViewPresentation {

        val presentation = UsageViewPresentation()
        presentation.tabName = ""
        presentation.tabText = ""
        presentation.toolwindowTitle = ""
        presentation.isOpenInNewTab = true
        return presentation
    }
}
