/*
 * A goto contributor that runs the base's search with the GotoSymbol kind.
 */
package com.jetbrains.rider.gotoType

import com.jetbrains.rider.model.GotoKind

class ReSharperGotoFileMemberContributor : ReSharperGotoContributorBase(GotoKind.GotoSymbol)
