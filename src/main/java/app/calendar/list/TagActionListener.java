package app.calendar.list;

import com.melvetro.list.db.Tag;

/**
 * Tells the tag tabs of MainFragment that TaskDBManager added (toggled on), removed or selected a
 * tag. TaskDBManager may call it from its worker thread.
 */
public interface TagActionListener {
    void onTagToggled(Tag tag, boolean isSelect);

    void onTagClicked(Tag tag);

    void onTagDeleted(Tag tag);
}
