/*
 * Maps sync records between the local database entity and two server-facing shapes, and edits the
 * per-item finish list that the local record keeps as a JSON string. convertToLocal turns the
 * server's lists into JSON strings. convertToServer parses the finish string back into a list,
 * while convertRequestToServer passes the string through unchanged. The three finish-item helpers
 * each call convertToServer to get a freshly parsed list, look for a matching item and update,
 * read or append it. The two mutating helpers then serialize the list back into finishItemStr and
 * set the record's action to MODIFY.
 */
package app.sync.model

import lib.framework.app.constant.Constants
import app.common.base.util.ListUtils
import com.melvetro.list.db.SyncRecord
import com.melvetro.list.moudle.me.sync.ServerRequestSyncRecord
import com.melvetro.list.moudle.me.sync.ServerSyncRecord
import toast.JsonUtils

object SyncRecordConverter {
    /**
     * Returns null for a null record. The twelfth argument is always null and the fourteenth an
     * empty string, and the finish items are parsed out of finishItemStr.
     */
    fun convertToServer(record: SyncRecord?): ServerSyncRecord? {
        if (null == record) return null
        return ServerSyncRecord(
            record.action,
            record.uuid,
            record.schId,
            record.name,
            record.lis_description,
            record.lis_priority,
            record.tag,
            record.day_type,
            record.day_value,
            record.remind_time,
            record.repeat_cycle,
            null,
            record.subTaskStr,
            "",
            record.lis_sort,
            JsonUtils.fromJsonList(
                record.finishItemStr,
                SyncRecord.SyncRecordFinishItem::class.java
            )
        )
    }

    /**
     * Same field mapping as convertToServer, except that finishItemStr is passed on as the raw
     * JSON string instead of a parsed list.
     */
    fun convertRequestToServer(record: SyncRecord?): ServerRequestSyncRecord? {
        if (null == record) return null
        return ServerRequestSyncRecord(
            record.action,
            record.uuid,
            record.schId,
            record.name,
            record.lis_description,
            record.lis_priority,
            record.tag,
            record.day_type,
            record.day_value,
            record.remind_time,
            record.repeat_cycle,
            null,
            record.subTaskStr,
            "",
            record.lis_sort,
            record.finishItemStr
        )
    }

    /**
     * Reverse mapping: the server's sub-task list and finish list are serialized into JSON
     * strings, and day_value and remind_time are asserted non-null, so a server record lacking
     * either throws NullPointerException.
     */
    fun convertToLocal(record: ServerSyncRecord?): SyncRecord? {
        if (null == record) return null
        val local = SyncRecord()
        local.action = record.action
        local.uuid = record.uuid
        local.schId = record.schId
        local.name = record.name
        local.lis_description = record.lis_description
        local.lis_priority = record.lis_priority
        local.tag = record.tag
        local.day_type = record.day_type
        local.day_value = record.day_value!!
        local.remind_time = record.remind_time!!
        local.repeat_cycle = record.repeat_cycle
        local.subTaskStr = JsonUtils.toJson(
            record.dolist
        )
        local.lis_sort = record.lis_sort
        local.finishItemStr = JsonUtils.toJson(
            record.lis_finish_object
        )
        return local
    }

    /**
     * Returns the status of the finish entry matching tempFinishItem, or 0 when the record is
     * null, has no finish items or has no matching entry.
     */
    fun getTaskFinishStatusByItem(
        record: SyncRecord?,
        tempFinishItem: SyncRecord.SyncRecordFinishItem
    ): Int {
        val syncRecord = convertToServer(record)
        var list = syncRecord?.lis_finish_object
        // A null or empty parsed list is replaced by a new empty list, so the contains check below
        // simply fails.
        if (!ListUtils.isNotEmpty(list)) {
            list = ArrayList()
        }
        // contains relies on the finish item type's equality to decide that a match exists; the
        // loop then picks the entry by id.
        if (list?.contains(tempFinishItem) == true) {
            for (finishItem in list) {
                if (finishItem.id == tempFinishItem.id) {
                    finishItem.dolist = tempFinishItem.dolist
                    return finishItem.status
                }
            }
        }
        return 0
    }

    /**
     * An existing matching entry takes tempFinishItem's dolist and a status of 1 or 0; otherwise
     * tempFinishItem itself gets that status and is appended. Example: taskFinish true on a record
     * with no finish items leaves finishItemStr holding just that item with status 1.
     */
    fun convertSyncRecordWithSubTask(
        record: SyncRecord?,
        tempFinishItem: SyncRecord.SyncRecordFinishItem,
        taskFinish: Boolean
    ) {
        val syncRecord = convertToServer(record)
        var list = syncRecord?.lis_finish_object
        if (!ListUtils.isNotEmpty(list)) {
            list = ArrayList()
        }
        if (list?.contains(tempFinishItem) == true) { //原有id item直接替换,否则新增
            for (finishItem in list) {
                if (finishItem.id == tempFinishItem.id) {
                    finishItem.dolist = tempFinishItem.dolist
                    finishItem.status = if (taskFinish) 1 else 0
                }
            }
        } else {
            //列表为null,或者列表中的item没有当前id item
            tempFinishItem.status = if (taskFinish) 1 else 0
            list?.add(tempFinishItem)
        }
        //更新record
        record?.action = Constants.SyncAction.MODIFY

        // The list was parsed from the string, so without this write-back the edits above would
        // not reach the record.
        record?.finishItemStr = JsonUtils.toJson(
            list
        )
    }

    /**
     * Copies tempFinishItem's status onto the matching entry and returns that entry's sub-tasks.
     * When no entry matches, tempFinishItem is appended and an empty list is returned. Like
     * convertSyncRecordWithSubTask, it rewrites finishItemStr and sets MODIFY.
     */
    fun convertSyncRecordWithFinishTime(
        record: SyncRecord?,
        tempFinishItem: SyncRecord.SyncRecordFinishItem
    ): List<SyncRecord.SyncSubTask> {
        val syncRecord = convertToServer(record)
        var list = syncRecord?.lis_finish_object
        if (!ListUtils.isNotEmpty(list)) {
            list = ArrayList()
        }
        val subTaskList: MutableList<SyncRecord.SyncSubTask> = ArrayList()
        if (list?.contains(tempFinishItem) == true) { //原有id item直接替换,否则新增
            for (finishItem in list) {
                if (finishItem.id == tempFinishItem.id) {
                    finishItem.status = tempFinishItem.status
                    // An entry without sub-tasks adds nothing, so the result can be empty even
                    // when a match is found.
                    if (ListUtils.isNotEmpty(
                            finishItem.dolist
                        )
                    ) {
                        subTaskList.addAll(
                            finishItem.dolist
                        )
                    }
                }
            }
        } else {
            //列表为null,或者列表中的item没有当前id item
            list?.add(tempFinishItem)
        }
        //更新record
        record?.action = Constants.SyncAction.MODIFY

        record?.finishItemStr = JsonUtils.toJson(
            list
        )
        return subTaskList
    }
}
