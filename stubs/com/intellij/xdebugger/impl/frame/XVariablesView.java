// Stand-in for the host platform's variables view and its inline values.
package com.intellij.xdebugger.impl.frame;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class XVariablesView {
    public static class InlineVariablesInfo {
        private static final Map<XDebugSession, InlineVariablesInfo> ourInfos = new WeakHashMap<>();
        private final Map<VirtualFile, List<XValueNodeImpl>> myNodes = new java.util.HashMap<>();

        public static synchronized InlineVariablesInfo get(XDebugSession session) {
            return session == null ? null : ourInfos.computeIfAbsent(session, s -> new InlineVariablesInfo());
        }
        public synchronized void put(VirtualFile file, XSourcePosition position, XValueNodeImpl node, long timestamp) {
            myNodes.computeIfAbsent(file, f -> new ArrayList<>()).add(node);
        }
        public synchronized List<XValueNodeImpl> get(VirtualFile file) { return myNodes.getOrDefault(file, new ArrayList<>()); }
    }
}
