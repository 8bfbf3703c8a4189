/*
 * Tracks sync bookkeeping as a dirty flag, a long timestamp, a retry count and a version, all
 * private behind getters and setters.
 */
package app.core.model;

public class SyncState {
    private boolean dirty;
    private long timestamp;
    /**
     * Nothing here increments retryCount or version; callers must store the new value themselves,
     * for example setRetryCount(getRetryCount() + 1).
     */
    private int retryCount;
    private int version;

    public long getTimestamp() {
        return timestamp;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getVersion() {
        return version;
    }

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean b) {
        dirty = b;
    }

    public void setTimestamp(long l) {
        timestamp = l;
    }

    public void setRetryCount(int n) {
        retryCount = n;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
