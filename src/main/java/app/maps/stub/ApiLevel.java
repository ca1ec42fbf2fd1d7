/*
 * Enumerates two API levels, with LEGACY marked deprecated beside LATEST.
 */
package app.maps.stub;

public enum ApiLevel {
    @Deprecated LEGACY,
    LATEST,
}
