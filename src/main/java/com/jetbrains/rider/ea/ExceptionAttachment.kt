package com.jetbrains.rider.ea

import com.intellij.openapi.diagnostic.Attachment

/** An attachment of a logged error as the report uploads it. */
data class ExceptionAttachment(val attachment: Attachment)
