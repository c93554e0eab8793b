// Stand-in for the host platform's CodeCompletionHandlerBase: runs the registered completion contributors at the
// editor's caret and moves the completion phase along, as invoking completion in an editor does.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.completion.impl.CompletionServiceImpl;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.impl.LookupManagerImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilBase;

import java.util.List;

public class CodeCompletionHandlerBase {
  private final CompletionType completionType;

  public CodeCompletionHandlerBase(CompletionType completionType, boolean invokedExplicitly, boolean autopopup, boolean synchronous) {
    this.completionType = completionType;
  }

  public CompletionType getCompletionType() { return completionType; }

  /**
   * Computes the items at the caret and shows them as the editor's active lookup; the phase is BgCalculation while
   * they are computed, ItemsCalculated after.
   */
  public void invokeCompletion(Project project, Editor editor) {
    CompletionServiceImpl.setCompletionPhase(new CompletionPhase.BgCalculation());
    PsiFile file = PsiUtilBase.getPsiFileInEditor(editor, project);
    List<LookupElement> items = file == null ? List.of() : stubs.host.psi.LanguageSupport.complete(file, editor.getCaretModel().getOffset(), editor);
    if (!items.isEmpty()) {
      LookupManagerImpl.getInstance(project).createLookup(editor, items.toArray(LookupElement[]::new), "", null);
    }
    CompletionServiceImpl.setCompletionPhase(new CompletionPhase.ItemsCalculated());
  }
}
