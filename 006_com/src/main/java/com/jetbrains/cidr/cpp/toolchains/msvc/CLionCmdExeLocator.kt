package com.jetbrains.cidr.cpp.toolchains.msvc

/**
 * Supplies the path to cmd.exe, or null if none is known.
 */
interface CLionCmdExeLocator {
    /**
     * Callers must handle null, meaning no cmd.exe location is known.
     */
    fun getCmdExePath(): String?
}
