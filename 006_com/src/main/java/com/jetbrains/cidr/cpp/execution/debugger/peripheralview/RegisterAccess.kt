package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/** The `access` of a CMSIS-SVD register or field. */
enum class RegisterAccess(val svdName: String, val isReadable: Boolean, val isWritable: Boolean) {
  READ_ONLY("read-only", true, false),
  WRITE_ONLY("write-only", false, true),
  READ_WRITE("read-write", true, true),
  WRITE_ONCE("writeOnce", false, true),
  READ_WRITE_ONCE("read-writeOnce", true, true);

  companion object {
    /** The access that [text] names, or null when it names none. */
    @JvmStatic
    fun fromSvd(text: String?): RegisterAccess? = entries.firstOrNull { it.svdName == text?.trim() }
  }
}
