package com.jetbrains.linkerscript.lang.core.completion

/**
 * Returns the receiver unchanged when cond is false, so no new list is built; otherwise every
 * element is transformed.
 */
private inline fun <T> Iterable<T>.mapIf(cond: Boolean, transform: T.() -> T): Iterable<T> = if (!cond) this else this.map { it.transform() }
