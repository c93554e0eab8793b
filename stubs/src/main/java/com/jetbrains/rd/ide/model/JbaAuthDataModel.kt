// Stand-in for the rd protocol model of the client's sign-in: the account and its token.
package com.jetbrains.rd.ide.model

data class JbaAuthDataModel(val jbaUser: JbaUserModel?, val idToken: String?)
