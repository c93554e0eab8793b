// Stand-in for the lobby protocol's TokenExchangeResult: the token a relay gives for a one-time token.
package com.jetbrains.codeWithMe.protocol

data class TokenExchangeResult(val token: String)
