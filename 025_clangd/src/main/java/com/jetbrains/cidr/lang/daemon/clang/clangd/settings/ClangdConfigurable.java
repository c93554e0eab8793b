/*
 * Builds and runs the clangd settings page, which lets the user choose whether errors, clang-tidy
 * checks, navigation, parameter info and completion come from clangd. The constructor builds the
 * whole Swing form in setupUI. createComponent then fills it from ClangdSettings, wires the
 * listeners and starts an asynchronous clangd version query. isModified compares each widget with
 * the stored value, apply writes the widgets back through saveSettings and triggers
 * rehighlighting, and reset copies stored values into the widgets. Reads and writes of the shared
 * ClangdSettings instance are made while holding its monitor. The widget fields are null until
 * setupUI has run, so every other method depends on the constructor having completed.
 */
package com.jetbrains.cidr.lang.daemon.clang.clangd.settings;

import com.intellij.DynamicBundle;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.InspectionManagerBase;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profile.codeInspection.ProjectInspectionProfileManager;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.ContextHelpLabel;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.TextAccessor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.cidr.lang.daemon.ClangdBundle;
import com.jetbrains.cidr.lang.daemon.clang.ClangUtils;
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangdBridge;
import com.jetbrains.cidr.lang.inspections.OCInspectionBase;
import com.jetbrains.cidr.lang.settings.CPPLanguageConfigurable;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Widget fields are assigned only in setupUI or createUIComponents. myClangFlagsEditor is declared
 * as a JPanel but holds a RawCommandLineEditor, which is why the code casts it to TextAccessor
 * wherever it reads or writes its text.
 */
public final class ClangdConfigurable extends CPPLanguageConfigurable {
  private JBCheckBox myShowErrorsFromClangdJBCheckBox;
  private JBCheckBox myUseClangTidyViaJBCheckBox;
  private JPanel myRootPanel;
  private JPanel myClangFlagsEditor;
  private JPanel myClangErrorsAndWarningsPanel;
  private JPanel myClangTidyPanel;
  private JPanel myClangNavigationPanel;
  private JPanel myClangParameterInfoPanel;
  private JBCheckBox myUseParameterInfoViaClangdCheckBox;
  private JPanel myClangdCompletionPanel;
  private JBCheckBox myUseNavigationViaClangdCheckBox;
  private JBCheckBox myClangdCompletionType;
  private JBCheckBox myClangdLookupNamespacesByDefault;
  private JBLabel myEnabledCLionInspectionsHint;
  private JPanel myClangdOptionsPanel;
  private JTextPane mySeeTheListOfTextPane;
  private JBLabel myClangdVersionLabel;

  @NotNull private final Project myProject;

  @NotNull private final ClangdSettings mySettings;
  public static final String ID = "language.cpp.clangd";
  /**
   * Created in initializeUI and checked by the version callback before the label is touched.
   * disposeUIResources may cancel it.
   */
  private ProgressIndicator myProgressIndicator;

  @NlsSafe private static final String TOOL_NAME = "clangd";

  /**
   * myProject must be set before setupUI because setupUI calls createUIComponents, which reads the
   * project's inspection profile to build the hint label. mySettings is assigned afterwards and is
   * not used while the form is being built.
   */
  public ClangdConfigurable(@NotNull Project project) {
    myProject = project;
    setupUI();
    mySettings = ClangdSettings.getInstance(project);
  }

  @Override
  public @Nullable JComponent createComponent() {
    // Settings are loaded and listeners are attached here rather than in the constructor. The same
    // root panel that setupUI built is returned.
    initializeUI();
    return myRootPanel;
  }

  @Override
  public @NotNull String getId() {
    return ID;
  }

  @Override
  public @Nullable String getHelpTopic() {
    return "settings.clangd";
  }

  @Override
  public boolean isModified() {
    // Any single difference makes the page dirty. The completion box stands for "type is Clangd",
    // so any other completion type counts as unchecked. Objects.equals keeps the flags comparison
    // from throwing when the stored flags are null.
    return
      myShowErrorsFromClangdJBCheckBox.isSelected() != mySettings.isClangdShowErrors() ||
      myUseClangTidyViaJBCheckBox.isSelected() != mySettings.isClangTidyViaClangd() ||
      myUseNavigationViaClangdCheckBox.isSelected() != mySettings.isNavigationViaClangd() ||
      myUseParameterInfoViaClangdCheckBox.isSelected() != mySettings.isParameterInfoViaClangd() ||
      myClangdCompletionType.isSelected() != (mySettings.getCompletionType() == ClangdSettings.CompletionType.Clangd) ||
      myClangdLookupNamespacesByDefault.isSelected() != mySettings.isCompleteInNamespacesByDefault() ||
      !Objects.equals(mySettings.getClangFlags(), ((TextAccessor)myClangFlagsEditor).getText());
  }

  @Override
  public void apply() throws ConfigurationException {
    // Settings are stored before rehighlighting so that the new highlighting pass sees the updated
    // values.
    saveSettings();
    ClangdSettings.rehighlight();
  }

  @Override
  public void reset() {
    // The lock on the settings object keeps a writer that locks the same object from interleaving
    // with this multi-field read.
    synchronized (mySettings) {
      myShowErrorsFromClangdJBCheckBox.setSelected(mySettings.isClangdShowErrors());
      myUseClangTidyViaJBCheckBox.setSelected(mySettings.isClangTidyViaClangd());
      myUseNavigationViaClangdCheckBox.setSelected(mySettings.isNavigationViaClangd());
      myUseParameterInfoViaClangdCheckBox.setSelected(mySettings.isParameterInfoViaClangd());
      myClangdCompletionType.setSelected(mySettings.getCompletionType() == ClangdSettings.CompletionType.Clangd);
      myClangdLookupNamespacesByDefault.setSelected(mySettings.isCompleteInNamespacesByDefault());
      ((TextAccessor)myClangFlagsEditor).setText(mySettings.getClangFlags());
    }
  }

  @Override
  public @Nls String getDisplayName() {
    return ClangdBundle.message("configurable.ClangdConfigurable.display.name");
  }

  private void saveSettings() {
    synchronized (mySettings) {
      mySettings.setClangdShowErrors(myShowErrorsFromClangdJBCheckBox.isSelected());
      mySettings.setClangTidyViaClangd(myUseClangTidyViaJBCheckBox.isSelected());
      mySettings.setNavigationViaClangd(myUseNavigationViaClangdCheckBox.isSelected());
      mySettings.setParameterInfoViaClangd(myUseParameterInfoViaClangdCheckBox.isSelected());
      // An unchecked box always stores Builtin. A completion type other than Clangd or Builtin
      // therefore survives only as long as the page is not applied.
      mySettings.setCompletionType(myClangdCompletionType.isSelected() ?
                                   ClangdSettings.CompletionType.Clangd : ClangdSettings.CompletionType.Builtin);
      mySettings.setCompleteInNamespacesByDefault(myClangdLookupNamespacesByDefault.isSelected());
      mySettings.setClangFlags(((TextAccessor)myClangFlagsEditor).getText());
    }
  }

  private void initializeUI() {
    myClangErrorsAndWarningsPanel.setBorder(IdeBorderFactory.createTitledBorder(ClangdBundle.message("language.cpp.clangd.errors.border.title"), false));
    myClangTidyPanel.setBorder(IdeBorderFactory.createTitledBorder(ClangdBundle.message("language.cpp.clangd.clang.tidy.inspections.border.title"), false));
    myClangNavigationPanel.setBorder(IdeBorderFactory.createTitledBorder(ClangdBundle.message("language.cpp.clangd.navigation.border.title"), false));
    myClangParameterInfoPanel.setBorder(IdeBorderFactory.createTitledBorder(ClangdBundle.message("language.cpp.clangd.parameter.info.border.title"), false));
    myClangdCompletionPanel.setBorder(IdeBorderFactory.createTitledBorder(ClangdBundle.message("language.cpp.clangd.completion.border.title"), false));

    // Each section is shown only when ClangdBridge reports the feature as available. Hidden
    // sections still hold their check boxes, and saveSettings and isModified still read them.
    myClangErrorsAndWarningsPanel.setVisible(ClangdBridge.getClangErrorsAndWarnings());
    myClangNavigationPanel.setVisible(ClangdBridge.getNavigation());
    myClangParameterInfoPanel.setVisible(ClangdBridge.getParameterInfo());
    myClangdCompletionPanel.setVisible(ClangdBridge.getCompletion());

    ((TextAccessor)myClangFlagsEditor).setText(mySettings.getClangFlags());
    myShowErrorsFromClangdJBCheckBox.setSelected(mySettings.isClangdShowErrors());
    mySeeTheListOfTextPane.setBackground(myShowErrorsFromClangdJBCheckBox.getBackground());
    // The pane background and the HTML bgcolor both take the check box background, so the link
    // text blends with the surrounding row.
    Messages.configureMessagePaneUi(mySeeTheListOfTextPane,
                                    "<html><body bgcolor=" +
                                    ColorUtil.toHtmlColor(myShowErrorsFromClangdJBCheckBox.getBackground()) +
                                    ClangdBundle.message("clangd.configurable.link.to.diagnostics") +
                                    "</body></html>", null);
    // Only ACTIVATED events open the browser, so hovering over the link does nothing. The href
    // carried in the event description is the address opened.
    mySeeTheListOfTextPane.addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        BrowserUtil.browse(e.getDescription());
      }
    });
    myUseClangTidyViaJBCheckBox.setSelected(mySettings.isClangTidyViaClangd());
    myUseNavigationViaClangdCheckBox.setSelected(mySettings.isNavigationViaClangd());
    myUseParameterInfoViaClangdCheckBox.setSelected(mySettings.isParameterInfoViaClangd());
    myClangdCompletionType.setSelected(mySettings.getCompletionType() == ClangdSettings.CompletionType.Clangd);
    myClangdLookupNamespacesByDefault.setSelected(mySettings.isCompleteInNamespacesByDefault());
    // The namespace lookup option only has meaning for clangd completion. Its enabled state
    // follows the completion box, both here at start-up and in the listener below.
    myClangdLookupNamespacesByDefault.setEnabled(myClangdCompletionType.isSelected());

    myClangdCompletionType.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        myClangdLookupNamespacesByDefault.setEnabled(myClangdCompletionType.isSelected());
      }
    });
    // The true argument applies the enabled state recursively, so the editor's inner components
    // follow it as well.
    Runnable onShowErrorsStateChanged = () -> UIUtil.setEnabled(myClangFlagsEditor, myShowErrorsFromClangdJBCheckBox.isSelected(), true);
    // Toggling the box rehighlights at once, before apply, so the editor reflects the unsaved
    // choice immediately.
    myShowErrorsFromClangdJBCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        onShowErrorsStateChanged.run();
        ClangdSettings.rehighlight();
      }
    });
    // When clangd is disabled the whole options panel is disabled. The show-errors rule is
    // reapplied only when it is enabled, because running it while disabled could re-enable the
    // flags editor inside a disabled panel.
    Runnable onClangdEnableStateChanged = () -> {
      boolean enableOptions = mySettings.isClangdEnabled();
      myProject.getMessageBus().syncPublisher(ClangdSettingsListener.TOPIC_UI).onClangdOnChanged(enableOptions);
      UIUtil.setEnabled(myClangdOptionsPanel, enableOptions, true);
      if (enableOptions) {
        onShowErrorsStateChanged.run();
      }
    };
    // Runs once here. No listener calls it again within this page.
    onClangdEnableStateChanged.run();

    myClangdVersionLabel.setCopyable(true);
    myClangdVersionLabel.setComponentStyle(UIUtil.ComponentStyle.SMALL);
    // The label shows a "checking" message until the asynchronous query completes.
    myClangdVersionLabel.setText(ClangdBundle.message("configurable.clangTool.version.checking", TOOL_NAME));
    myProgressIndicator = new AbstractProgressIndicatorBase();

    // The query completes off the UI thread, so invokeLater moves the label update onto the Swing
    // event thread.
    ClangUtils.getClangToolVersionAsync(TOOL_NAME, ClangUtils.getBuiltinClangToolPath(TOOL_NAME).getPath())
    .thenAccept(output -> SwingUtilities.invokeLater(() -> {
      // checkCanceled throws if the indicator has been cancelled, which ends the runnable before
      // the label is changed.
      myProgressIndicator.checkCanceled();

      // Null or empty output yields a null matcher, which getPrettyVersionAndRevisionText reports
      // as "unable to check".
      Matcher matcher = StringUtil.isNotEmpty(output) ? ClangUtils.VERSION_PATTERN.matcher(output) : null;
      myClangdVersionLabel.setText(getPrettyVersionAndRevisionText(matcher));
    }));
  }

  /**
   * matches() requires the whole output to fit VERSION_PATTERN. Group 1 supplies the version and
   * group 4 the revision. Group 3 is added as an extra line only in internal or EAP builds. Each
   * part is separated by a line break, and the result is wrapped as an HTML body.
   */
  @NlsContexts.Label
  private static String getPrettyVersionAndRevisionText(@Nullable Matcher matcher) {
    if (matcher != null && matcher.matches()) {
      Application application = ApplicationManager.getApplication();

      HtmlBuilder html = new HtmlBuilder();
      html.append(ClangdBundle.message("configurable.clangTool.version", TOOL_NAME, matcher.group(1))).br();

      if (application.isInternal() || application.isEAP()) {
        html.append(ClangdBundle.message("configurable.clangTool.revision.internal", matcher.group(3))).br();
      }

      html.append(ClangdBundle.message("configurable.clangTool.revision", matcher.group(4)));

      return html.wrapWithHtmlBody().toString();
    }
    else {
      return ClangdBundle.message("configurable.clangTool.version.unable.check", TOOL_NAME);
    }
  }

  private void createUIComponents() {
    // The editor splits its text into items at every comma and joins items back with commas. For
    // example, "a,b" becomes ["a", "b"] and returns as "a,b".
    myClangFlagsEditor = new RawCommandLineEditor(text -> StringUtil.split(text, ","), checks -> {
      return StringUtil.join(checks, ",");
    });
    // Built here, before setupUI lays out the form, because setupUI places this label directly.
    myEnabledCLionInspectionsHint = createCLionInspectionsHint();
  }

  @Override
  public void disposeUIResources() {
    // Cancels only while the indicator reports that it is running. The field is cleared only in
    // that case.
    if (myProgressIndicator != null && myProgressIndicator.isRunning()) {
      myProgressIndicator.cancel();
      myProgressIndicator = null;
    }
  }

  private JBLabel createCLionInspectionsHint() {
    // Looks up the project's current profile by name, then keeps only the enabled tools whose
    // inspection implements the CLion clang-tidy marker interface.
    String currentProfile = ((InspectionManagerBase)InspectionManager.getInstance(myProject)).getCurrentProfile();
    ProjectInspectionProfileManager profileManager = ProjectInspectionProfileManager.getInstance(myProject);
    InspectionProfileImpl profile = profileManager.getProfile(currentProfile);
    List<String> inspections = profile.getAllEnabledInspectionTools(myProject).stream()
      .map(t -> t.getTool())
      .filter(t -> t.getTool() instanceof OCInspectionBase.CLionClangTidyBasedMarker)
      .map(i -> i.getDisplayName())
      .sorted()
      .toList();
    // Sorted display names are joined with HTML line breaks so that each appears on its own line
    // in the help popup. An empty list produces an empty string in the message.
    String inspectionsToEnable = StringUtil.join(inspections, "<br/>");
    return ContextHelpLabel.create(ClangdBundle.message("language.cpp.clangd.will.enable.clion.inspections", inspectionsToEnable));
  }

  private void setupUI() {
    // Must run first because myClangFlagsEditor and myEnabledCLionInspectionsHint are added to
    // panels further down.
    createUIComponents();
    JPanel rootPanel = new JPanel();
    myRootPanel = rootPanel;
    // Root grid has two rows: an empty top panel in row 0 and the options panel in row 1.
    rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));

    JPanel optionsPanel = new JPanel();
    myClangdOptionsPanel = optionsPanel;
    // Options grid rows, top to bottom: errors, clang-tidy, navigation, completion, spacer,
    // parameter info, version label, trailing spacer.
    optionsPanel.setLayout(new GridLayoutManager(8, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rootPanel.add(optionsPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 2));

    JPanel errorsPanel = new JPanel();
    myClangErrorsAndWarningsPanel = errorsPanel;
    errorsPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    optionsPanel.add(errorsPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    errorsPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    Container errorsContent = new JPanel();
    // A two-by-two grid holds the show-errors row at top left, a spacer at top right and the flags
    // editor spanning both columns underneath.
    errorsContent.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    errorsPanel.add(errorsContent, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    errorsContent.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, new Dimension(14, 25), null));
    errorsContent.add(myClangFlagsEditor, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 0, null, null, null));

    Container showErrorsRow = new JPanel();
    showErrorsRow.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), 0, -1, false, false));
    errorsContent.add(showErrorsRow, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    JBCheckBox showErrorsCheckBox = new JBCheckBox();
    myShowErrorsFromClangdJBCheckBox = showErrorsCheckBox;
    showErrorsCheckBox.setHorizontalTextPosition(11);
    showErrorsCheckBox.setMargin(new Insets(0, 10, 0, 0));
    showErrorsCheckBox.setSelected(false);
    // Bundle text may contain '&' mnemonic markers. loadButtonText strips them and sets the
    // mnemonic from the first marked character.
    loadButtonText(showErrorsCheckBox,
                   DynamicBundle.getBundle("messages/ClangdBundle", ClangdConfigurable.class)
                     .getString("language.cpp.clangd.show.errors.warnings"));
    showErrorsRow.add(showErrorsCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, new Dimension(230, 25), null));

    JTextPane seeTheListPane = new JTextPane();
    mySeeTheListOfTextPane = seeTheListPane;
    seeTheListPane.setContentType("text/plain");
    seeTheListPane.setEditable(false);
    seeTheListPane.setEnabled(true);
    seeTheListPane.setMargin(new Insets(0, 0, 0, 0));
    // initializeUI later replaces this with the HTML link message through configureMessagePaneUi.
    seeTheListPane.setText("text");
    showErrorsRow.add(seeTheListPane, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null, 1));

    JPanel tidyPanel = new JPanel();
    myClangTidyPanel = tidyPanel;
    tidyPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    optionsPanel.add(tidyPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    JBCheckBox clangTidyCheckBox = new JBCheckBox();
    myUseClangTidyViaJBCheckBox = clangTidyCheckBox;
    clangTidyCheckBox.setMargin(new Insets(4, 10, 4, 4));
    loadButtonText(clangTidyCheckBox,
                   DynamicBundle.getBundle("messages/ClangdBundle", ClangdConfigurable.class)
                     .getString("language.cpp.clangd.use.clang.tidy"));
    tidyPanel.add(clangTidyCheckBox, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));
    tidyPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
    tidyPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    JLabel inspectionsHint = myEnabledCLionInspectionsHint;
    // Placed with no visible text of its own. The inspection list was passed to
    // ContextHelpLabel.create in createCLionInspectionsHint.
    inspectionsHint.setText("");
    tidyPanel.add(inspectionsHint, new GridConstraints(0, 1, 1, 1, 0, 0, 0, 0, null, null, null));

    JPanel navigationPanel = new JPanel();
    myClangNavigationPanel = navigationPanel;
    navigationPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    optionsPanel.add(navigationPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    JBCheckBox navigationCheckBox = new JBCheckBox();
    myUseNavigationViaClangdCheckBox = navigationCheckBox;
    loadButtonText(navigationCheckBox,
                   DynamicBundle.getBundle("messages/ClangdBundle", ClangdConfigurable.class)
                     .getString("language.cpp.clangd.use.navigation"));
    navigationPanel.add(navigationCheckBox, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));
    navigationPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
    navigationPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    optionsPanel.add(new Spacer(), new GridConstraints(7, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    optionsPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, 0, 1, 6, 1, null, null, null));

    JPanel completionPanel = new JPanel();
    myClangdCompletionPanel = completionPanel;
    completionPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    optionsPanel.add(completionPanel, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    JBCheckBox completionCheckBox = new JBCheckBox();
    myClangdCompletionType = completionCheckBox;
    loadButtonText(completionCheckBox,
                   DynamicBundle.getBundle("messages/ClangdBundle", ClangdConfigurable.class)
                     .getString("language.cpp.clangd.use.code.completion.via.clangd"));
    completionPanel.add(completionCheckBox, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));

    JBCheckBox namespacesCheckBox = new JBCheckBox();
    myClangdLookupNamespacesByDefault = namespacesCheckBox;
    loadButtonText(namespacesCheckBox,
                   DynamicBundle.getBundle("messages/ClangdBundle", ClangdConfigurable.class)
                     .getString("language.cpp.clangd.lookup.completion.in.namespaces"));
    namespacesCheckBox.setToolTipText(DynamicBundle.getBundle("messages/ClangdBundle", ClangdConfigurable.class)
                                        .getString("language.cpp.clangd.lookup.completion.in.namespaces.tooltip"));
    // The namespace option sits directly under the completion check box. initializeUI controls its
    // enabled state.
    completionPanel.add(namespacesCheckBox, new GridConstraints(1, 0, 1, 1, 9, 0, 0, 0, null, null, null, 3));

    JPanel parameterInfoPanel = new JPanel();
    myClangParameterInfoPanel = parameterInfoPanel;
    parameterInfoPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    optionsPanel.add(parameterInfoPanel, new GridConstraints(5, 0, 1, 1, 0, 3, 3, 3, null, null, null));

    JBCheckBox parameterInfoCheckBox = new JBCheckBox();
    myUseParameterInfoViaClangdCheckBox = parameterInfoCheckBox;
    loadButtonText(parameterInfoCheckBox,
                   DynamicBundle.getBundle("messages/ClangdBundle", ClangdConfigurable.class)
                     .getString("language.cpp.clangd.use.parameter.info"));
    parameterInfoPanel.add(parameterInfoCheckBox, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));
    parameterInfoPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
    parameterInfoPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    JBLabel versionLabel = new JBLabel();
    myClangdVersionLabel = versionLabel;
    // Filled asynchronously by initializeUI, first with a "checking" message and then with the
    // version text.
    optionsPanel.add(versionLabel, new GridConstraints(6, 0, 1, 1, 9, 0, 2, 2, null, null, null));

    Container topPanel = new JPanel();
    topPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rootPanel.add(topPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 1, 1, null, null, null));
  }

  /**
   * Returns the same root panel as createComponent but does not call initializeUI, so the widgets
   * are not loaded from settings.
   */
  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }

  // Strips '&' markers from the text and uses the first marked character as the mnemonic
  private void loadButtonText(AbstractButton button, String text) {
    // Trace "Save && &Exit": the double ampersand is copied as one literal '&', and the next
    // marker makes 'E' the mnemonic at index 7. The resulting text is "Save & Exit".
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        // Skips the marker and examines the character after it. A lone '&' at the very end is
        // dropped, and the loop ends.
        i++;
        if (i == text.length()) {
          break;
        }
        // Only the first non-'&' character that follows a marker becomes the mnemonic. Later
        // markers are still stripped, but their characters are kept as plain text.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    button.setText(result.toString());
    // Without any marker the button keeps its plain text, and no mnemonic is set.
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
