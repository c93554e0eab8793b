/*
 * Wraps a Logger as a (String) -> Unit function that logs each message at info level.
 */
package com.jetbrains.cidr.radler.inspections

import com.intellij.openapi.diagnostic.Logger

internal class RadHeadlessStartupManagerWaitProjectModelClosure2(val receiver: Logger) : (String) -> Unit {
  override fun invoke(message: String) {
    receiver.info(message)
  }
}
