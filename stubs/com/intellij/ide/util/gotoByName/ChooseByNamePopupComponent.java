// Stand-in for the host platform's goto-by-name component contract: how a choice is reported.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.application.ModalityState;

public interface ChooseByNamePopupComponent {
  void invoke(Callback callback, ModalityState modalityState, boolean allowMultipleSelection);

  abstract class Callback {
    public abstract void elementChosen(Object element);
    public void onClose() { }
  }
}
