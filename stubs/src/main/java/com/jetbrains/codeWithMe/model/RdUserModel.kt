// Stand-in for the session protocol's RdUserModel: a user of the session with its name and colour bucket.
package com.jetbrains.codeWithMe.model

data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)
