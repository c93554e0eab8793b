package com.jetbrains.rider.settings

import com.jetbrains.rd.ide.model.KeyPathComponents
import com.jetbrains.rd.ide.model.LineSeparatorModel
import com.jetbrains.rd.ide.model.PredefinedValue

/** The key of the backend setting at [path], its parts separated by '/'. */
fun key(path: String): KeyPathComponents = KeyPathComponents(path.split('/'))

/** This value as a backend setting value: booleans and whole numbers as such, anything else as its text. */
fun Any?.asPredefinedType(): PredefinedValue = when (this) {
  is Boolean -> PredefinedValue.Bool(this)
  is Int -> PredefinedValue.Number(toLong())
  is Long -> PredefinedValue.Number(this)
  is Enum<*> -> PredefinedValue.Text(name)
  else -> PredefinedValue.Text(toString())
}

/** The same, called with the value as its argument. */
@JvmName("predefinedValueOf")
fun asPredefinedType(value: Any?): PredefinedValue = value.asPredefinedType()

/** A line separator as the backend names it. */
fun String.toModel(): LineSeparatorModel = when (this) {
  "\r\n" -> LineSeparatorModel.CRLF
  "\r" -> LineSeparatorModel.CR
  else -> LineSeparatorModel.LF
}
