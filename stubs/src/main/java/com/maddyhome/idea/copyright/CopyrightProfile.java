// Stand-in for the host copyright plug-in's CopyrightProfile: a notice's text and the keyword that marks a comment as one.
package com.maddyhome.idea.copyright;

public class CopyrightProfile {
  private final String name;
  private String notice;
  private String keyword = "Copyright";

  public CopyrightProfile(String name, String notice) {
    this.name = name;
    this.notice = notice;
  }

  public String getName() { return name; }

  public String getNotice() { return notice; }

  public void setNotice(String notice) { this.notice = notice; }

  public String getKeyword() { return keyword; }

  public void setKeyword(String keyword) { this.keyword = keyword; }
}
