// Stand-in for the host platform's debugger settings manager.
package com.intellij.xdebugger.impl.settings;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.xdebugger.settings.XDebuggerSettings;
import org.jdom.Element;

/** Keeps the data view settings, and stores the state of every registered debugger's settings in the config folder. */
@State(name = "XDebuggerSettings", storages = @Storage("debugger.xml"))
public class XDebuggerSettingManagerImpl implements PersistentStateComponent<Element> {
    private final XDebuggerDataViewSettings myDataViewSettings = new XDebuggerDataViewSettings();
    public static XDebuggerSettingManagerImpl getInstanceImpl() { return ApplicationManager.getApplication().getComponent(XDebuggerSettingManagerImpl.class); }
    public XDebuggerDataViewSettings getDataViewSettings() { return myDataViewSettings; }

    @Override
    public Element getState() {
        // Only each debugger's own settings bean is written, so the data view settings, such as
        // showing values inline, are not saved, unlike the platform's manager, which keeps them in
        // its state too.
        Element state = new Element("state");
        for (XDebuggerSettings<?> settings : XDebuggerSettings.EXTENSION_POINT.getExtensions()) {
            Object bean = settings.getState();
            if (bean == null) continue;
            Element debugger = new Element("debugger").setAttribute("id", settings.getId());
            XmlSerializer.serializeInto(bean, debugger);
            state.addContent(debugger);
        }
        return state;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadState(Element state) {
        for (XDebuggerSettings settings : XDebuggerSettings.EXTENSION_POINT.getExtensions()) {
            for (Object o : state.getChildren("debugger")) {
                Element debugger = (Element)o;
                if (!settings.getId().equals(debugger.getAttributeValue("id"))) continue;
                Object bean = settings.getState();
                XmlSerializer.deserializeInto(bean, debugger);
                settings.loadState(bean);
            }
        }
    }
}
