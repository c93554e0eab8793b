package com.jetbrains.rider.ea.util

/** Replaces the user's home folder and name in a reported text, so that no personal path leaves the machine. */
fun String.hidePossibleUserPaths(): String {
  var result = this
  System.getProperty("user.home")?.takeIf { it.length > 1 }?.let { result = result.replace(it, "~") }
  System.getProperty("user.name")?.takeIf { it.length > 2 }?.let { result = result.replace(it, "<user>") }
  return result
}
