// Stand-in for the host platform's AllIcons: the platform's icons; the host draws none, each is a blank icon.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class AllIcons {
  public static final class Actions {
    public static final Icon Close = IconLoader.getIcon("/actions/Close.svg", AllIcons.class);
    public static final Icon Copy = IconLoader.getIcon("/actions/Copy.svg", AllIcons.class);
    public static final Icon Edit = IconLoader.getIcon("/actions/Edit.svg", AllIcons.class);
  }

  public static final class CodeWithMe {
    public static final Icon CwmInvite = IconLoader.getIcon("/codeWithMe/cwmInvite.svg", AllIcons.class);
  }

  public static final class Modules {
    public static final Icon Split = IconLoader.getIcon("/modules/split.svg", AllIcons.class);
  }

  public static final class General {
    public static final Icon Add = IconLoader.getIcon("/general/Add.svg", AllIcons.class);
    public static final Icon BalloonError = IconLoader.getIcon("/general/BalloonError.svg", AllIcons.class);
    public static final Icon BalloonWarning = IconLoader.getIcon("/general/BalloonWarning.svg", AllIcons.class);
    public static final Icon Error = IconLoader.getIcon("/general/Error.svg", AllIcons.class);
    public static final Icon GearPlain = IconLoader.getIcon("/general/GearPlain.svg", AllIcons.class);
    public static final Icon InlineRefresh = IconLoader.getIcon("/general/inlineRefresh.svg", AllIcons.class);
    public static final Icon InspectionsOK = IconLoader.getIcon("/general/InspectionsOK.svg", AllIcons.class);
    public static final Icon Remove = IconLoader.getIcon("/general/Remove.svg", AllIcons.class);
    public static final Icon Warning = IconLoader.getIcon("/general/Warning.svg", AllIcons.class);
  }

  public static final class Ide {
    public static final Icon External_link_arrow = IconLoader.getIcon("/ide/external_link_arrow.svg", AllIcons.class);
  }

  public static final class Nodes {
    public static final Icon Console = IconLoader.getIcon("/nodes/Console.svg", AllIcons.class);
    public static final Icon IdeaProject = IconLoader.getIcon("/nodes/ideaProject.svg", AllIcons.class);
  }

  public static final class RunConfigurations {
    public static final Icon Application = IconLoader.getIcon("/runconfigurations/Application.svg", AllIcons.class);
    public static final Icon InvalidConfigurationLayer = IconLoader.getIcon("/runconfigurations/InvalidConfigurationLayer.svg", AllIcons.class);
    public static final Icon Wsl = IconLoader.getIcon("/runconfigurations/Wsl.svg", AllIcons.class);

    public static final class TestState {
      public static final Icon Run = IconLoader.getIcon("/runconfigurations/testState/run.svg", AllIcons.class);
      public static final Icon Run_run = IconLoader.getIcon("/runconfigurations/testState/run_run.svg", AllIcons.class);
    }
  }

  public static final class ToolbarDecorator {
    public static final Icon Export = IconLoader.getIcon("/toolbardecorator/Export.svg", AllIcons.class);
  }

  public static final class Toolwindows {
    public static final Icon ToolWindowInspection = IconLoader.getIcon("/toolwindows/toolWindowInspection.svg", AllIcons.class);
  }
}
