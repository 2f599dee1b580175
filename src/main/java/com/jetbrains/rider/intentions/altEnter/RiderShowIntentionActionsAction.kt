/*
 * Replaces the IDE's Alt+Enter action: the backend opens its own action popup for the caret.
 */
package com.jetbrains.rider.intentions.altEnter

import com.jetbrains.rider.actions.base.RiderAnAction

class RiderShowIntentionActionsAction : RiderAnAction("ShowIntentionActions")
