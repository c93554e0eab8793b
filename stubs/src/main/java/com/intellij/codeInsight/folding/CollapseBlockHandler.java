// Stand-in for the host platform's CollapseBlockHandler: a language's "collapse block" editor action.
package com.intellij.codeInsight.folding;

import com.intellij.codeInsight.CodeInsightActionHandler;

public interface CollapseBlockHandler extends CodeInsightActionHandler {
}
