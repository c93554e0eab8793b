// Stand-in for the session protocol's RdUserFollowingRequest: a user asks to be followed, forced or not.
package com.jetbrains.codeWithMe.model

data class RdUserFollowingRequest(val userId: RdUserId, val force: Boolean)
