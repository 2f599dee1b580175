// Stand-in for the host platform's command-line parameter list.
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ParametersList {
  private final List<String> myParameters = new ArrayList<>();

  public void add(String parameter) { myParameters.add(parameter); }
  public void addAt(int index, String parameter) { myParameters.add(index, parameter); }
  public void addAll(String... parameters) { myParameters.addAll(Arrays.asList(parameters)); }
  public void addAll(Collection<String> parameters) { myParameters.addAll(parameters); }
  public void clearAll() { myParameters.clear(); }
  public String get(int index) { return myParameters.get(index); }
  public int size() { return myParameters.size(); }
  public boolean hasParameter(String parameter) { return myParameters.contains(parameter); }
  public List<String> getList() { return new ArrayList<>(myParameters); }
  public String[] getArray() { return myParameters.toArray(new String[0]); }
  public String getParametersString() { return join(myParameters); }
  public void addParametersString(String parameters) { if (parameters != null) myParameters.addAll(parse(parameters)); }
  public void defineProperty(String name, String value) { myParameters.add("-D" + name + "=" + value); }

  /** Splits a string at spaces outside double quotes; quotes are dropped. */
  public static List<String> parse(String string) {
    List<String> result = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false, any = false;
    // Backslashes get no special treatment here, so a backslash before a quote does not escape it;
    // the platform's parser treats such a backslash as an escape.
    for (char c : string.toCharArray()) {
      if (c == '"') { inQuotes = !inQuotes; any = true; }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (any) { result.add(current.toString()); current.setLength(0); any = false; }
      }
      else { current.append(c); any = true; }
    }
    if (any) result.add(current.toString());
    return result;
  }

  public static String join(List<String> parameters) {
    StringBuilder sb = new StringBuilder();
    for (String p : parameters) {
      if (sb.length() > 0) sb.append(' ');
      sb.append(p.isEmpty() || p.contains(" ") || p.contains("\t") ? "\"" + p + "\"" : p);
    }
    return sb.toString();
  }

  @Override public String toString() { return myParameters.toString(); }
}
