package com.jetbrains.rider.settings.inspections

import com.jetbrains.rider.framework.FrameworkMarshallers
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.InspectionSeverityPageContent

/** Asks the backend to restore the page's severities to their defaults; shared with it as the page content's extension. */
internal val InspectionSeverityPageContent.callRestoreToDefaults: RdCall<Unit, Unit>
  get() = getOrCreateExtension("callRestoreToDefaults") { RdCall(FrameworkMarshallers.Void, FrameworkMarshallers.Void) }
