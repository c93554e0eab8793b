// Stand-in for the host platform's LogLevel: the levels a logger can be set to, from quietest to loudest.
package com.intellij.openapi.diagnostic;

public enum LogLevel { OFF, ERROR, WARNING, INFO, DEBUG, TRACE, ALL }
