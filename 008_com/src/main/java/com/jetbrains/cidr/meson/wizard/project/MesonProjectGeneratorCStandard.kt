/*
 * Lists the C standards. toString gives the value written into meson.build, while asNls returns
 * the constant name, for example gnu2x versus GNU2X.
 */
package com.jetbrains.cidr.meson.wizard.project

enum class MesonProjectGeneratorCStandard(private val commandName: String) {
  C89("c89"),
  C99("c99"),
  C11("c11"),
  C17("c17"),
  C18("c18"),
  C2X("c2x"),
  GNU89("gnu89"),
  GNU99("gnu99"),
  GNU11("gnu11"),
  GNU17("gnu17"),
  GNU18("gnu18"),
  GNU2X("gnu2x");

  fun asNls() = name

  override fun toString() = commandName
}
