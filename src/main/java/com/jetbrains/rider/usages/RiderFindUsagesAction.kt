/*
 * Find Usages goes to the backend, which searches for what is at the caret or selected and opens
 * a find usages session that RiderUsageManagerHost shows.
 */
package com.jetbrains.rider.usages

import com.jetbrains.rider.actions.base.RiderActionOverride

class RiderFindUsagesAction : RiderActionOverride("FindUsages", "FindUsages")
