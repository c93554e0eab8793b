package com.intellij.cwm.frontend.session

import com.jetbrains.codeWithMe.token.Token

/**
 * The guest's side of a session: the tokens it joins and rejoins with, and the fingerprint of the host's certificate
 * as it is shown to the user.
 */
class FrontendSession {
  @Volatile var token: Token? = null
    private set
  @Volatile var secondToken: Token? = null
    private set
  @Volatile var fingerprint: String? = null
    private set

  fun setToken(token: Token?, secondToken: Token?) {
    this.token = token
    this.secondToken = secondToken
  }

  fun setFingerprintString(fingerprint: String) {
    this.fingerprint = fingerprint
  }
}
