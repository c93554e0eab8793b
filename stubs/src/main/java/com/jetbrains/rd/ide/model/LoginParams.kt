// Stand-in for the rd protocol model of a request to sign in on the client.
package com.jetbrains.rd.ide.model

data class LoginParams(val loginMode: LoginModeModel, val authProviderId: String?)
