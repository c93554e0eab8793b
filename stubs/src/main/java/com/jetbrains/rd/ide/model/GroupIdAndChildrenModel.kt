// Stand-in for the rd protocol model's GroupIdAndChildrenModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class GroupIdAndChildrenModel(val id: String, val children: List<ActionRegistrationModel>)
