// Stand-in for the host platform's WordsScanner: splits file text into words for the usage search index.
package com.intellij.lang.cacheBuilder;

import com.intellij.util.Processor;

public interface WordsScanner {
  void processWords(CharSequence fileText, Processor<? super WordOccurrence> processor);

  default int getVersion() { return 0; }
}
