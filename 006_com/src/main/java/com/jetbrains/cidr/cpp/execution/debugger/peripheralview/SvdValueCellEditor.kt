package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/**
 * A field stands for its parent register; any other kind fails the cast.
 */
private val SvdValue<*>.register get() = this as? SvdRegister ?: (this as SvdField).parent

// Negative values are checked through their complement, so sign-extended input fits too
private fun SvdValue<*>.isValueInRange(value: Long): Boolean {
  // With bitMask 0xFF, 0x100 is rejected; -1 passes since its complement is 0.
  val mask = bitMask.inv()
  return when {
    value >= 0 -> value and mask == 0L
    else -> value.inv() and mask == 0L
  }
}

private fun SvdField.tryParseWriteEnumValue(text: String): Long? {
  if (!isWriteEnumSupported) return null
  val enumValue = svdEnumWrite.getEnumValue(text) ?: return null
  return enumValue.value
}

// Accepts everything Long.decode does, plus a "0b" prefix for binary
private fun decodeLongOrNull(text: String) = runCatching {
  if (text.startsWith("0b")) text.substring(2).toLong(radix = 2)
  else java.lang.Long.decode(text)
}.getOrNull()
