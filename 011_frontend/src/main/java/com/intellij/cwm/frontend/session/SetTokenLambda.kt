/*
 * When invoked, passes both stored tokens, either of which may be null, to the session in one
 * call. The scope argument is unused.
 */
package com.intellij.cwm.frontend.session

import com.jetbrains.codeWithMe.token.Token

import kotlinx.coroutines.CoroutineScope

internal class SetTokenLambda(
  private val session: FrontendSession,
  private val token: Token?,
  private val secondToken: Token?,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    session.setToken(token, secondToken)
  }
}
