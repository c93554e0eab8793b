// Stand-in for the spellchecker's dictionary layer: a dictionary that words can be saved to.
package com.intellij.spellchecker

interface DictionaryLayer {
  val name: String
}
