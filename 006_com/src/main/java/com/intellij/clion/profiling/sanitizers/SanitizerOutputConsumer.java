/*
 * Parses sanitizer console output, one line at a time, into memory-profile errors for a tree
 * model. Each line is checked first for a fatal-error marker, then for a begin or end marker. A
 * begin line opens a new error with its caption. Frame lines inside an open error go onto its
 * problem descriptions. An end line or finish() hands the error to the model on the dispatch
 * thread. myPreviousLine links consecutive lines, so that a non-frame line becomes the title of
 * the frames that follow it.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.cidr.profiling.memory.MemoryProfileTreeDataModel;
import com.intellij.cidr.profiling.memory.error.MemoryProfileError;
import com.intellij.cidr.profiling.memory.error.MemoryProfileFrame;
import com.intellij.cidr.profiling.memory.error.MemoryProfileProblemDescription;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SanitizerOutputConsumer implements Consumer<String> {
  @RegExp
  private static final String ID = "(?:[0-9]+)";
  @RegExp
  private static final String SANITIZER = "[A-Za-z]+Sanitizer";

  /**
   * Both patterns are anchored, so group 1 starts at index 0 and its length can be cut off the
   * line to leave the caption. For "==12==ERROR: AddressSanitizer: heap-use-after-free on address"
   * the caption becomes "Heap-use-after-free on address". For "a.cpp:3:7: runtime error: signed
   * integer overflow" it becomes "Signed integer overflow".
   */
  private static final Pattern[] BEGIN_PATTERNS = new Pattern[] {
    Pattern.compile("^((?:==" + ID + "==)?(?:ERROR|WARNING): " + SANITIZER + ":) .*$"),
    Pattern.compile("^((?:.*) runtime error: )(.*)"),
  };

  /**
   * These are matched with find, so a line that contains any of them anywhere closes the open
   * error; the end line itself is not recorded.
   */
  private static final Pattern[] END_PATTERNS = new Pattern[] {
    Pattern.compile("==" + ID +"==ABORTING"),
    Pattern.compile(SANITIZER + ": reported .*"),
    Pattern.compile("Exiting"),
    Pattern.compile("SUMMARY: " + SANITIZER + ": .*"),
  };

  /**
   * Both fatal patterns are searched anywhere in the line, and each match overwrites the stored
   * kind, so the last matching line decides it.
   */
  private static final Pattern DEBUG_FATAL_ERROR_NOTE_PATTERN =
    Pattern.compile(".*HINT: LeakSanitizer does not work under ptrace \\(strace, gdb, etc\\)");
  private static final Pattern FATAL_ERROR_PATTERN = Pattern.compile("==[0-9]+==.* has encountered a fatal error.");

  @NotNull private final MemoryProfileTreeDataModel myDataModel;
  @NotNull private final CidrToolEnvironment myEnvironment;
  @Nullable private final File myWorkingDirectory;
  @NotNull private final Project myProject;

  @Nullable private MemoryProfileError myCurrentError;
  /**
   * Holds the last line seen inside an open error that was not a marker. It starts empty and is
   * not cleared when a new error begins.
   */
  @NotNull private String myPreviousLine;
  @Nullable private SanitizerFatalErrorKind myFatalErrorKind;

  public SanitizerOutputConsumer(@NotNull MemoryProfileTreeDataModel dataModel,
                                 @NotNull CidrToolEnvironment environment,
                                 @Nullable File workingDirectory,
                                 @NotNull Project project) {
    myPreviousLine = "";
    myDataModel = dataModel;
    myEnvironment = environment;
    myWorkingDirectory = workingDirectory;
    myProject = project;
  }

  @Override
  public void consume(@Nullable String line) {
    if (StringUtil.isEmpty(line)) {
      return;
    }

    // Fatal, begin and end lines return before myPreviousLine is updated, so they never become
    // problem text.
    if (checkFatalError(line)) return;

    if (parseBegin(line) || parseEnd(line)) {
      return;
    }

    // Lines outside any error are dropped and leave myPreviousLine unchanged.
    if (myCurrentError == null) {
      return;
    }

    MemoryProfileFrame frame = SanitizersUtil.readFrameFromText(line, myEnvironment, myWorkingDirectory, myProject);
    if (frame != null) {
      MemoryProfileProblemDescription problemDescription = getProblemDescriptionForFrame();
      problemDescription.getStack().pushFrame(frame);
    }

    myPreviousLine = line;
  }

  public void finish() {
    // If we have not found the end pattern till now, add the current error manually
    if (myCurrentError != null) {
      addErrorToModel(myCurrentError);
      myCurrentError = null;
    }
  }

  public boolean hasFatalError() {
    return myFatalErrorKind != null;
  }

  @Nullable
  @NlsContexts.NotificationContent
  public SanitizerFatalErrorKind getFatalErrorKind() {
    return myFatalErrorKind;
  }

  private boolean checkFatalError(@NotNull String line) {
    if (FATAL_ERROR_PATTERN.matcher(line).find()) {
      myFatalErrorKind = SanitizerFatalErrorKind.UNKNOWN_FATAL_ERROR;
      return true;
    }

    if (DEBUG_FATAL_ERROR_NOTE_PATTERN.matcher(line).find()) {
      myFatalErrorKind = SanitizerFatalErrorKind.LEAK_SANITIZER_DEBUG_NOT_SUPPORTED;
      return true;
    }

    return false;
  }

  /**
   * Chooses the description that receives the next frame and relies on consume having checked that
   * myCurrentError is non-null. The first frame creates a description. A frame right after another
   * frame continues the last stack. A description with text but an empty stack is reused.
   * Otherwise a new description is titled from the preceding line: "freed by thread T0 here:"
   * followed by frames yields "Freed by thread T0 here:".
   */
  private MemoryProfileProblemDescription getProblemDescriptionForFrame() {
    List<MemoryProfileProblemDescription> problemDescriptions = myCurrentError.getProblemDescriptions();
    if (problemDescriptions.isEmpty()) {
      problemDescriptions.add(new MemoryProfileProblemDescription(getProblemText()));
      return problemDescriptions.get(problemDescriptions.size() - 1);
    }

    MemoryProfileProblemDescription problemDescription = problemDescriptions.get(problemDescriptions.size() - 1);

    // Check whether we should append new frame to existing description
    if (StringUtil.isNotEmpty(myPreviousLine) &&
        SanitizersUtil.readFrameFromText(myPreviousLine, myEnvironment, myWorkingDirectory, myProject) != null) {
      return problemDescription;
    }

    // Reuse an existing description that has text but no frames yet
    if (problemDescription.hasText() && problemDescription.getStack().isEmpty()) {
      return problemDescription;
    }

    // Create new problem description
    problemDescriptions.add(new MemoryProfileProblemDescription(getProblemText()));
    return problemDescriptions.get(problemDescriptions.size() - 1);
  }

  @NotNull
  private String getProblemText() {
    // A line starting with '=', such as a "==12==" banner, gives an empty title instead of its own
    // text.
    return StringUtil.startsWithChar(myPreviousLine, '=') ? "" : trimAndCapitalize(myPreviousLine);
  }

  private boolean parseBegin(@NotNull String line) {
    for (Pattern pattern : BEGIN_PATTERNS) {
      Matcher matcher = pattern.matcher(line);
      if (matcher.find()) {
        String group = matcher.group(1);
        String caption = line.substring(group.length());

        // A begin line that arrives while an error is still open closes that error first, so
        // back-to-back reports without end markers are each kept.
        if (myCurrentError != null) {
          addErrorToModel(myCurrentError);
        }

        myCurrentError = new MemoryProfileError();
        myCurrentError.setCaption(trimAndCapitalize(caption));

        return true;
      }
    }

    return false;
  }

  private boolean parseEnd(@NotNull String line) {
    if (ContainerUtil.exists(END_PATTERNS, pattern -> pattern.matcher(line).find())) {
      if (myCurrentError != null) {
        addErrorToModel(myCurrentError);
        myCurrentError = null;
      }
      return true;
    }
    return false;
  }

  private void addErrorToModel(@NotNull MemoryProfileError error) {
    Application application = ApplicationManager.getApplication();

    // The model is only changed on the dispatch thread; from other threads the addition is queued
    // with invokeLater.
    if (application.isDispatchThread()) {
      myDataModel.addError(error);
    }
    else {
      application.invokeLater(() -> myDataModel.addError(error));
    }
  }

  @NotNull
  private static String trimAndCapitalize(@NotNull String text) {
    return StringUtil.capitalize(StringUtil.trim(text));
  }
}
