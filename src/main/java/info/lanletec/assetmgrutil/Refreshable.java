package info.lanletec.assetmgrutil;

/**
 * Implemented by a screen whose shown records can be reloaded on request.
 */
public interface Refreshable {
    void refresh();
}
