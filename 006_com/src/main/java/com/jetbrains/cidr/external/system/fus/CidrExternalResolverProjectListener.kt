/*
 * Reports how each external-system project resolve ends as a usage event. Success, failure and
 * cancellation each call CidrExternalUsageUtil.logProjectResolved with the task's system id, the
 * project found for the task and their own pair of flags. Tasks that isApplicableTask rejects are
 * ignored.
 */
package com.jetbrains.cidr.external.system.fus

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationListener

class CidrExternalResolverProjectListener : ExternalSystemTaskNotificationListener {
    override fun onSuccess(projectPath: String, id: ExternalSystemTaskId) {
        if (!id.isApplicableTask()) return
        CidrExternalUsageUtil.logProjectResolved(id.projectSystemId, true, false, id.findProject())
    }

    override fun onFailure(projectPath: String, id: ExternalSystemTaskId, exception: Exception) {
        if (!id.isApplicableTask()) return
        CidrExternalUsageUtil.logProjectResolved(id.projectSystemId, false, false, id.findProject())
    }

    override fun onCancel(projectPath: String, id: ExternalSystemTaskId) {
        if (!id.isApplicableTask()) return
        // Cancellation logs isSuccess false and isCancelled true, which sets it apart from a
        // failure, where both flags are false.
        CidrExternalUsageUtil.logProjectResolved(id.projectSystemId, false, true, id.findProject())
    }
}
