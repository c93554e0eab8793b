// Stand-in for the platform data-flow engine's Declarations: a property delegate listing the relations an analysis declares.
package com.intellij.rml.dfa.rml.dsl

import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationDeclaration
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation
import kotlin.reflect.KProperty

class Declarations(block: Declarations.() -> Unit) {
  private val declarations = ArrayList<RmlRelationDeclaration>()

  init { block() }

  operator fun RmlRelation.unaryPlus() { declarations.add(RmlRelationDeclaration(this)) }

  operator fun getValue(thisRef: Any?, property: KProperty<*>): List<RmlRelationDeclaration> = declarations
}
