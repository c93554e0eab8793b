// Stand-in for the rd protocol model of one batch of a value's children.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.ValueEntityModelBase

data class ImmutableListChildrenWrapper(val list: List<ValueEntityModelBase>)
