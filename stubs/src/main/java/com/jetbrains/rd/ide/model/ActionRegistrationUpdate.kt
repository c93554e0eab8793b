// Stand-in for the rd protocol model's ActionRegistrationUpdate: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class ActionRegistrationUpdate(val added: List<String>, val removed: List<String>)
