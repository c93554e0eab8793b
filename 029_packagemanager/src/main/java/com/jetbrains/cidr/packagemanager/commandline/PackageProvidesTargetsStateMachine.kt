/*
 * Collects into lines the output lines that follow a header ending in "provides CMake targets:".
 */
package com.jetbrains.cidr.packagemanager.commandline

class PackageProvidesTargetsStateMachine : ParserCommandLine {
    companion object {
        private val providerRegex = ".* provides CMake targets:".toRegex()
    }

    /**
     * After the header, FIRST_SPACE skips the next line whatever it holds. CMAKE then stores each
     * non-blank line until a blank line returns to NOT_STARTED.
     */
    enum class States {
        NOT_STARTED,
        FIRST_SPACE,
        CMAKE
    }

    private var currentState = States.NOT_STARTED

    /**
     * Nothing shown here clears this list, so several target blocks in one output all append to
     * it.
     */
    val lines = mutableListOf<String>()

    override fun parse(s: String) {
        when (currentState) {
            States.NOT_STARTED -> {
                val match = providerRegex.find(s)
                if (match != null) {
                    currentState = States.FIRST_SPACE
                }
            }
            States.FIRST_SPACE -> {
                currentState = States.CMAKE
            }
            States.CMAKE -> {
                if (s.isNotBlank()) {
                    lines.add(s)
                } else {
                    currentState = States.NOT_STARTED
                }
            }
        }
    }
}
