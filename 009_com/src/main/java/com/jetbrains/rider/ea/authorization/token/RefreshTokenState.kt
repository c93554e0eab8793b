/*
 * Supplies the credentials written into a report's XML by turning the stored refresh token into an
 * access token. The access token is cached as JSON in the password store under its own service
 * name, with the login as user name. getAccessToken reuses the cached token while it stays valid
 * beyond the revalidation bound; otherwise it asks the authorization host, adopts any new refresh
 * token and saves the result. writeToXml writes user name, encrypted token and a non-anonymous
 * flag, and on any failure but cancellation it drops the saved refresh credentials and writes the
 * anonymous form.
 */
package com.jetbrains.rider.ea.authorization.token

import com.google.gson.Gson
import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.ea.DotNetReporterEndpoints
import com.jetbrains.rider.ea.IExceptionSubmitter
import com.jetbrains.rider.ea.authorization.CredentialsState
import com.jetbrains.rider.ea.authorization.password.AnonymousState
import com.jetbrains.rider.utils.XMLStreamHelpers
import javax.xml.stream.XMLStreamWriter
import kotlin.coroutines.cancellation.CancellationException

class RefreshTokenState(login: String, var refreshToken: String) : CredentialsState(login) {
    private suspend fun getAccessToken(): String {
        // Check if we already have a valid access token
        val currentToken = loadAccessToken()
        // With a 60 000 ms bound, a token valid for 30 more seconds is replaced, while one valid
        // for 2 more minutes is reused.
        if (currentToken != null && currentToken.validUntilMillis > System.currentTimeMillis() + REVALIDATION_BOUND_MILLIS)
            return currentToken.accessToken

        // Load a new one
        val endpoint = DotNetReporterEndpoints.getLastKnownEndpointUrl()
        val accessTokenHolder = RiderAuthorizationHost.getInstance().getAccessToken(refreshToken, endpoint)
        val newRefreshToken = accessTokenHolder.refreshToken

        // Update refresh token if a new one was issued
        if (newRefreshToken != null)
            // Only the in-memory field changes here; the provider's password entry is not
            // rewritten by this method.
            refreshToken = newRefreshToken

        saveToken(accessTokenHolder)

        return accessTokenHolder.accessToken
    }

    private fun loadAccessToken(): RiderAuthorizationHost.AccessTokenHolder? {
        val credentials = PasswordSafe.instance[CredentialAttributes(accessTokenServiceName)] ?: return null
        val userName = credentials.userName ?: return null
        if (userName != login) // Invalidate token on user id change.
            return null

        val passwordResult = credentials.getPasswordAsString() ?: return null
        val tokenJson = passwordResult
        // Unparsable JSON is logged and yields null, so the caller fetches a fresh token.
        return getToken(tokenJson)
    }

    private fun getToken(tokenJson: String): RiderAuthorizationHost.AccessTokenHolder? {
        try {
            return Gson().fromJson(tokenJson, RiderAuthorizationHost.AccessTokenHolder::class.java)
        } catch (t: Throwable) {
            logger.error(t)
            return null
        }
    }

    private fun saveToken(accessToken: RiderAuthorizationHost.AccessTokenHolder) {
        PasswordSafe.instance.set(
            CredentialAttributes(accessTokenServiceName),
            Credentials(login, Gson().toJson(accessToken)))
    }

    override suspend fun writeToXml(writer: XMLStreamWriter) {
        try {
            val accessToken = getAccessToken()

            XMLStreamHelpers.element(writer, "UserName", login)
            XMLStreamHelpers.element(writer, "AccessToken", IExceptionSubmitter.instance.encrypt(accessToken))
            XMLStreamHelpers.element(writer, "SubmitAnonymously", "false")
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // Without an access token, drop the saved credentials and submit anonymously
            logger.warn("Unable to get access token: " + t.message)
            RefreshTokenCredentialsProvider.dropCredentials()
            AnonymousState.writeToXmlAnonymousState(writer)
        }
    }

    companion object {
        const val REVALIDATION_BOUND_MILLIS = 60_000L

        private const val accessTokenServiceName = "JetBrains Rider — Hub Account (Access Token)"

        private val logger = Logger.getInstance(RefreshTokenState::class.java)
    }
}
