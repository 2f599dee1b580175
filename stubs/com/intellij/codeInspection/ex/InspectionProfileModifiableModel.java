// Stand-in for the host platform's editable copy of an inspection profile, committed back to its source.
package com.intellij.codeInspection.ex;

public class InspectionProfileModifiableModel extends InspectionProfileImpl {
  private final InspectionProfileImpl mySource;

  public InspectionProfileModifiableModel(InspectionProfileImpl source) {
    super(source.getName());
    mySource = source;
    myTools.addAll(source.myTools);
    myToolSettings.putAll(source.myToolSettings);
  }

  public InspectionProfileImpl getSource() { return mySource; }

  public void commit() {
    mySource.setName(getName());
    mySource.myTools.clear();
    mySource.myTools.addAll(myTools);
    mySource.myToolSettings.clear();
    mySource.myToolSettings.putAll(myToolSettings);
  }
}
