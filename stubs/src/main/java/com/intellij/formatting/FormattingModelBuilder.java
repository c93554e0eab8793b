// Stand-in for the host platform's FormattingModelBuilder: the lang.formatter extension of a language.
package com.intellij.formatting;

public interface FormattingModelBuilder {
  FormattingModel createModel(FormattingContext formattingContext);
}
