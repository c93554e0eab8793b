package com.intellij.cwm.plugin.auth

import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the token that signs this host in to a company's lobby server; the sign-in is the host's, and none has
 * given a token here.
 */
@Service(Service.Level.APP)
internal class AuthTokenHolder(private val scope: CoroutineScope) {
  private val source = TokenSource()

  fun tokenSource(): TokenSource = source

  fun coroutineScope(): CoroutineScope = scope

  class TokenSource {
    val authTokenFlow: Flow<EnterpriseAuthTokenResult> = MutableStateFlow(EnterpriseAuthTokenResult.NoToken)
  }
}
