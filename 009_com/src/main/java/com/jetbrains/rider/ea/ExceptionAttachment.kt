package com.jetbrains.rider.ea

import com.intellij.openapi.diagnostic.Attachment

/** An attachment of a reported exception, to be uploaded before the report. */
data class ExceptionAttachment(val attachment: Attachment)
