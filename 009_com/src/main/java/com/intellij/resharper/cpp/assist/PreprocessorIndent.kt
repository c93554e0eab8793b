package com.intellij.resharper.cpp.assist

/**
 * How preprocessor directives are indented: kept at column 0, indented like code, or nested by their
 * own #if levels.
 */
enum class PreprocessorIndent { NONE, CODE, NESTED }
