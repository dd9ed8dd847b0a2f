// Stand-in for the Smaato SOMA SDK's Debugger (com.smaato.soma is not served). It only keeps the
// settings; the stand-in reports nothing.
package com.smaato.soma.debug;

public class Debugger {
    public static boolean enableCrashReporting = true;
    private static int debugMode;

    public static void setDebugMode(int mode) {
        debugMode = mode;
    }

    public static int getDebugMode() {
        return debugMode;
    }
}
