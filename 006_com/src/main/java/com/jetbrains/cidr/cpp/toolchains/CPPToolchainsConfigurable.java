/*
 * Backs the toolchain settings page with a CPPToolchainsPanel that is built lazily; isModified,
 * apply and reset then work through it against the shared CPPToolchains instance. A toolchain can
 * be chosen before the page exists. That choice is held as an index and given to the panel when it
 * is built, and later choices go straight to the panel. An application-wide flag records that the
 * page has been built at least once.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.util.messages.Topic;
import com.jetbrains.cidr.cpp.ToolchainsBundle;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * Settings page for editing toolchains; wraps a CPPToolchainsPanel.
 */
public final class CPPToolchainsConfigurable implements SearchableConfigurable, Configurable.NoScroll, Disposable {
  /**
   * Message bus topic for Listener events raised by the toolchain editor.
   */
  public static final Topic<Listener> TOPIC = Topic.create("Toolchain editor topic", Listener.class);

  public interface Listener {
    void toolchainsChanged(@NotNull List<CPPToolchains.Toolchain> newToolchains, @NotNull List<Pair<String, String>> renamedToolchains);

    void toolchainRenamed(int index, @NotNull String newName);

    void toolchainsApplied() throws ConfigurationException;
  }

  /**
   * Key of the persisted flag that is set the first time the page's component is built.
   */
  private static final String HAD_INITIAL_CONFIG = "clion.initialConfigPerformed";

  @NonNls
  public static final String ID = "CPPToolchains";
  private int myPreselectedToolchain;
  private CPPToolchainsPanel myPanel;

  @Override
  @NotNull
  public String getId() {
    return ID;
  }
  @Override
  @Nls
  public String getDisplayName() {
    return getName();
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "reference.settings.cl.toolchains";
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    // The panel is built once per UI lifetime, and the preselected index is read only here, so
    // changing it after this point has no effect.
    if (myPanel == null) {
      myPanel = new CPPToolchainsPanel(this, myPreselectedToolchain);
      myPanel.autoRecheckWithApplication();
      markHadInitialConfiguration();
    }
    return myPanel;
  }

  public static void markHadInitialConfiguration() {
    PropertiesComponent.getInstance().setValue(HAD_INITIAL_CONFIG, true);
  }
  public static boolean hadInitialConfiguration() {
    return PropertiesComponent.getInstance().getBoolean(HAD_INITIAL_CONFIG);
  }

  @Nullable
  public CPPToolchainsPanel getPanelIfInitialized() {
    return myPanel;
  }

  @Override
  public boolean isModified() {
    return myPanel.isModified(CPPToolchains.getInstance());
  }

  @Override
  public void apply() throws ConfigurationException {
    myPanel.apply(CPPToolchains.getInstance(), false);
  }

  @Override
  public void reset() {
    if (myPanel != null) myPanel.reset(CPPToolchains.getInstance());
  }

  @Override
  public void disposeUIResources() {
    // Disposes this configurable and anything registered under it, then clears the panel so that
    // the next createComponent builds a fresh one.
    Disposer.dispose(this);
    myPanel = null;
  }

  @Override
  public void dispose() {
  }

  public void setPreselectedToolchain(int preselectedToolchain) {
    myPreselectedToolchain = preselectedToolchain;
  }

  /**
   * Stores the index of the first toolchain whose name matches exactly; a null or unknown name
   * leaves the previous index unchanged.
   */
  private void setPreselectedToolchainName(@Nullable String toolchainName) {
    if (toolchainName == null) return;

    final List<CPPToolchains.Toolchain> toolchains = CPPToolchains.getInstance().getToolchains();
    for (int i = 0; i < toolchains.size(); i++) {
      final CPPToolchains.Toolchain t = toolchains.get(i);
      if (t.getName().equals(toolchainName)) {
        myPreselectedToolchain = i;
        break;
      }
    }
  }

  /**
   * Forwards to the live panel when one exists; otherwise it records the choice for the panel
   * still to be built.
   */
  public void setSelectedToolchain(@Nullable String toolchainName) {
    if (myPanel != null) myPanel.selectToolchain(toolchainName);
    else setPreselectedToolchainName(toolchainName);
  }

  @NlsContexts.ConfigurableName
  public static String getName() {
    return ToolchainsBundle.message("cpp.toolchains");
  }
}
