/*
 * Keeps in-memory records of which tag ids and which screens still need to reload after local data
 * changes. Writers call notifyAllTag, notifyTagUpdate or notifyFragment. Readers poll
 * needUpdateTag, which consumes a tag's flag, and needFragment, which says true once per screen
 * name until the next notifyFragment. The lists are plain mutable lists with no locking.
 */
package sync.service

import android.text.TextUtils
import lib.framework.app.constant.Constants
import app.common.base.util.ListUtils
import app.util.date.StringUtils
import com.melvetro.list.db.Tag
import com.melvetro.list.db.TaskDBManager

object LocalDataSyncService {

    private val updatedFragmentList = mutableListOf<String>()

    private val needUpdatedTagList = mutableListOf<String>()

    private var needUpdateFragment = false

    /**
     * Queues every non-empty tag id from the database without duplicates, and adds the default tag
     * even when the database returns null or an empty list.
     */
    fun notifyAllTag() {
        TaskDBManager.instance().getAllTag()?.apply {
            if (ListUtils.isNotEmpty(this)) {
                for (tag in this) {
                    if (null != tag && StringUtils.isNotEmpty(tag.tagId)) {
                        if (!needUpdatedTagList.contains(tag.tagId)) {
                            needUpdatedTagList.add(tag.tagId)
                        }
                    }
                }
            }
        }

        if (!needUpdatedTagList.contains(Constants.TagId.DEFAULT)) {
            needUpdatedTagList.add(Constants.TagId.DEFAULT)
        }
    }

    /**
     * Starts a new round: clearing the list makes every screen report true again, while the
     * calling screen, if named, is pre-marked so it gets false.
     */
    fun notifyFragment(elseFragment: String?) {
        needUpdateFragment = true
        updatedFragmentList.clear()
        if (elseFragment != null) {
            updatedFragmentList.add(elseFragment)
        }
    }

    /**
     * Example: after notifyFragment("A"), needFragment("B") returns true and records B, a second
     * needFragment("B") returns false, and needFragment("A") returns false.
     */
    fun needFragment(fragment: String?): Boolean {
        if (fragment != null) {
            if (TextUtils.isEmpty(fragment)) {
                return false
            }
            if (!updatedFragmentList.contains(fragment)) {
                updatedFragmentList.add(fragment)
                return true
            }
        }
        return false
    }

    fun notifyTagUpdate(tagId: String?) {
        if (tagId != null) {
            if (!needUpdatedTagList.contains(tagId)) {
                needUpdatedTagList.add(tagId)
            }
            // Any tag change also queues the default tag for reload.
            if (!needUpdatedTagList.contains(Constants.TagId.DEFAULT)) {
                needUpdatedTagList.add(Constants.TagId.DEFAULT)
            }
        }
    }

    fun needUpdateTag(tagId: String?): Boolean {
        if (tagId != null) {
            if (TextUtils.isEmpty(tagId)) {
                return false
            }
            // remove returns true only when the id was queued and takes it out, so each queued id
            // is reported once.
            return needUpdatedTagList.remove(tagId)
        }
        return false
    }
}
