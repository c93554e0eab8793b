// Stand-in for the rd library's AddRemove: whether an element came into a collection or left it.
package com.jetbrains.rd.util.reactive

enum class AddRemove { Add, Remove }
