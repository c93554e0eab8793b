/*
 * Build issue for a cancelled resolve; it replaces the exception-message title with a fixed
 * localized cancellation title.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.jetbrains.cidr.meson.bundle.MesonBundle
import java.util.concurrent.CancellationException

class CancellationExceptionIssue(ex: CancellationException, currentEvent: MesonEventData) : ExceptionIssue(ex, currentEvent) {
    override val title: String = MesonBundle.message("resolver.cancelled.error")
}
