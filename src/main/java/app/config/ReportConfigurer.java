package app.config;

import org.acra.config.ConfigurationBuilderFactory;
import org.acra.config.CoreConfiguration;

import kotlin.jvm.internal.Intrinsics;

public abstract class ReportConfigurer {

    /**
     * Only checks that config is not null; the factory is unused and the result is always true.
     */
    public static boolean configure(ConfigurationBuilderFactory factory, CoreConfiguration config) {
        Intrinsics.checkNotNullParameter(config, "config");
        return true;
    }
}
