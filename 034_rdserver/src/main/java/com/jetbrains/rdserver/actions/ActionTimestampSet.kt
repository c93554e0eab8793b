package com.jetbrains.rdserver.actions

/** The timestamps an action was updated with, by their keys. */
class ActionTimestampSet(val timestamps: List<ActionTimestamp<*>>) {
  operator fun get(key: ActionTimestampKey<*, *>): ActionTimestamp<*>? = timestamps.firstOrNull { it.key == key }
}
