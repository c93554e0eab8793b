// Stand-in for the host platform's ProblemsHolder: collects the problems an inspection registers for a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;
import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final InspectionManager myManager;
  private final PsiFile myFile;
  private final List<ProblemDescriptor> myProblems = new ArrayList<>();

  public ProblemsHolder(InspectionManager manager, PsiFile file) {
    myManager = manager;
    myFile = file;
  }

  public void registerProblem(ProblemDescriptor problemDescriptor) { myProblems.add(problemDescriptor); }

  public List<ProblemDescriptor> getResults() { return myProblems; }

  public PsiFile getFile() { return myFile; }

  public InspectionManager getManager() { return myManager; }
}
