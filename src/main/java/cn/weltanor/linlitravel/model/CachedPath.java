/*
 * Pairs a path string with whether it is cached. The only constructor always overwrites the
 * field's false default.
 */
package cn.weltanor.linlitravel.model;

public class CachedPath {
    String path;
    boolean cached = false;

    public CachedPath(String path, boolean cached) {
        this.path = path;
        this.cached = cached;
    }

    public String getPath() {
        return path;
    }

    public boolean isCached() {
        return cached;
    }
}
