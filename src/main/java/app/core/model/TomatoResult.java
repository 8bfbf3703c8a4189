/*
 * Pairs a tomatoId string with a succeed flag that defaults to false.
 */
package app.core.model;

public class TomatoResult {
    private String tomatoId;
    private boolean succeed = false;

    public TomatoResult() {
    }

    public String getTomatoId() {
        return tomatoId;
    }

    public boolean getSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public void setTomatoId(String tomatoId) {
        this.tomatoId = tomatoId;
    }

    /**
     * Output begins and ends with a newline and quotes the id.
     */
    @Override
    public String toString() {
        return "\ntomatoId='" + tomatoId + '\'' +
                ", succeed=" + succeed +
                '\n';
    }

    /**
     * The first argument is stored as tomatoId, even though the parameter is named avatarId.
     */
    public TomatoResult(String avatarId, boolean succeed) {
        this.tomatoId = avatarId;
        this.succeed = succeed;
    }
}
