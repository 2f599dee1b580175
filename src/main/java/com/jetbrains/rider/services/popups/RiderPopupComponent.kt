package com.jetbrains.rider.services.popups

import com.intellij.openapi.project.Project
import com.jetbrains.rider.icons.IconHost

/** Project component holding what backend popups draw with. */
class RiderPopupComponent(project: Project, val iconHost: IconHost)
