package com.intellij.ui.dsl.builder.components;

// Stand-in for the host platform's DslLabelType: a plain label or a comment under a control.
public enum DslLabelType {
  LABEL,
  COMMENT
}
