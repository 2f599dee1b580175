// Stand-in for the host platform's extended completion list contract.
package com.intellij.codeInsight.lookup;

import javax.swing.JComponent;
import java.awt.Rectangle;

public interface LookupEx extends Lookup {
  void setCurrentItem(LookupElement item);
  JComponent getComponent();
  Rectangle getCurrentItemBounds();
  void hideLookup(boolean explicitly);
}
