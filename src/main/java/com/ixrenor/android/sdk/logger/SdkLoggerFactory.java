/*
 * Hands out loggers that tag each line with the caller's simple class name, fill {} placeholders,
 * and write to the Android log while also appending to a shared session buffer. The buffer grows
 * until dumpCurrentSession logs it as one entry and starts a fresh one; that method and log both
 * lock the class, so lines never interleave.
 */
package com.ixrenor.android.sdk.logger;

import android.util.Log;

public class SdkLoggerFactory {

    private static StringBuilder session = new StringBuilder();

    public static ILogger getLogger(Class<?> aClass) {
        final String tag = aClass.getSimpleName();
        return new ILogger() {
            @Override
            public void debug(String aMessage, Object... aArgs) {
                log(Log.DEBUG, tag, aMessage, aArgs);
            }

            @Override
            public void info(String aMessage, Object... aArgs) {
                log(Log.INFO, tag, aMessage, aArgs);
            }

            @Override
            public void warn(String aMessage, Object... aArgs) {
                log(Log.WARN, tag, aMessage, aArgs);
            }

            @Override
            public void error(String aMessage, Throwable aError) {
                log(Log.ERROR, tag, aMessage + '\n' + Log.getStackTraceString(aError));
            }
        };
    }

    public static synchronized void dumpCurrentSession() {
        Log.i("SdkSession", session.toString());
        session = new StringBuilder();
    }

    /**
     * Each argument replaces the next {} in order; once placeholders run out, remaining arguments
     * follow after a space, e.g. "a {}" with 1 and 2 gives "a 1 2", while unused {} stay literal.
     */
    private static synchronized void log(int aPriority, String aTag, String aMessage, Object... aArgs) {
        StringBuilder line = new StringBuilder();
        int           from = 0;
        for (Object arg : aArgs) {
            int at = aMessage.indexOf("{}", from);
            if (at < 0) {
                line.append(aMessage.substring(from)).append(' ');
                from = aMessage.length();
            } else {
                line.append(aMessage, from, at);
                from = at + 2;
            }
            line.append(arg);
        }
        line.append(aMessage.substring(from));
        Log.println(aPriority, aTag, line.toString());
        session.append(aTag).append(": ").append(line).append('\n');
    }
}
