// Stand-in for the rd library's logger: prints each line with its level.
package com.jetbrains.rd.util

interface ILog {
  fun log(level: String, message: Any?, throwable: Throwable?) {
    System.err.println("[rd] $level $message" + (throwable?.let { ": $it" } ?: ""))
  }
}
