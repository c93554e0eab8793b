// Stand-in for the host platform's action-system helpers: names of action operations for logs.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction

object Utils {
  @JvmStatic @JvmOverloads
  fun operationName(action: Any, op: String?, place: String?, idProvider: ((Any) -> String?)? = null): String {
    val id = idProvider?.invoke(action) ?: (action as? AnAction)?.let { com.intellij.openapi.actionSystem.ActionManager.getInstance().getId(it) }
    return (if (op == null) "" else "$op ") + "'${id ?: action.javaClass.name}'" + (if (place == null) "" else " at $place")
  }
}
