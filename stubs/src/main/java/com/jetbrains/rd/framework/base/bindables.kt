// Stand-in for the rd framework's helpers on bindable entities used by generated models.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.RdId

@Suppress("UNCHECKED_CAST")
fun <T> T.deepClonePolymorphic(): T = if (this is IRdBindable) deepClone() as T else this

fun <T : RdBindableBase> T.withId(id: RdId): T = apply { rdid = id }
