// Stand-in for the host platform's drop target that also takes drags from outside the IDE (files from a file manager).
package com.intellij.ide.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public interface DnDNativeTarget extends DnDTarget {
  class EventInfo {
    private final Transferable myTransferable;

    public EventInfo(Transferable transferable) { myTransferable = transferable; }

    public Transferable getTransferable() { return myTransferable; }
    public DataFlavor[] getFlavors() { return myTransferable.getTransferDataFlavors(); }
  }
}
