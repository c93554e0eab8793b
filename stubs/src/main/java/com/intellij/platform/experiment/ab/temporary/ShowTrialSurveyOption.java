package com.intellij.platform.experiment.ab.temporary;

// Stand-in for the host platform's trial-survey experiment option: the stand-in host runs no experiments.
public final class ShowTrialSurveyOption {
  public static boolean isTrialSurveyEnabled() { return false; }
}
