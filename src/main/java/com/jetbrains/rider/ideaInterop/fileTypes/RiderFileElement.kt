/*
 * Root tree node holding a Rider file's full document text.
 */
package com.jetbrains.rider.ideaInterop.fileTypes

import com.intellij.psi.impl.source.tree.FileElement

class RiderFileElement(text: CharSequence, fileElementType: RiderFileElementType)
    : FileElement(fileElementType, text) {
}
