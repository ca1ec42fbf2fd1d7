/*
 * Holds a fixed level of 0 and obtains a logger named after this class when the class loads.
 */
package app.collections;

import java.util.logging.Logger;

public abstract class LogConfig
{
    public static final int level = 0;
    static {
        Logger.getLogger(LogConfig.class.getName());
    }
}
