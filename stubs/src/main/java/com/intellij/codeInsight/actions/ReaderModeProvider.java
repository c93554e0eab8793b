// Stand-in for the host platform's ReaderModeProvider: the kinds of files that open in reader mode.
package com.intellij.codeInsight.actions;

public interface ReaderModeProvider {
  enum ReaderMode { LIBRARIES, READ_ONLY, LIBRARIES_AND_READ_ONLY }
}
