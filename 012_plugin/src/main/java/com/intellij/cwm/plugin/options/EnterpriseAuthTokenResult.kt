package com.intellij.cwm.plugin.options

/**
 * The outcome of signing in to a company's lobby server: a token, none yet, or the reason it failed.
 */
sealed class EnterpriseAuthTokenResult {
  data class Token(val token: String) : EnterpriseAuthTokenResult()

  object NoToken : EnterpriseAuthTokenResult()

  data class Failed(val message: String) : EnterpriseAuthTokenResult()
}
