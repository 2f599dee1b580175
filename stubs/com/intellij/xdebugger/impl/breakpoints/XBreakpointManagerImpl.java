// Stand-in for the host platform's breakpoint manager implementation.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.AppTopics;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.xdebugger.breakpoints.*;
import org.jdom.Element;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XBreakpointManagerImpl implements XBreakpointManager {
    private final List<XBreakpoint<?>> myBreakpoints = new CopyOnWriteArrayList<>();
    private final List<XBreakpointListener<XBreakpoint<?>>> myListeners = new CopyOnWriteArrayList<>();
    final Project myProject;

    /** As the host's, a line breakpoint is marked again in its file's document whenever that document is read (anew or again). */
    public XBreakpointManagerImpl(Project project) {
        myProject = project;
        project.getMessageBus().connect(project).subscribe(AppTopics.FILE_DOCUMENT_SYNC, new FileDocumentManagerListener() {
            public void fileContentLoaded(VirtualFile file, Document document) { fileContentReloaded(file, document); }
            public void fileContentReloaded(VirtualFile file, Document document) {
                for (XBreakpoint<?> b : myBreakpoints) if (b instanceof XLineBreakpoint && ((XLineBreakpoint<?>) b).getFileUrl().equals(file.getUrl())) ((XBreakpointBase<?>) b).updateUI();
            }
        });
    }

    public <T extends XBreakpointProperties> XBreakpoint<T> addBreakpoint(XBreakpointType<XBreakpoint<T>, T> type, T properties) {
        return add(new XBreakpointBase<>(this, type, properties));
    }
    public <T extends XBreakpointProperties> XLineBreakpoint<T> addLineBreakpoint(XLineBreakpointType<T> type, String fileUrl, int line, T properties) {
        return add(new XLineBreakpointImpl<>(this, type, fileUrl, line, properties));
    }
    private <B extends XBreakpointBase<?>> B add(B breakpoint) {
        myBreakpoints.add(breakpoint);
        breakpoint.updateUI();
        for (XBreakpointListener<XBreakpoint<?>> l : myListeners) l.breakpointAdded(breakpoint);
        return breakpoint;
    }
    public void removeBreakpoint(XBreakpoint<?> breakpoint) {
        if (!myBreakpoints.remove(breakpoint)) return;
        ((XBreakpointBase<?>) breakpoint).dispose();
        for (XBreakpointListener<XBreakpoint<?>> l : myListeners) l.breakpointRemoved(breakpoint);
    }
    void fireChanged(XBreakpointBase<?> breakpoint) {
        if (!myBreakpoints.contains(breakpoint)) return;
        breakpoint.updateUI();
        for (XBreakpointListener<XBreakpoint<?>> l : myListeners) l.breakpointChanged(breakpoint);
    }
    public XBreakpoint<?>[] getAllBreakpoints() { return myBreakpoints.toArray(new XBreakpoint<?>[0]); }
    @SuppressWarnings("unchecked")
    public <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(Class<? extends XBreakpointType<B, ?>> typeClass) {
        List<B> result = new ArrayList<>();
        for (XBreakpoint<?> b : myBreakpoints) if (typeClass.isInstance(b.getType())) result.add((B) b);
        return result;
    }
    @SuppressWarnings("unchecked")
    public <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(XBreakpointType<B, ?> type) {
        List<B> result = new ArrayList<>();
        for (XBreakpoint<?> b : myBreakpoints) if (b.getType() == type) result.add((B) b);
        return result;
    }
    public void addBreakpointListener(XBreakpointListener<XBreakpoint<?>> listener) { myListeners.add(listener); }
    public void addBreakpointListener(XBreakpointListener<XBreakpoint<?>> listener, Disposable parentDisposable) {
        myListeners.add(listener);
        Disposer.register(parentDisposable, () -> myListeners.remove(listener));
    }
    public <P extends XBreakpointProperties> XLineBreakpoint<P> findBreakpointAtLine(XLineBreakpointType<P> type, com.intellij.openapi.vfs.VirtualFile file, int line) {
        for (XLineBreakpoint<P> breakpoint : getBreakpoints(type)) if (breakpoint.getLine() == line && breakpoint.getFileUrl().equals(file.getUrl())) return breakpoint;
        return null;
    }

    /** The breakpoints as the project's workspace keeps them: each with its type, enabled state, suspend policy, condition and its properties' state. */
    public Element getState() {
        Element breakpoints = new Element("breakpoints");
        for (XBreakpoint<?> breakpoint : myBreakpoints) {
            // Only the condition is written here, not the log-message flag or log expression, and
            // loadState reads neither back, so those settings do not survive a save and load. The
            // platform's manager keeps them with the rest of the breakpoint's state.
            Element element = new Element(breakpoint instanceof XLineBreakpoint ? "line-breakpoint" : "breakpoint").setAttribute("type", breakpoint.getType().getId())
                .setAttribute("enabled", String.valueOf(breakpoint.isEnabled())).setAttribute("suspend", breakpoint.getSuspendPolicy().name());
            if (breakpoint instanceof XLineBreakpoint) {
                element.addContent(new Element("url").setText(((XLineBreakpoint<?>) breakpoint).getFileUrl()));
                element.addContent(new Element("line").setText(String.valueOf(((XLineBreakpoint<?>) breakpoint).getLine())));
            }
            Object properties = breakpoint.getProperties() == null ? null : breakpoint.getProperties().getState();
            if (properties != null) {
                Element propertiesElement = new Element("properties");
                XmlSerializer.serializeInto(properties, propertiesElement);
                element.addContent(propertiesElement);
            }
            if (breakpoint.getConditionExpression() != null) element.addContent(new Element("condition").setAttribute("expression", breakpoint.getConditionExpression().getExpression()));
            breakpoints.addContent(element);
        }
        return new Element("breakpoint-manager").addContent(breakpoints);
    }

    /** Adds the breakpoints kept in the state, of the registered types, with their properties loaded from their kept state. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadState(Element state) {
        Element breakpoints = state == null ? null : state.getChild("breakpoints");
        if (breakpoints == null) return;
        for (Object o : breakpoints.getChildren()) {
            Element element = (Element) o;
            XBreakpointType type = XBreakpointUtil.findType(element.getAttributeValue("type"));
            if (type == null) continue;
            XBreakpointProperties properties = type.createProperties();
            Object propertiesState = properties == null ? null : properties.getState();
            if (propertiesState != null && element.getChild("properties") != null) properties.loadState(XmlSerializer.deserialize(element.getChild("properties"), propertiesState.getClass()));
            XBreakpointBase<?> breakpoint = type instanceof XLineBreakpointType && "line-breakpoint".equals(element.getName())
                ? new XLineBreakpointImpl<>(this, (XLineBreakpointType) type, element.getChildText("url"), Integer.parseInt(element.getChildText("line")), properties)
                : new XBreakpointBase<>(this, type, properties);
            breakpoint.setEnabled(Boolean.parseBoolean(element.getAttributeValue("enabled", "true")));
            breakpoint.setSuspendPolicy(SuspendPolicy.valueOf(element.getAttributeValue("suspend", SuspendPolicy.ALL.name())));
            if (element.getChild("condition") != null) breakpoint.setCondition(element.getChild("condition").getAttributeValue("expression"));
            add(breakpoint);
        }
    }
}
