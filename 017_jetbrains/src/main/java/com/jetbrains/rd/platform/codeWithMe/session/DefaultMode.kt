package com.jetbrains.rd.platform.codeWithMe.session

object DefaultMode : ModeTag {
    override fun toString(): String {
        return ""
    }

    // Single instance, so a constant hash is enough.
    override fun hashCode(): Int {
        return 983931371
    }
}
