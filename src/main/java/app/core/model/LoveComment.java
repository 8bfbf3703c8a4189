package app.core.model;

/**
 * One like of a note: who liked it (id, name, head image), when, which note, and the note's
 * author.
 */
public class LoveComment {
    private int id;
    private int loveUserId;
    private String loveUserName;
    private String loveUserHead;
    private long time;
    private int noteId;
    private int authorUserId;
    private String authorUserName;
    private String authorUserHead;

    /**
     * The head image of the user who liked the note.
     */
    public String getAvatarUrl() {
        return loveUserHead;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoveUserId(int loveUserId) {
        this.loveUserId = loveUserId;
    }

    public void setLoveUserName(String loveUserName) {
        this.loveUserName = loveUserName;
    }

    public void setLoveUserHead(String loveUserHead) {
        this.loveUserHead = loveUserHead;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public void setAuthorUserId(int authorUserId) {
        this.authorUserId = authorUserId;
    }

    public void setAuthorUserName(String authorUserName) {
        this.authorUserName = authorUserName;
    }

    public void setAuthorUserHead(String authorUserHead) {
        this.authorUserHead = authorUserHead;
    }
}
