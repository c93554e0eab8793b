package com.jetbrains.cidr.packagemanager.commandline

/**
 * Parse a command line and waits for specific data.
 */
interface ParserCommandLine {
    /**
     * Called once per chunk of text, so implementations keep any state between calls.
     */
    fun parse(s: String)
}
