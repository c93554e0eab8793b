// Stand-in for the frontend's permission host: the permissions each backend action needs; the one local client of
// the stand-in host holds them all.
package com.jetbrains.rdclient.permissions

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.actions.AccessRequirements
import java.awt.event.InputEvent
import java.util.concurrent.ConcurrentHashMap

open class FrontendPermissionHost {
  private val requirements = ConcurrentHashMap<String, AccessRequirements>()

  open fun createAccessRequirements(permissions: List<String>): AccessRequirements = AccessRequirements(permissions)

  open fun setAccessRequirements(actionId: String, accessRequirements: AccessRequirements) { requirements[actionId] = accessRequirements }

  open fun getAccessRequirements(actionId: String): AccessRequirements? = requirements[actionId]

  open fun areSatisfied(accessRequirements: AccessRequirements): Boolean = true

  open fun notifyNotPermitted(actionId: String, inputEvent: InputEvent?, place: String, project: Project?) {
    println("[host] action $actionId is not permitted at $place")
  }

  companion object {
    @JvmStatic fun getInstance(): FrontendPermissionHost = ApplicationManager.getApplication().getService(FrontendPermissionHost::class.java)
  }
}
