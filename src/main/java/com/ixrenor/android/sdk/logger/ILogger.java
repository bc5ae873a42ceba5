/*
 * Logging contract with four levels; the first three fill message arguments, error takes a
 * throwable.
 */
package com.ixrenor.android.sdk.logger;

public interface ILogger {

    void debug(String aMessage, Object... aArgs);

    void info(String aMessage, Object... aArgs);

    void warn(String aMessage, Object... aArgs);

    void error(String aMessage, Throwable aError);
}
