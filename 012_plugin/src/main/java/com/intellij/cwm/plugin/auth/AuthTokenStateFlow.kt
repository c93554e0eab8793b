/*
 * Turns the holder's token-result flow into a StateFlow that is shared within the holder's
 * coroutine scope.
 */
package com.intellij.cwm.plugin.auth

import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

internal suspend fun AuthTokenHolder.authTokenStateFlow(): StateFlow<EnterpriseAuthTokenResult> {
  // This stateIn overload suspends until the first token result is emitted, so the returned flow
  // always holds a value.
  return tokenSource().authTokenFlow.stateIn(coroutineScope())
}
