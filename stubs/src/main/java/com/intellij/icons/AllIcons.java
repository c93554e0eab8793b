// Stand-in for the host platform's AllIcons: the platform's icons; the host draws none, each is a blank icon.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class AllIcons {
  public static final class Actions {
    public static final Icon Back = IconLoader.getIcon("/actions/back.svg", AllIcons.class);
    public static final Icon Cancel = IconLoader.getIcon("/actions/cancel.svg", AllIcons.class);
    public static final Icon Help = IconLoader.getIcon("/actions/help.svg", AllIcons.class);
    public static final Icon IntentionBulb = IconLoader.getIcon("/actions/intentionBulb.svg", AllIcons.class);
    public static final Icon IntentionBulbGrey = IconLoader.getIcon("/actions/intentionBulbGrey.svg", AllIcons.class);
    public static final Icon QuickfixBulb = IconLoader.getIcon("/actions/quickfixBulb.svg", AllIcons.class);
    public static final Icon RealIntentionBulb = IconLoader.getIcon("/actions/realIntentionBulb.svg", AllIcons.class);
    public static final Icon RefactoringBulb = IconLoader.getIcon("/actions/refactoringBulb.svg", AllIcons.class);
    public static final Icon Colors = IconLoader.getIcon("/actions/Colors.svg", AllIcons.class);
    public static final Icon Compile = IconLoader.getIcon("/actions/Compile.svg", AllIcons.class);
    public static final Icon Download = IconLoader.getIcon("/actions/Download.svg", AllIcons.class);
    public static final Icon EnableNewUi = IconLoader.getIcon("/actions/EnableNewUi.svg", AllIcons.class);
    public static final Icon ForceRefresh = IconLoader.getIcon("/actions/ForceRefresh.svg", AllIcons.class);
    public static final Icon GC = IconLoader.getIcon("/actions/GC.svg", AllIcons.class);
    public static final Icon Install = IconLoader.getIcon("/actions/Install.svg", AllIcons.class);
    public static final Icon Close = IconLoader.getIcon("/actions/Close.svg", AllIcons.class);
    public static final Icon Copy = IconLoader.getIcon("/actions/Copy.svg", AllIcons.class);
    public static final Icon Edit = IconLoader.getIcon("/actions/Edit.svg", AllIcons.class);
  }

  public static final class Plugins {
    public static final Icon PluginLogo = IconLoader.getIcon("/plugins/pluginLogo.svg", AllIcons.class);
    public static final Icon Disabled = IconLoader.getIcon("/plugins/disabled.svg", AllIcons.class);
  }

  public static final class CodeWithMe {
    public static final Icon CwmInvite = IconLoader.getIcon("/codeWithMe/cwmInvite.svg", AllIcons.class);
  }

  public static final class Modules {
    public static final Icon EditFolder = IconLoader.getIcon("/modules/EditFolder.svg", AllIcons.class);
    public static final Icon Split = IconLoader.getIcon("/modules/split.svg", AllIcons.class);
  }

  public static final class Debugger {
    public static final Icon Console = IconLoader.getIcon("/debugger/console.svg", AllIcons.class);
  }

  public static final class General {
    public static final Icon ArrowDown = IconLoader.getIcon("/general/arrowDown.svg", AllIcons.class);
    public static final Icon ContextHelp = IconLoader.getIcon("/general/contextHelp.svg", AllIcons.class);
    public static final Icon InspectionsMixed = IconLoader.getIcon("/general/InspectionsMixed.svg", AllIcons.class);
    public static final Icon Settings = IconLoader.getIcon("/general/Settings.svg", AllIcons.class);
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
    public static final class Notification {
      public static final Icon PluginUpdate = IconLoader.getIcon("/ide/notification/pluginUpdate.svg", AllIcons.class);
    }

    public static final Icon External_link_arrow = IconLoader.getIcon("/ide/external_link_arrow.svg", AllIcons.class);
  }

  public static final class Gutter {
    public static final Icon ImplementedMethod = IconLoader.getIcon("/gutter/implementedMethod.svg", AllIcons.class);
    public static final Icon ImplementingMethod = IconLoader.getIcon("/gutter/implementingMethod.svg", AllIcons.class);
    public static final Icon OverridenMethod = IconLoader.getIcon("/gutter/overridenMethod.svg", AllIcons.class);
    public static final Icon OverridingMethod = IconLoader.getIcon("/gutter/overridingMethod.svg", AllIcons.class);
    public static final Icon RecursiveMethod = IconLoader.getIcon("/gutter/recursiveMethod.svg", AllIcons.class);
  }

  public static final class Nodes {
    public static final Icon Annotationtype = IconLoader.getIcon("/nodes/annotationtype.svg", AllIcons.class);
    public static final Icon EmptyNode = IconLoader.getIcon("/nodes/emptyNode.svg", AllIcons.class);
    public static final Icon Field = IconLoader.getIcon("/nodes/field.svg", AllIcons.class);
    public static final Icon Folder = IconLoader.getIcon("/nodes/folder.svg", AllIcons.class);
    public static final Icon Interface = IconLoader.getIcon("/nodes/interface.svg", AllIcons.class);
    public static final Icon Parameter = IconLoader.getIcon("/nodes/parameter.svg", AllIcons.class);
    public static final Icon ReadAccess = IconLoader.getIcon("/nodes/readAccess.svg", AllIcons.class);
    public static final Icon RwAccess = IconLoader.getIcon("/nodes/rwAccess.svg", AllIcons.class);
    public static final Icon StaticMark = IconLoader.getIcon("/nodes/staticMark.svg", AllIcons.class);
    public static final Icon Template = IconLoader.getIcon("/nodes/template.svg", AllIcons.class);
    public static final Icon Variable = IconLoader.getIcon("/nodes/variable.svg", AllIcons.class);
    public static final Icon WriteAccess = IconLoader.getIcon("/nodes/writeAccess.svg", AllIcons.class);
    public static final Icon CompiledClassesFolder = IconLoader.getIcon("/nodes/CompiledClassesFolder.svg", AllIcons.class);
    public static final Icon TestSourceFolder = IconLoader.getIcon("/nodes/testSourceFolder.svg", AllIcons.class);
    public static final Icon PpLib = IconLoader.getIcon("/nodes/PpLib.svg", AllIcons.class);
    public static final Icon PpLibFolder = IconLoader.getIcon("/nodes/PpLibFolder.svg", AllIcons.class);
    public static final Icon Related = IconLoader.getIcon("/nodes/Related.svg", AllIcons.class);
    public static final Icon Console = IconLoader.getIcon("/nodes/Console.svg", AllIcons.class);
    public static final Icon IdeaProject = IconLoader.getIcon("/nodes/ideaProject.svg", AllIcons.class);
    public static final Icon Project = IconLoader.getIcon("/nodes/project.svg", AllIcons.class);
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
    public static final Icon ToolWindowProject = IconLoader.getIcon("/toolwindows/toolWindowProject.svg", AllIcons.class);
    public static final Icon ToolWindowBuild = IconLoader.getIcon("/toolwindows/ToolWindowBuild.svg", AllIcons.class);
    public static final Icon ToolWindowInspection = IconLoader.getIcon("/toolwindows/toolWindowInspection.svg", AllIcons.class);
  }

  public static final class FileTypes {
    public static final Icon Text = IconLoader.getIcon("/fileTypes/text.svg", AllIcons.class);
    public static final Icon Config = IconLoader.getIcon("/filetypes/Config.svg", AllIcons.class);
  }

  public static final class Hierarchy {
    public static final Icon Subtypes = IconLoader.getIcon("/hierarchy/Subtypes.svg", AllIcons.class);
  }

  public static final class Javaee {
    public static final Icon PersistenceEntity = IconLoader.getIcon("/javaee/PersistenceEntity.svg", AllIcons.class);
  }

  public static final class Scope {
    public static final Icon Tests = IconLoader.getIcon("/scope/Tests.svg", AllIcons.class);
  }

  public static final class Vcs {
    public static final Icon Remove = IconLoader.getIcon("/vcs/Remove.svg", AllIcons.class);
  }
}
