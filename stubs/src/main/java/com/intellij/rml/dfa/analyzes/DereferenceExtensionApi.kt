// Stand-in for the platform data-flow engine's DereferenceExtensionApi: the base of analyses that add to its null-dereference checks.
package com.intellij.rml.dfa.analyzes

abstract class DereferenceExtensionApi
