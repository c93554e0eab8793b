/*
 * For the meson system id, tells the external-system notification layer which errors count as
 * internal.
 */
package com.jetbrains.cidr.meson.project.resolver

import com.intellij.openapi.externalSystem.model.ProjectSystemId
import com.intellij.openapi.externalSystem.service.notification.ExternalSystemNotificationExtension
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.cidr.meson.ID
import java.util.concurrent.CancellationException

class MesonNotificationExtension : ExternalSystemNotificationExtension {

    override fun getTargetExternalSystemId(): ProjectSystemId = ID

    override fun isInternalError(error: Throwable): Boolean {
        // Any Exception counts as internal except cancellations; Errors and other non-Exception
        // throwables do not.
        return error is Exception && error !is CancellationException && error !is ProcessCanceledException
    }
}
