// Stand-in for the rd protocol model of the account signed in on the client.
package com.jetbrains.rd.ide.model

data class JbaUserModel(val id: String, val loginName: String?, val email: String?, val presentableName: String?)
