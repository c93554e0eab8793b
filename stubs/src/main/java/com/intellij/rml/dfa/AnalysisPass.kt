// Stand-in for the platform data-flow engine's AnalysisPass: the passes an interprocedural analysis runs in.
package com.intellij.rml.dfa

enum class AnalysisPass { Pass1, Pass2 }
