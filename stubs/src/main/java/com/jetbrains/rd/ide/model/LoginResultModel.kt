// Stand-in for the rd protocol model of a sign-in's result: the account, or the error.
package com.jetbrains.rd.ide.model

data class LoginResultModel(val user: JbaUserModel?, val errorMessage: String?)
