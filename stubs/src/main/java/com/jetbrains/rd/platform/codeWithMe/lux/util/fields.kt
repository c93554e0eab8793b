// Stand-in for the remote-development platform's reflection helper: sets a field, declared by the object's class or
// one of its superclasses, by name.
package com.jetbrains.rd.platform.codeWithMe.lux.util

fun setField(target: Any?, name: String, value: Any?) {
  if (target == null) return
  var cls: Class<*>? = target.javaClass
  while (cls != null) {
    val field = cls.declaredFields.firstOrNull { it.name == name }
    if (field != null) {
      field.isAccessible = true
      field.set(target, value)
      return
    }
    cls = cls.superclass
  }
  throw NoSuchFieldException("${target.javaClass.name}.$name")
}
