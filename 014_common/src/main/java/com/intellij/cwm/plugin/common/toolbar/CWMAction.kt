/*
 * Base for toolbar actions that are shown and enabled only when the project's UserManager allows
 * these actions and, when the shared item array is set, the availability service also reports that
 * the feature is available. update computes that flag and passes control to the doUpdate hook only
 * when the action is enabled.
 */
package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.common.actions.CWMBaseAction
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import java.util.function.Supplier
import javax.swing.Icon

abstract class CWMAction : AnAction, CWMBaseAction {
  constructor() : super()
  constructor(dynamicText: Supplier<String?>, icon: Icon?) : super(dynamicText, icon)

  override fun update(e: AnActionEvent) {
    val cwmEnabled = e.project?.let {
      // The companion init assigns a three-slot array, so this branch applies only if item is
      // later set back to null.
      if (item == null) {
        UserManager.getInstance(it).cwmActionsAllowed
      } else {
        UserManager.getInstance(it).cwmActionsAllowed && CodeWithMeAvailabilityService.isAvailable()
      }
    }
                     ?: false
    e.presentation.isEnabledAndVisible = cwmEnabled
    // Subclasses override doUpdate only for enabled, visible actions.
    if (cwmEnabled) doUpdate(e)
  }

  protected open fun doUpdate(e: AnActionEvent) {}

  companion object {
    @JvmStatic
    var item: Array<UserManager?>? = null

    init {
      if (item == null) {
        item = arrayOfNulls(3)
      }
    }

    /** [item] under the name that the toolbar actions read. */
    @JvmStatic
    val managers: Array<UserManager?>?
      get() = item

    @JvmStatic
    fun userManagers(): Array<UserManager?>? = item
  }
}
