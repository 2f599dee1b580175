/*
 * A panel with prefix, suffix and style fields that edits one MutableNamingRule in place.
 * fillFromRule enables the fields and loads a rule into them. After that, any edit copies all
 * three field values back into the rule and calls the tracker's handleDataChanged, which may
 * commit the policy. The fields start disabled and show placeholder text until a rule is loaded.
 */
package com.jetbrains.rider.settings.naming

import com.intellij.ui.DocumentAdapter
import com.intellij.ui.IdeBorderFactory
import com.jetbrains.rider.model.NamingStyleKinds
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent

class NamingRuleEditor(private val namingChangeTracker: NamingChangeTracker) : JPanel() {
    private val prefix = JTextField("Select a rule to edit")
    private val suffix = JTextField("Select a rule to edit")

    private val converter = NamingStyleKindsConverter()

    private var currentRule: MutableNamingRule? = null
    /**
     * Assigned in init once the style options have been built.
     */
    private lateinit var style: JComboBox<String>

    init {
        layout = GridBagLayout()
        alignmentX = 0.0f

        // Column 0 holds the labels: right-aligned, not stretched, and given no extra space.
        val gridBagConstraints = GridBagConstraints()
        gridBagConstraints.gridx = 0
        gridBagConstraints.gridy = 0
        gridBagConstraints.weightx = 0.0
        gridBagConstraints.weighty = 0.0
        gridBagConstraints.anchor = GridBagConstraints.EAST
        gridBagConstraints.fill = GridBagConstraints.NONE

        add(JLabel("Prefix: "), gridBagConstraints)
        // Each increment moves down one row, so prefix, suffix and style land on rows 0, 1 and 2.
        gridBagConstraints.gridy++
        add(JLabel("Suffix: "), gridBagConstraints)
        gridBagConstraints.gridy++
        add(JLabel("Style: "), gridBagConstraints)


        // The options are the converter's display strings for every NamingStyleKinds value, in
        // enum order. convertBack maps the selected string back to a kind.
        val styleOptions = NamingStyleKinds.values().map { converter.convert(it) }.toTypedArray()
        style = JComboBox<String>(styleOptions)

        border = IdeBorderFactory.createEmptyBorder()

        // Back to row 0 in column 1. weightx 1.0 with horizontal fill gives the fields all the
        // extra width.
        gridBagConstraints.gridy=0
        gridBagConstraints.gridx=1
        gridBagConstraints.weightx=1.0
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL
        add(prefix, gridBagConstraints)
        gridBagConstraints.gridy++
        add(suffix, gridBagConstraints)
        gridBagConstraints.gridy++
        add(style, gridBagConstraints)

        prefix.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                updateRuleFromFields()
            }
        })
        suffix.document.addDocumentListener(object : DocumentAdapter() {
            override fun textChanged(e: DocumentEvent) {
                updateRuleFromFields()
            }
        })
        // Also fires when fillFromRule sets selectedItem.
        style.addActionListener { updateRuleFromFields() }

        // Stays disabled until fillFromRule loads a rule.
        setFieldsEnabled(false)
    }


    fun fillFromRule(rule: MutableNamingRule) {
        setFieldsEnabled(true)
        currentRule = rule
        // Each assignment here fires a field listener. With the tracker's flag off, these loads
        // leave the rule and the policy untouched.
        prefix.text = rule.prefix
        suffix.text = rule.suffix
        style.selectedItem = converter.convert(rule.kind)
    }

    private fun updateRuleFromFields() {
        // Ignores changes while the tracker is stopped.
        if (!namingChangeTracker.shouldTrackChanged) return
        // Expects fillFromRule to have run first.
        assert(currentRule != null)
        val rule = currentRule!!
        rule.prefix = prefix.text
        rule.suffix = suffix.text
        // Maps the displayed string back to a kind through the same converter that built the
        // options.
        rule.kind = converter.convertBack(style.selectedItem.toString())

        // Called only after all three values are written, so a commit sees the complete rule.
        namingChangeTracker.handleDataChanged()
    }

    private fun setFieldsEnabled(enabled: Boolean) {
        prefix.isEnabled = enabled
        suffix.isEnabled = enabled
        style.isEnabled = enabled
    }
}
