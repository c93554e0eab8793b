// Stand-in for the platform data-flow engine's RmlRelation: a named relation over domains.
package com.intellij.rml.dfa.rml.dsl.lang

import kotlin.reflect.KClass

open class RmlRelation(val name: String, val domains: List<KClass<*>>) {
  override fun toString(): String = name
}
