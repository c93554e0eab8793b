// Stand-in for the platform data-flow engine's DfaAnalysisRmlResult: the tuples each relation holds after a run.
package com.intellij.rml.dfa

class DfaAnalysisRmlResult(val relations: Map<String, List<List<Any>>>)
