/*
 * Returns an icon for a file extension id, taking it from the host's cache if present and
 * otherwise from the file type registered for that extension.
 */
package com.jetbrains.rider.icons

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.util.text.StringUtil
import com.jetbrains.rider.model.ShellIconNode
import javax.swing.Icon

class ShellIconWrapper(val modelIconNode: ShellIconNode, val iconHost: IconHost) : IconWrapper {

  override fun createIcon(): Icon {
    val stringId = modelIconNode.extensionWithDotStringId
    val key = Pair(-1, stringId)
    iconHost.pngIconCache[key]?.let { return it }

    // If the id's string is not ready yet, the host defers building the icon; the lambda receives
    // the resolved text.
    return iconHost.deferIconIfStringsNotReady(stringId) {
      // Leading dots are stripped, so ".txt" becomes "txt"; if the file type has no icon, the
      // generic unknown icon is used.
      val trimmedExt = StringUtil.trimLeading(it, '.')
      val fileType = FileTypeManager.getInstance().getFileTypeByExtension(trimmedExt)
      (fileType.icon ?: AllIcons.FileTypes.Unknown)!!
    }
  }
}
