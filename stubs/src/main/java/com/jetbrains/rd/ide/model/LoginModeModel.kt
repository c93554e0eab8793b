// Stand-in for the rd protocol model of how the client is asked to sign in.
package com.jetbrains.rd.ide.model

enum class LoginModeModel { Auto, Browser, Token }
