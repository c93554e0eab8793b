/*
 * Extension point for checks that compare an action request's timestamp set with the actual set
 * for a client session and action id, yielding a nullable TimestampUpgradeResult.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName

public interface BackendActionTimestampValidator {
  public fun validate(
    session: ClientAppSession,
    actionId: String,
    requestSet: ActionTimestampSet,
    actualSet: ActionTimestampSet,
  ): TimestampUpgradeResult?

  public companion object {
    public val EP: ExtensionPointName<BackendActionTimestampValidator> = ExtensionPointName<BackendActionTimestampValidator>("")
  }
}
