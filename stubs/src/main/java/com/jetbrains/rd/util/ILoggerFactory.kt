// Stand-in for the rd library's logger factory: makes the logger of a category.
package com.jetbrains.rd.util

interface ILoggerFactory {
  fun getLogger(category: String): ILog
}
