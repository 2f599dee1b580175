/*
 * Chessboard background that takes its two colors and cell size from the Rider theme once, at
 * construction; update() then runs again before every look-and-feel refresh.
 */
package com.jetbrains.rider.ui.components.utils

import com.jetbrains.rider.ui.themes.IRiderTheme

class WPFBackgroundComponent : ChessBoardComponent() {

  init {
    IRiderTheme.getInstance().apply {
      whiteColor = chessBoardWhiteColor
      blackColor = chessBoardBlackColor
      cellSize = chessBoardCellSize
    }
    update()
  }

  override fun updateUI() {
    update()
    super.updateUI()
  }
}
