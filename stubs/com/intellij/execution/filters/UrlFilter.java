// Stand-in for the host platform's filter that links URLs in console lines.
package com.intellij.execution.filters;

import com.intellij.ide.BrowserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlFilter implements Filter {
  private static final Pattern URL = Pattern.compile("\\b(https?|file)://[^\\s\"'<>]+");

  @Override
  public Result applyFilter(String line, int entireLength) {
    int lineStart = entireLength - line.length();
    List<ResultItem> items = new ArrayList<>();
    Matcher m = URL.matcher(line);
    while (m.find()) {
      String url = m.group();
      items.add(new ResultItem(lineStart + m.start(), lineStart + m.end(), project -> BrowserUtil.browse(url)));
    }
    return items.isEmpty() ? null : new Result(items);
  }
}
