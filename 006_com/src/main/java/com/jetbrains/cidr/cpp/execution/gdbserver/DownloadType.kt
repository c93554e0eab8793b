package com.jetbrains.cidr.cpp.execution.gdbserver

/** When the executable is loaded into the target before debugging. */
enum class DownloadType(private val text: String) {
  NONE("Never"), UPDATED_ONLY("If updated"), ALWAYS("Always");

  override fun toString(): String = text
}
