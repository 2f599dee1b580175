// Stand-in for the host platform's context of a parameter info hint being updated.
package com.intellij.lang.parameterInfo;

public interface UpdateParameterInfoContext extends ParameterInfoContext {
  void setCurrentParameter(int index);

  void setHighlightedParameter(Object parameter);

  void setUIComponentEnabled(int index, boolean enabled);

  int getParameterListStart();

  Object[] getObjectsToView();
}
