// Stand-in for the host platform's CompletionType.
package com.intellij.codeInsight.completion;

public enum CompletionType { BASIC, SMART, CLASS_NAME }
