package com.jetbrains.cidr.cpp.makefile.io

/**
 * A no-op callback accepting a path string.
 */
object MkEnvironmentAwarePathMapperCompanionToLocalPathClosure : (String) -> Unit {
    override fun invoke(it: String) {
        // Intentionally does nothing with the path
    }
}
