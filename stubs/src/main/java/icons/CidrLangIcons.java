// Stand-in for another plug-in's icon holder CidrLangIcons: the host draws no icons, each is a blank icon.
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class CidrLangIcons {
  public static final class FileTypes {
    public static final Icon C = IconLoader.getIcon("/icons/FileTypes/C.svg", CidrLangIcons.class);
    public static final Icon Cpp = IconLoader.getIcon("/icons/FileTypes/Cpp.svg", CidrLangIcons.class);
    public static final Icon H = IconLoader.getIcon("/icons/FileTypes/H.svg", CidrLangIcons.class);
  }

  public static final Icon AssocFile = IconLoader.getIcon("/icons/AssocFile.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantClass = IconLoader.getIcon("/icons/CodeAssistantClass.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantClassExtension = IconLoader.getIcon("/icons/CodeAssistantClassExtension.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantEnum = IconLoader.getIcon("/icons/CodeAssistantEnum.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantEnumConst = IconLoader.getIcon("/icons/CodeAssistantEnumConst.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantField = IconLoader.getIcon("/icons/CodeAssistantField.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantFunction = IconLoader.getIcon("/icons/CodeAssistantFunction.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantFunctionInvocation = IconLoader.getIcon("/icons/CodeAssistantFunctionInvocation.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantGlobal = IconLoader.getIcon("/icons/CodeAssistantGlobal.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantLocal = IconLoader.getIcon("/icons/CodeAssistantLocal.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantMacro = IconLoader.getIcon("/icons/CodeAssistantMacro.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantNamespace = IconLoader.getIcon("/icons/CodeAssistantNamespace.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantOperator = IconLoader.getIcon("/icons/CodeAssistantOperator.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantParameter = IconLoader.getIcon("/icons/CodeAssistantParameter.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantStruct = IconLoader.getIcon("/icons/CodeAssistantStruct.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantType = IconLoader.getIcon("/icons/CodeAssistantType.svg", CidrLangIcons.class);
  public static final Icon CodeAssistantUnion = IconLoader.getIcon("/icons/CodeAssistantUnion.svg", CidrLangIcons.class);
  public static final Icon GutterMultiArrows = IconLoader.getIcon("/icons/GutterMultiArrows.svg", CidrLangIcons.class);

}
