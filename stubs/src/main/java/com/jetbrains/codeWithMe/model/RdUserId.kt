// Stand-in for the session protocol's RdUserId: a user's id, the value of its client id.
package com.jetbrains.codeWithMe.model

data class RdUserId(val clientIdValue: String)
