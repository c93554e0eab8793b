// Stand-in for the session's Token: the secret value that lets a client join or rejoin a session.
package com.jetbrains.codeWithMe.token

data class Token(val value: String) {
  override fun toString(): String = "Token(***)"
}
