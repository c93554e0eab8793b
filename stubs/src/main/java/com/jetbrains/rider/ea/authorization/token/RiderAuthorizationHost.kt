// Stand-in for the vendor's account sign-in service: no sign-in is possible here, so every call refuses.
package com.jetbrains.rider.ea.authorization.token

import java.io.IOException

class RiderAuthorizationHost {
  class AccessTokenHolder(val accessToken: String, val refreshToken: String?, val validUntilMillis: Long)

  suspend fun authorizeViaBrowser(baseAddress: String): String = refuse()
  suspend fun getAccessToken(refreshToken: String, endpoint: String): AccessTokenHolder = refuse()
  suspend fun getName(accessToken: String): String = refuse()

  private fun refuse(): Nothing = throw IOException("Signing in to an account is not available on this machine")

  companion object {
    private val instance = RiderAuthorizationHost()
    @JvmStatic fun getInstance(): RiderAuthorizationHost = instance
  }
}
