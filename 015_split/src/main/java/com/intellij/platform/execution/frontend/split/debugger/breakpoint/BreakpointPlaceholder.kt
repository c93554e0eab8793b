/*
 * Declares an empty class with no members, state or behavior.
 */
package com.intellij.platform.execution.frontend.split.debugger.breakpoint

class BreakpointPlaceholder
