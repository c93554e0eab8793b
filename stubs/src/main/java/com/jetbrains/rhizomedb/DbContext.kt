// Stand-in for the kernel database's context: the database bound to the current thread, if any (the stand-in host
// binds none).
package com.jetbrains.rhizomedb

class DbContext(val db: DB) {
  companion object {
    private val bound = ThreadLocal<DbContext?>()

    fun isBound(): Boolean = bound.get() != null

    fun current(): DbContext = bound.get() ?: throw IllegalStateException("no database is bound to this thread")
  }
}
