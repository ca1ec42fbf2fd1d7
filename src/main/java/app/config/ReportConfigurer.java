package app.config;

import org.acra.config.ConfigurationBuilderFactory;

import support.ChannelIdHelper;

public abstract class ReportConfigurer {

    /**
     * Only registers the config; the factory is unused and the result is always true.
     */
    public static boolean configure(ConfigurationBuilderFactory factory, Config config) {
        ChannelIdHelper.register(config);
        return true;
    }
}
