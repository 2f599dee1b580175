// Stand-in for the build server's service-message library (the ##teamcity[...] line format).
package jetbrains.buildServer.messages.serviceMessages;

import java.util.Map;

public class ServiceMessage {
    public static String asString(String messageName, String argument) {
        return "##teamcity[" + messageName + " '" + escape(argument) + "']";
    }

    public static String asString(String messageName, Map<String, String> attributes) {
        StringBuilder sb = new StringBuilder("##teamcity[").append(messageName);
        for (Map.Entry<String, String> e : attributes.entrySet())
            sb.append(' ').append(e.getKey()).append("='").append(escape(e.getValue())).append('\'');
        return sb.append(']').toString();
    }

    /**
     * Six characters are escaped; the library also maps U+0085, U+2028 and U+2029 to |x, |l and
     * |p, unchanged here.
     */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            switch (c) {
                case '|': sb.append("||"); break;
                case '\'': sb.append("|'"); break;
                case '\n': sb.append("|n"); break;
                case '\r': sb.append("|r"); break;
                case '[': sb.append("|["); break;
                case ']': sb.append("|]"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
