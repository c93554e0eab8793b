/*
 * Root of all model results; every result carries a display message.
 */
package com.jetbrains.cidr.cpp.compdb.model

sealed class CompDBModelResult(val message: String) {
    override fun toString(): String = javaClass.name + "(" + message + ")"
}
