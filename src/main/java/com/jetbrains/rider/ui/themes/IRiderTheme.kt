package com.jetbrains.rider.ui.themes

import com.intellij.openapi.components.ServiceManager
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import java.awt.Color

/** Colours and sizes of the image preview and its chessboard background. */
interface IRiderTheme {
    companion object {
        fun getInstance(): IRiderTheme = ServiceManager.getService(IRiderTheme::class.java) ?: RiderTheme()
    }

    val chessBoardWhiteColor: Color
    val chessBoardBlackColor: Color
    val chessBoardCellSize: Int
    val imagePreviewGap: Int
    val imagePreviewCornerLine: Int
    val imagePreviewCornerColor: Color
}

/** The default theme; every value follows the light/dark look. */
class RiderTheme : IRiderTheme {
    override val chessBoardWhiteColor: Color get() = JBColor(0xFFFFFF, 0x414141)
    override val chessBoardBlackColor: Color get() = JBColor(0xCCCCCC, 0x2B2B2B)
    override val chessBoardCellSize: Int get() = JBUI.scale(8)
    override val imagePreviewGap: Int get() = JBUI.scale(10)
    override val imagePreviewCornerLine: Int get() = JBUI.scale(6)
    override val imagePreviewCornerColor: Color get() = JBColor(0x808080, 0x9A9A9A)
}
