// Stand-in for the rd protocol model's ActionModelWithId: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

abstract class ActionModelWithId : ActionRegistrationModel() {
  abstract val actionId: String
}
