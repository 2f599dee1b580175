// Stand-in for the host platform's breakpoint type lookup.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.xdebugger.breakpoints.XBreakpointType;
import java.util.Arrays;
import java.util.List;

public class XBreakpointUtil {
    public static List<XBreakpointType> breakpointTypes() { return Arrays.asList(XBreakpointType.EXTENSION_POINT_NAME.getExtensions()); }
    /** The registered breakpoint type of the id, or null. */
    public static XBreakpointType<?, ?> findType(String id) {
        for (XBreakpointType type : breakpointTypes()) if (type.getId().equals(id)) return type;
        return null;
    }
}
