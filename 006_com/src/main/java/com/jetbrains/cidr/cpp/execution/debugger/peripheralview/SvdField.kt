package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

/** A bit field of a register: [bitWidth] bits from [bitOffset]; its value is read from and written into the register's. */
class SvdField(
  val parent: SvdRegister,
  name: String,
  description: String,
  val bitOffset: Int,
  val bitWidth: Int,
  access: RegisterAccess,
  val svdEnumRead: SvdEnum?,
  val svdEnumWrite: SvdEnum,
) : SvdValue<SvdField>(name, description, access) {
  override val bitMask: Long get() = if (bitWidth >= 64) -1L else (1L shl bitWidth) - 1

  override val bitSize: Int get() = bitWidth

  override var value: Long
    get() = (registerValue.value ushr bitOffset) and bitMask
    set(v) {
      registerValue.value = (registerValue.value and (bitMask shl bitOffset).inv()) or ((v and bitMask) shl bitOffset)
    }

  /** The register as a value, so that reads and writes go through its accessors (and a write marks it pending). */
  private val registerValue: SvdValue<*> get() = parent

  val isWriteEnumSupported: Boolean get() = svdEnumWrite.values.isNotEmpty()

  override val displayValue: String
    get() = (svdEnumRead ?: svdEnumWrite).getEnumName(value)?.let { "$it (${super.displayValue})" } ?: super.displayValue
}
