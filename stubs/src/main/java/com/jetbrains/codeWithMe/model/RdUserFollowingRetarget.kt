// Stand-in for the session protocol's notice that a following moved from one user to another.
package com.jetbrains.codeWithMe.model

data class RdUserFollowingRetarget(val fromUser: RdUserModel, val toUser: RdUserModel)
