/*
 * Serializable type that reports through isEnabled whether it is on.
 */
package app.config;

import java.io.Serializable;

public interface Toggleable extends Serializable {
    boolean isEnabled();
}
