package com.intellij.cwm.plugin.common.control.following

/**
 * What the editor overlay shows: following the lead, in full sync with it, followed by others, or a following or
 * full sync that just stopped and can be resumed.
 */
enum class State { NONE, FOLLOWING, FULL_SYNC, FOLLOWED_BY, FOLLOWING_STOPPED, FULL_SYNC_STOPPED }
