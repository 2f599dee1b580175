/*
 * Draws a clickable panel styled like a combo box that shows the feed manager's selection summary
 * and opens, below itself, a speed-search popup built from the manager's action group on click,
 * Enter or Down. The value label reads its text from the manager on every paint, so the
 * element-change listener only has to relayout and repaint. Mouse hover swaps the label colors and
 * focus swaps the border, and both borders reserve BorderSize on every side so the content does
 * not shift between them.
 */
package com.jetbrains.rider.nuget.configs

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.ui.ClickListener
import com.intellij.ui.RoundedLineBorder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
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

open class RiderNuGetFeedComboBox(private val feedManager: RiderNuGetFeedManager) : JPanel() {
    private val myNameLabel = JLabel("")
    // Always shows the manager's current selection text
    private val myValueLabel: JLabel = object : JLabel() {
        // Holds no text of its own, so the label always reflects the manager's current state
        // without being told the new string.
        override fun getText(): String {
            return feedManager.text
        }
    }

    init {
        applyInactiveColors()
        // Focusable, so that the key and focus listeners below act when the user tabs to it.
        isFocusable = true
        border = createUnfocusedBorder()
        layout = BoxLayout(this, BoxLayout.X_AXIS)
        this.add(myNameLabel)
        this.add(myValueLabel)
        add(Box.createHorizontalStrut(GapBeforeArrow))
        add(JLabel(AllIcons.Ide.Statusbar_arrows))
        // Revalidate is needed as well as repaint because the summary width changes, for example
        // from a single feed name to "All feeds".
        feedManager.addElementChangeListener {
            myValueLabel.revalidate()
            myValueLabel.repaint()
        }
        installClickPopupTrigger()
        installKeyboardPopupTrigger()
        installHoverIndicator()
        installFocusIndicator()
    }

    private fun installFocusIndicator() {
        this.addFocusListener(object : FocusAdapter() {
            override fun focusGained(e: FocusEvent) {
                border = createFocusedBorder()
            }

            override fun focusLost(e: FocusEvent) {
                border = createUnfocusedBorder()
            }
        })

    }

    private fun installKeyboardPopupTrigger() {
        this.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                if (e.keyCode == KeyEvent.VK_ENTER || e.keyCode == KeyEvent.VK_DOWN)
                    showPopup()
            }
        })
    }

    private fun installClickPopupTrigger() {
        object : ClickListener() {
            override fun onClick(event: MouseEvent, clickCount: Int): Boolean {
                showPopup()
                // Returning true marks the click as handled.
                return true
            }
        }.installOn(this)
    }


    private fun installHoverIndicator() {
        this.addMouseListener(object : MouseAdapter() {
            override fun mouseEntered(e: MouseEvent) {
                applyActiveColors()
            }

            override fun mouseExited(e: MouseEvent) {
                applyInactiveColors()
            }
        })
    }

    fun applyInactiveColors() {
        // Under Darcula both labels keep the plain label color in either state, so hover only
        // changes colors on light themes.
        myNameLabel.foreground = if (UIUtil.isUnderDarcula())
            UIUtil.getLabelForeground()
        else
            UIUtil.getInactiveTextColor()
        // The value is darkened twice so it stands out from the name while inactive.
        myValueLabel.foreground = if (UIUtil.isUnderDarcula())
            UIUtil.getLabelForeground()
        else
            UIUtil.getInactiveTextColor().darker().darker()
    }

    fun applyActiveColors() {
        myNameLabel.foreground =
                if (UIUtil.isUnderDarcula()) UIUtil.getLabelForeground() else UIUtil.getTextAreaForeground()
        myValueLabel.foreground =
                if (UIUtil.isUnderDarcula()) UIUtil.getLabelForeground() else UIUtil.getTextFieldForeground()
    }


    fun showPopup() {
        // A fresh popup is built for every open, so it picks up the action group as it is at that
        // moment.
        createPopup().showUnderneathOf(this)
    }

    /**
     * With no title, the panel's data context and speed search; the final false keeps disabled
     * actions out of the list.
     */
    private fun createPopup(): ListPopup =
            JBPopupFactory.getInstance().createActionGroupPopup(null,
                    feedManager.actionManager.createActionGroup(),
                    DataManager.getInstance().getDataContext(this),
                    JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false)

    companion object {
        private val GapBeforeArrow = 3
        private val BorderSize = 2

        // Rounded line of thickness BorderSize plus 2 of inner padding, matching the unfocused
        // border's outer size.
        fun createFocusedBorder(): CompoundBorder = BorderFactory.createCompoundBorder(
                RoundedLineBorder(UIUtil.getHeaderActiveColor(), 10, BorderSize),
                JBUI.Borders.empty(2))

        fun createUnfocusedBorder(): CompoundBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(BorderSize, BorderSize, BorderSize, BorderSize),
                JBUI.Borders.empty(2))
    }
}
