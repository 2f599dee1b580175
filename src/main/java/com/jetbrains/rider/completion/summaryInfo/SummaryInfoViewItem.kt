/*
 * One entry of a completion item's summary info list; at most one entry is shown expanded.
 */
package com.jetbrains.rider.completion.summaryInfo

class SummaryInfoViewItem {
    var isExpanded: Boolean = false
}
