// Stand-in for the C/C++ language engine's code samples shown in settings previews: a plain sample per page, its
// highlighting tags as the colour page expects.
package com.jetbrains.cidr.lang.settings;

public final class CidrCodeStylePreview {
  private CidrCodeStylePreview() { }

  public static String getCodeSample(String pageName, String extension) {
    return "#include <vector>\n" +
           "/**\n     * <cd_comment_tag>@param</cd_comment_tag> <cd_comment_tag_val>A</cd_comment_tag_val> {$SEMANTIC_DEMO}\n */\n" +
           "using namespace <ns>std</ns>;\n\n" +
           "<struct>struct</struct> <cls>Point</cls> { int <sfield>x</sfield>, <sfield>y</sfield>; };\n\n" +
           "int <gvar>counter</gvar> = 0;\n\n" +
           "int <fun_decl>sum</fun_decl>(const <cls>std::vector</cls><int>& <par>values</par>) {\n" +
           "  int <lvar>total</lvar> = 0;\n" +
           "  for (int <lvar>v</lvar> : <par>values</par>) <lvar>total</lvar> += <lvar>v</lvar>;\n" +
           "  return <lvar>total</lvar>;\n}\n";
  }
}
