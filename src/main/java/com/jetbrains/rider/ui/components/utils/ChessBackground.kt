/*
 * Chessboard painter whose colors and cell size come from the current Rider theme at construction.
 */
package com.jetbrains.rider.ui.components.utils

import com.jetbrains.rider.ui.themes.IRiderTheme

import java.awt.Graphics
import java.awt.Rectangle

open class ChessBackground : ChessBoardPainter() {

    init {
        IRiderTheme.getInstance().run {
            whiteColor = chessBoardWhiteColor
            blackColor = chessBoardBlackColor
            cellSize = chessBoardCellSize
        }
    }
    fun paintChess(g: Graphics, rectangle: Rectangle) {
        // Rebuilds the tile from the current colors and size before every fill.
        update()
        createBackground(g, rectangle)
    }
}
