package com.intellij.execution

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.idea.onUiThread
import com.jetbrains.rider.settings.find
import java.awt.event.MouseEvent
import javax.swing.JTextPane
import javax.swing.SwingUtilities
import javax.swing.text.StyleConstants

/** The texts that the shown console shows as links (underlined). */
fun ConsoleViewImpl.shownLinks(): List<String> = onUiThread {
    val pane = find<JTextPane>(this)!!
    val document = pane.styledDocument
    val links = mutableListOf<String>()
    var start = -1
    for (offset in 0..document.length) {
        val underlined = offset < document.length && StyleConstants.isUnderline(document.getCharacterElement(offset).attributes)
        if (underlined && start < 0) start = offset
        if (!underlined && start >= 0) { links.add(document.getText(start, offset - start)); start = -1 }
    }
    links
}

/** Clicks the shown console's text [link] as a user does (left button, in the middle of its first character), later on the event thread. */
fun ConsoleViewImpl.clickLink(link: String) {
    val pane = onUiThread { find<JTextPane>(this)!! }
    SwingUtilities.invokeLater {
        val offset = pane.document.getText(0, pane.document.length).indexOf(link)
        val at = pane.modelToView2D(offset).bounds.let { java.awt.Point(it.x + 3, it.y + it.height / 2) }
        for (id in listOf(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED)) {
            pane.dispatchEvent(MouseEvent(pane, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, at.x, at.y, 1, false, MouseEvent.BUTTON1))
        }
    }
}
