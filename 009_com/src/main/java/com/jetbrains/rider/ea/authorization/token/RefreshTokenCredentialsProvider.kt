/*
 * Signs in to Hub through the browser and keeps the resulting refresh token in the IDE password
 * store under one fixed service name. login takes the base address from the last known endpoint,
 * trades the refresh token for an access token only to look up the user's name, and returns that
 * name with the refresh token. Saved passwords carry a fixed prefix, so reads reject entries
 * without it, and dropCredentials clears the entry.
 */
package com.jetbrains.rider.ea.authorization.token

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.ide.passwordSafe.PasswordSafe
import com.jetbrains.rider.ea.DotNetReporterEndpoints
import com.jetbrains.rider.ea.authorization.CredentialsState
import com.jetbrains.rider.ea.authorization.ICredentialsProvider

class RefreshTokenCredentialsProvider : ICredentialsProvider<RefreshTokenState> {
    override suspend fun login(): RefreshTokenState {
        val endPoint = DotNetReporterEndpoints.getLastKnownEndpointUrl()
        // An endpoint ending in /xmlrpc loses that suffix for the browser sign-in, while the full
        // endpoint is still used for the token exchange.
        val baseAddress = endPoint.removeSuffix("/xmlrpc")
        val hubHost = RiderAuthorizationHost.getInstance()
        val refreshToken = hubHost.authorizeViaBrowser(baseAddress)
        val accessToken = hubHost.getAccessToken(refreshToken, endPoint).accessToken

        val userId = hubHost.getName(accessToken)

        return RefreshTokenState(userId, refreshToken)
    }

    override fun getSavedCredentials(): RefreshTokenState? {
        val credentials = PasswordSafe.instance[CredentialAttributes(serviceName)] ?: return null
        val userName = credentials.userName ?: return null
        val passwordResult = credentials.getPasswordAsString() ?: return null
        if (!passwordResult.startsWith(refreshTokenPrefix))
            return null

        val refreshToken = passwordResult.substring(refreshTokenPrefix.length)
        return RefreshTokenState(userName, refreshToken)
    }

    override fun saveCredentials(credentials: CredentialsState?): Boolean {
        // Credentials of any other type, or null, are not stored and give false.
        if (credentials !is RefreshTokenState)
            return false

        val password = credentials.refreshToken
        PasswordSafe.instance.set(
            CredentialAttributes(serviceName),
            Credentials(credentials.login, refreshTokenPrefix + password))
        return true
    }

    override fun getPriority(): Int {
        return 0
    }

    companion object {
        private const val refreshTokenPrefix = "RIDER_REFRESH_TOKEN:"

        private const val serviceName = "JetBrains Rider — Hub Account (Token)"

        fun dropCredentials() {
            PasswordSafe.instance[CredentialAttributes(serviceName)] = null
        }
    }
}
