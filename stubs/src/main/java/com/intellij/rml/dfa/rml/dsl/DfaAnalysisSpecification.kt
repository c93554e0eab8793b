// Stand-in for the platform data-flow engine's DfaAnalysisSpecification: an analysis written in its relation language.
package com.intellij.rml.dfa.rml.dsl

interface DfaAnalysisSpecification
