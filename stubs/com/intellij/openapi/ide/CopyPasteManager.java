// Stand-in for the host platform's clipboard access.
package com.intellij.openapi.ide;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class CopyPasteManager {
    private static final CopyPasteManager ourInstance = new CopyPasteManager();
    private Transferable myContents;

    public static CopyPasteManager getInstance() { return ourInstance; }

    /**
     * Unlike the platform's manager, this keeps no paste history and tells no listeners; when
     * headless it only holds the content in memory.
     */
    public void setContents(Transferable content) {
        myContents = content;
        if (!GraphicsEnvironment.isHeadless()) Toolkit.getDefaultToolkit().getSystemClipboard().setContents(content, null);
    }

    public Transferable getContents() {
        if (!GraphicsEnvironment.isHeadless()) {
            try { return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null); } catch (IllegalStateException ignored) { }
        }
        return myContents;
    }

    @SuppressWarnings("unchecked")
    public <T> T getContents(DataFlavor flavor) {
        Transferable contents = getContents();
        try { return contents != null && contents.isDataFlavorSupported(flavor) ? (T) contents.getTransferData(flavor) : null; }
        catch (Exception e) { return null; }
    }
}
