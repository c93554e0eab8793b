/*
 * Turns call-engine outcome contexts into IDE notifications: errors for failed contexts, and
 * information or warnings for successful ones. Each extension function posts one notification
 * through PackageManagerUtils.makeNotification and returns the same context, so calls can be
 * chained in a handler. The companion's plain wrappers forward to these extensions for callers
 * that cannot use extension syntax.
 */
package com.jetbrains.cidr.packagemanager.calling

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.cidr.packagemanager.utils.PackageManagerUtils
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.action.FullErrorOutputView

class CallEngineContextUtils {
  companion object {
    fun showError(context: CallEngineStatusContext.FailedContext, message: String) = context.showError(message)

    fun <R> showInfo(context: CallEngineStatusContext.SuccessfulContext<R>, message: String) = context.showInfo(message)

    /**
     * The JVM name is renamed because the extension of the same name below compiles to an
     * identical static signature, receiver first, and the two would clash.
     */
    @JvmName("showErrorWithOutputLinkOf")
    fun showErrorWithOutputLink(context: CallEngineStatusContext.FailedContext, message: String, pm: VCPKGPackageManager) =
      context.showErrorWithOutputLink(message, pm)

    /**
     * With the default empty action list, the notification is a bare error message with nothing to
     * click.
     */
    fun CallEngineStatusContext.FailedContext.showError(
      message: String,
      actions: List<AnAction> = emptyList()
    ): CallEngineStatusContext.FailedContext {
      PackageManagerUtils.makeNotification(this.project, message, NotificationType.ERROR, actions = actions)
      return this
    }

    fun <R> CallEngineStatusContext.SuccessfulContext<R>.showInfo(
      message: String,
      actions: List<AnAction> = emptyList()
    ): CallEngineStatusContext.SuccessfulContext<R> {
      PackageManagerUtils.makeNotification(this.project, message, NotificationType.INFORMATION, actions = actions)
      return this
    }

    fun <R> CallEngineStatusContext.SuccessfulContext<R>.showWarn(
      message: String,
      actions: List<AnAction> = emptyList()
    ): CallEngineStatusContext.SuccessfulContext<R> {
      PackageManagerUtils.makeNotification(this.project, message, NotificationType.WARNING, actions = actions)
      return this
    }

    fun CallEngineStatusContext.FailedContext.showErrorWithOutputLink(
      message: String,
      pm: VCPKGPackageManager
    ): CallEngineStatusContext.FailedContext {
      // An action that opens the full output is attached only when the failure carries an
      // execution id. Without one, the error is shown with no actions.
      val actions: List<AnAction> = if (this.executionId != null) {
        listOf(
          FullErrorOutputView.FullErrorOutputViewAction(
            pm,
            this.executionId,
            project
          )
        )
      } else emptyList()
      showError(message, actions)
      return this
    }
  }
}
