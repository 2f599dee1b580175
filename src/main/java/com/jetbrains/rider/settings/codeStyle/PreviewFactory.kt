/*
 * Builds a preview pane whose body follows a reactive code style preview value. The constructor
 * creates every Swing component once and sets its layout and borders. Build subscribes to the
 * value's changes for the given lifetime and returns one outer bordered panel. On each change,
 * CreateContent fills the matching reused component with the new text, and that component replaces
 * the panel's current child.
 */
package com.jetbrains.rider.settings.codeStyle

import com.intellij.ui.IdeBorderFactory
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.CodeStyleCodePreview
import com.jetbrains.rider.model.CodeStyleDescriptionPreview
import com.jetbrains.rider.model.CodeStyleDiffPreview
import com.jetbrains.rider.model.CodeStyleNonePreview
import com.jetbrains.rider.model.CodeStylePreviewBase
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty

import java.awt.BorderLayout
import java.awt.GridLayout

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.JTextPane
import javax.swing.SwingConstants

/**
 * The same component instances are reused for every preview, so each new preview overwrites the
 * text left by the one before.
 */
class PreviewFactory {
  private val myPreviewPanel = JPanel()
  private val myCodePanel = JTextArea()
  private val myCodeScrollPanel = JScrollPane(myCodePanel)
  private val myDiffPanel = JPanel()
  private val myDiffInputComponent = JTextArea()
  private var myInputScrollPanel = JScrollPane(myDiffInputComponent)
  private var myInputPanel = JPanel()
  private val myDiffOutputComponent = JTextArea()
  private var myOutputScrollPanel = JScrollPane(myDiffOutputComponent)
  private var myOutputPanel = JPanel()
  private val myDescriptionPanel = JTextPane()
  private val myNonePanel = JLabel()
  private val myEmptyPanel = JLabel()

  init {
    myPreviewPanel.layout = BorderLayout()

    myCodePanel.isEditable = false
    myDiffInputComponent.isEditable = false
    myDiffOutputComponent.isEditable = false
    // One row with two columns puts the before and after text side by side at equal width.
    myDiffPanel.layout = GridLayout(1, 2)

    myInputPanel.layout = BorderLayout()
    myOutputPanel.layout = BorderLayout()
    myInputPanel.add(JLabel("Before:"), BorderLayout.NORTH)
    myOutputPanel.add(JLabel("After:"), BorderLayout.NORTH)
    myInputPanel.add(myInputScrollPanel)
    myOutputPanel.add(myOutputScrollPanel)
    myDiffPanel.add(myInputPanel)
    myDiffPanel.add(myOutputPanel)

    myDescriptionPanel.isEditable = false
    myNonePanel.text = "Click an option to see preview"
    myNonePanel.horizontalAlignment = SwingConstants.CENTER
    myPreviewPanel.border = IdeBorderFactory.createBorder()
    myCodePanel.border = JBUI.Borders.empty()
    myCodeScrollPanel.border = JBUI.Borders.empty()
    // The diff panel's 1-pixel right inset and the output panel's 1-pixel left inset leave a small
    // gap at the outer edges of the two-column diff.
    myDiffPanel.border = JBUI.Borders.empty(0, 0, 0, 1)
    myDiffInputComponent.border = JBUI.Borders.empty()
    myInputScrollPanel.border = JBUI.Borders.empty()
    myInputPanel.border = JBUI.Borders.empty()
    myDiffOutputComponent.border = JBUI.Borders.empty()
    myOutputScrollPanel.border = JBUI.Borders.empty()
    myOutputPanel.border = JBUI.Borders.empty(0, 1, 0, 0)
    myDescriptionPanel.border = JBUI.Borders.empty()
    myNonePanel.border = JBUI.Borders.empty()
    myDescriptionPanel.border = JBUI.Borders.empty()
  }

  /**
   * The returned panel stays empty until a value arrives through change. Calling Build again adds
   * another subscription that writes into the same panel.
   */
  fun Build(lifetime: Lifetime, liveValue: IOptProperty<CodeStylePreviewBase>) : JPanel {
    liveValue.change.advise(lifetime) {
      val content = CreateContent(it)
      // The old child must be removed first, because BorderLayout keeps only one component in its
      // centre. Without validate and repaint, Swing would not lay out or redraw the new child.
      myPreviewPanel.removeAll()
      myPreviewPanel.add(content)
      myPreviewPanel.validate()
      myPreviewPanel.repaint()
    }

    return myPreviewPanel
  }

  /**
   * Chooses a component by the runtime subtype of the value. For example, a CodeStyleDiffPreview
   * fills both text areas and returns the two-column diff panel.
   */
  fun CreateContent(value: CodeStylePreviewBase) : JComponent
  {
    when (value) {
      is CodeStyleCodePreview -> {
        myCodePanel.text = value.text
        // Putting the caret at 0 scrolls the reused area back to the top instead of keeping the
        // scroll position of the previous text.
        myCodePanel.caretPosition = 0
        return myCodeScrollPanel
      }
      is CodeStyleDiffPreview -> {
        myDiffInputComponent.text = value.`input`
        myDiffOutputComponent.text = value.output
        myDiffInputComponent.caretPosition = 0
        myDiffOutputComponent.caretPosition = 0
        return myDiffPanel
      }
      is CodeStyleDescriptionPreview -> {
        myDescriptionPanel.text = value.text
        return myDescriptionPanel
      }
      is CodeStyleNonePreview -> {
        return myNonePanel
      }
    }

    // Any subtype not matched above gets an empty label.
    return myEmptyPanel
  }
}
