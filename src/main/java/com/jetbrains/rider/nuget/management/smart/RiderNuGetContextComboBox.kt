/*
 * Shows the current NuGet context project in a header strip and lets the user pick another one
 * from a popup list. The value label reads its text from the facade every time it is laid out or
 * painted, so refresh only needs to revalidate and repaint it; it runs whenever the host's context
 * project id changes, whoever changes it. A click, Enter or Down builds a new
 * action group each time, with an entry for id -1 followed by one entry per project id. Choosing
 * an entry writes that id into the host's context project id, asks the facade for an immediate
 * update, then refreshes the label. Hover switches the label colours, focus switches between the
 * active and inactive borders, and the background is reapplied whenever the look and feel changes.
 */
package com.jetbrains.rider.nuget.management.smart

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.ui.LafManager
import com.intellij.ide.ui.LafManagerListener
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ui.ClickListener
import com.intellij.ui.RoundedLineBorder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.nuget.RiderNuGetFacade
import com.jetbrains.rider.ui.RiderUI
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.BorderFactory
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.border.CompoundBorder

class RiderNuGetContextComboBox(val nuGetModel: RiderNuGetFacade) : JPanel() {
    private val myNameLabel = JLabel("")
    /**
     * Overriding getText means the label stores no title of its own, so it never needs setText and
     * always shows what getContextProjectTitle returns when Swing asks.
     */
    private val myValueLabel = object : JLabel() {
        override fun getText(): String {
            return nuGetModel.getContextProjectTitle()
        }
    }

    companion object {
        private val GapBeforeArrow = 3
        private val BorderSize = 2

        private fun getGapBeforeArrow(): Int {
            return GapBeforeArrow
        }

        private fun getBorderSize(): Int {
            return BorderSize
        }

        /**
         * The rounded line is BorderSize thick, and the inactive border pads by the same
         * BorderSize with an empty border; both add a 2-pixel inner pad, so the labels stay in
         * place when focus swaps the borders.
         */
        internal fun createActiveBorder(): CompoundBorder {
            return BorderFactory.createCompoundBorder(RoundedLineBorder(UIUtil.getHeaderActiveColor(), 10, getBorderSize()),
                                                      JBUI.Borders.empty(2))
        }

        internal fun createInactiveBorder(): CompoundBorder {
            return BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(getBorderSize(), getBorderSize(), getBorderSize(), getBorderSize()),
                JBUI.Borders.empty(2))
        }
    }

    private val myLafListener = object : LafManagerListener {
        override fun lookAndFeelChanged(manager: LafManager?) {
            applyHeaderBackground()
        }
    }

    /**
     * Inactive colours are applied first because the pointer is not over the widget yet;
     * mouseEntered switches them later.
     */
    init {
        applyInactiveColors()
        applyHeaderBackground()
        isFocusable = true
        border = createInactiveBorder()
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        add(myNameLabel)
        add(myValueLabel)
        add(Box.createHorizontalStrut(getGapBeforeArrow()))
        add(JLabel(AllIcons.Ide.Statusbar_arrows))
        addClickListener()
        showPopupMenuFromKeyboard()
        addHoverListener()
        addFocusIndicator()
        nuGetModel.host.contextProjectId.advise(nuGetModel.lifetime) { refresh() }
    }

    /**
     * Because the value label reads its text live, this repaint is all it takes to show a newly
     * chosen context project.
     */
    internal fun refresh() {
        myValueLabel.revalidate()
        myValueLabel.repaint()
    }

    override fun addNotify() {
        super.addNotify()
        applyHeaderBackground()
        LafManager.getInstance().addLafManagerListener(myLafListener)
    }

    override fun removeNotify() {
        LafManager.getInstance().removeLafManagerListener(myLafListener)
        super.removeNotify()
    }

    private fun addFocusIndicator() {
        addFocusListener(object : FocusAdapter() {
            override fun focusGained(e: FocusEvent) {
                border = createActiveBorder()
            }

            override fun focusLost(e: FocusEvent) {
                border = createInactiveBorder()
            }

        })
    }

    private fun showPopupMenuFromKeyboard() {
        addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                // Only Enter and Down open the popup; every other key is ignored.
                if (e.keyCode == KeyEvent.VK_ENTER || e.keyCode == KeyEvent.VK_DOWN) {
                    showPopup()
                }
            }
        })
    }

    private fun addClickListener() {
        object : ClickListener() {
            override fun onClick(event: MouseEvent, clickCount: Int): Boolean {
                showPopup()
                return true
            }
        }.installOn(this)
    }

    private fun addHoverListener() {
        addMouseListener(object : MouseAdapter() {
            override fun mouseEntered(e: MouseEvent) {
                applyActiveColors()
            }

            override fun mouseExited(e: MouseEvent) {
                applyInactiveColors()
            }
        })
    }

    internal fun applyInactiveColors() {
        // Under Darcula both labels use the plain label foreground in either state, so hovering
        // changes colour only in other themes; there the value is drawn two steps darker than the
        // inactive text colour.
        myNameLabel.foreground = if (UIUtil.isUnderDarcula()) UIUtil.getLabelForeground() else UIUtil.getInactiveTextColor()
        myValueLabel.foreground = if (UIUtil.isUnderDarcula()) UIUtil.getLabelForeground() else UIUtil.getInactiveTextColor().darker().darker()
    }

    internal fun applyActiveColors() {
        myNameLabel.foreground = if (UIUtil.isUnderDarcula()) UIUtil.getLabelForeground() else UIUtil.getTextAreaForeground()
        myValueLabel.foreground = if (UIUtil.isUnderDarcula()) UIUtil.getLabelForeground() else UIUtil.getTextFieldForeground()
    }

    internal fun showPopup() {
        val popup = createPopup()
        popup.showUnderneathOf(this)
    }

    /**
     * The popup has no title, uses speed search to filter entries by typing, hides disabled
     * actions, and takes its data context from this component.
     */
    private fun createPopup(): ListPopup {
        return JBPopupFactory.getInstance().createActionGroupPopup(
            null,
            createActionGroup(),
            DataManager.getInstance().getDataContext(this),
            JBPopupFactory.ActionSelectionAid.SPEEDSEARCH,
            false
        )
    }

    fun createActionGroup(): ActionGroup {
        // The -1 entry comes first; the project entries sit in a nested DefaultActionGroup that is
        // not marked as a popup, so they are listed inline after it.
        return DefaultActionGroup(createAllProjectsAction(), DefaultActionGroup(createProjectActions()))
    }

    private fun createAllProjectsAction(): AnAction {
        // Id -1 is the one entry whose text is only the name from getProjectNameById, with no
        // package count.
        return createProjectAction(-1)
    }

    private fun createProjectActions(): List<AnAction> {
        return nuGetModel.projects.getAllProjectIds().map { createProjectAction(it.toInt()) }
    }

    /**
     * Name and description given here are only initial values; update recomputes both each time
     * the popup refreshes its presentation.
     */
    private fun createProjectAction(id: Int): AnAction {
        return object : AnAction(nuGetModel.getProjectNameById(id), nuGetModel.getProjectNameById(id),
            nuGetModel.getProjectIconById(id)) {
            override fun update(e: AnActionEvent?) {
                e?.presentation?.let {
                    val name = nuGetModel.getProjectNameById(id)
                    // A missing info or packages list counts as 0 packages, so 0 gives "Name (0
                    // packages)", 1 gives "Name (1 package)" and 3 gives "Name (3 packages)".
                    val info = nuGetModel.host.projectInfos[id]
                    val packageCount = info?.packages?.size ?: 0
                    it.text = if (id == -1) name else "$name ($packageCount ${StringUtil.pluralize("package",
                        packageCount)})"
                    it.description = "Manage packages for $name"
                }

                super.update(e)
            }

            override fun actionPerformed(e: AnActionEvent?) {
                // The id is set before the update and refresh so that the repainted label reads
                // the title for the newly chosen project.
                nuGetModel.host.contextProjectId.set(id)
                nuGetModel.zeroLatencyUpdate()
                refresh()
            }
        }
    }

    /**
     * Called at construction and on every look-and-feel change, so the strip keeps the current
     * theme's header colour.
     */
    private fun applyHeaderBackground() {
        background = RiderUI.getHeaderBackgroundColor()
    }
}
