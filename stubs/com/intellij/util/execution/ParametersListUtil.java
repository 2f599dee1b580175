// Stand-in for the host platform's command-line argument splitting and joining.
package com.intellij.util.execution;

import com.intellij.execution.configurations.ParametersList;
import java.util.List;

public class ParametersListUtil {
  public static List<String> parse(String parameterString) { return ParametersList.parse(parameterString); }
  public static String join(List<String> parameters) { return ParametersList.join(parameters); }
  public static String join(String... parameters) { return ParametersList.join(List.of(parameters)); }
}
