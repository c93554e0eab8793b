package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/** The `readAction` of a CMSIS-SVD register: what reading it does to the device. */
enum class RegisterReadAction(val svdName: String) {
  CLEAR("clear"), SET("set"), MODIFY("modify"), MODIFY_EXTERNAL("modifyExternal");

  companion object {
    @JvmStatic
    fun fromSvd(text: String?): RegisterReadAction? = entries.firstOrNull { it.svdName == text?.trim() }
  }
}
