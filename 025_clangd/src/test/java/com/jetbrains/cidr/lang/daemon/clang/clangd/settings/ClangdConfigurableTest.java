package com.jetbrains.cidr.lang.daemon.clang.clangd.settings;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.RawCommandLineEditor;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.Test;
import stubs.host.Host;

import static org.junit.Assert.*;

public class ClangdConfigurableTest {
  private static <T extends Component> List<T> find(Component root, Class<T> type) {
    List<T> result = new ArrayList<>();
    if (type.isInstance(root)) result.add(type.cast(root));
    if (root instanceof Container c) for (Component child : c.getComponents()) result.addAll(find(child, type));
    return result;
  }

  private static AbstractButton box(JComponent form, String text) {
    return find(form, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
  }

  @Test
  public void pageAppliesOptionsAndShowsClangdVersion() throws Exception {
    Project project = Host.openProject(Files.createTempDirectory("clangd"));
    Configurable page = Host.<Configurable>extensions("com.intellij.projectConfigurable", project).stream()
      .filter(c -> c instanceof ClangdConfigurable).findFirst().orElseThrow();
    assertEquals("Clangd", page.getDisplayName());
    JComponent form = page.createComponent();
    page.reset();
    ClangdSettings settings = ClangdSettings.getInstance(project);

    AbstractButton completion = box(form, "Use clangd for code completion");
    AbstractButton namespaces = box(form, "Complete names from other namespaces by default");
    assertTrue(namespaces.isEnabled());
    completion.setSelected(false);
    assertFalse(namespaces.isEnabled());
    assertTrue(page.isModified());
    page.apply();
    assertEquals(ClangdSettings.CompletionType.Builtin, settings.getCompletionType());
    assertFalse(page.isModified());

    String version = null;
    for (int i = 0; i < 100 && version == null; i++) {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(() -> { });
      version = find(form, JLabel.class).stream().map(JLabel::getText).filter(t -> t != null && t.contains("clangd version: "))
        .findFirst().orElse(null);
    }
    assertNotNull("the clangd version shows (is clangd installed?)", version);
    assertTrue(version, version.matches("(?s).*clangd version: \\d+\\.\\d+.*"));
  }

  @Test
  public void flagsEditorFollowsShowErrorsAndMnemonicsAreTaken() throws Exception {
    Project project = Host.openProject(Files.createTempDirectory("clangd"));
    ClangdConfigurable page = new ClangdConfigurable(project);
    JComponent form = page.createComponent();
    AbstractButton showErrors = box(form, "Show errors and warnings from clangd");
    assertEquals('E', showErrors.getMnemonic());
    assertEquals(5, showErrors.getDisplayedMnemonicIndex());
    RawCommandLineEditor flags = find(form, RawCommandLineEditor.class).get(0);
    showErrors.setSelected(true);
    assertTrue(flags.isEnabled());
    showErrors.setSelected(false);
    assertFalse(flags.isEnabled());
    assertFalse(flags.getComponent(0).isEnabled());
  }
}
