// Stand-in for the host platform's suspending read action under constraints: the stand-in has no read lock to wait
// for, so the action runs at once.
package com.intellij.openapi.application

suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T = action()
