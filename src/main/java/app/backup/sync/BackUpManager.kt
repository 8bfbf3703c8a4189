/*
 * Keeps the signed-in user's schedule records in line with the server's ScheduleApi, in both
 * directions. Uploads read SyncRecord rows from the local database and send each row with a
 * blocking execute() call through MessageSender. After SUCCESS_CODE, the row is marked UPLOADED or
 * removed locally; after any other result, its stored state is left as it was. Most public entry
 * points check login on the caller's thread and then do the database and network work inside a
 * ThreadPool task, reporting through optional callbacks. batchPull goes the other way: it clears
 * data stored while logged out, then inserts the server's tags and records.
 */
package app.backup.sync

import com.base.core.config.constant.MessageChannels
import lib.framework.app.constant.Constants.SyncAction
import toast.JsonUtils
import app.util.Logger
import com.app.core.api.ScheduleApi
import com.melvetro.list.common.DoListConverter
import com.melvetro.list.db.AppDatabase
import com.melvetro.list.db.SyncRecord
import com.melvetro.list.db.TaskDBManager
import app.sync.model.SyncRecordConverter
import com.melvetro.list.moudle.user.UserHelper
import com.melvetro.list.moudle.user.backup.interfaces.BatchBackUpCallback
import com.melvetro.list.moudle.user.backup.interfaces.BatchPullCallback
import app.util.DateUtils
import com.drarorix.df.DFApp
import app.common.base.util.ListUtils
import com.common.net.MessageSender
import com.worker.pool.ThreadPool

object BackUpManager {
    /**
     * 添加/更新任务
     * @param record 待备份的日程
     * @param callback 任务回调
     */
    fun addOrUpdateSchedule(record: SyncRecord, callback: BatchBackUpCallback? = null) {
        // When logged out, this reports onNotLogin and returns without touching the record or the
        // network.
        if (!UserHelper.isLoggedIn()) {
            callback?.onNotLogin()
            return
        }
        try {
            Logger.d("开始备份：${record.name}, 类型：${record.action}")
            // execute() blocks the calling thread until the server answers; backupTaskBySchId and
            // batchBackUp reach this method from inside a ThreadPool task.
            val response = MessageSender.getInstance()
                    .createService<ScheduleApi>(MessageChannels.SCHEDULE, ScheduleApi::class.java)
                    .operateSchedule(JsonUtils.toJson(SyncRecordConverter.convertRequestToServer(record)))
                    .execute()
            // A null body counts as failure in the same way as any code other than SUCCESS_CODE.
            if (response.body()?.code == MessageChannels.SUCCESS_CODE) {
                // The action becomes UPLOADED and is written back only after the server accepts
                // the record, so a failed upload leaves the stored action unchanged.
                record.action = SyncAction.UPLOADED
                TaskDBManager.instance().updateSycnRecord(record)
                callback?.onSuccess()
            } else {
                Logger.d("备份错误：接口失败:{code:${response.code()} ,message:${response.message()}")
                // Both a server rejection and an exception end in onRetry; neither path reports an
                // error callback or changes the database.
                callback?.onRetry()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d("备份错误：发生异常：${e.message}")
            callback?.onRetry()
        }
    }

    /**
     * Uploads every record stored under schId for the current user, one after another on a pool
     * thread. The callback can receive onSuccess or onRetry once per record. onFinish is sent only
     * when nothing matches.
     */
    fun backupTaskBySchId(schId: String, callback: BatchBackUpCallback? = null) {
        if (!UserHelper.isLoggedIn()) {
            callback?.onNotLogin()
            return
        }
        Logger.d("任务备份：${schId}开始")
        // The login check above runs on the caller's thread; the query and the uploads run in the
        // task.
        ThreadPool.execute {
            val userUuid = UserHelper.getUserId()
            val recordList = TaskDBManager.instance().getSyncRecordById(userUuid, schId)
            if (ListUtils.isNotEmpty(recordList)) {
                // The list was just checked as not empty, and null entries inside it are skipped.
                for (item in recordList!!) {
                    if (item == null) {
                        continue
                    }
                    addOrUpdateSchedule(item, callback)
                }
            } else {
                Logger.d("任务备份：${schId}无需备份")
                callback?.onFinish()
            }
        }
    }


    /**
     * 批量备份 异步
     */
    fun batchBackUp() {
        // When logged out, this returns silently, since the method takes no callback.
        if (!UserHelper.isLoggedIn()) return
        Logger.d("批量备份：开始")
        try {
            // This catch only covers exceptions thrown while handing the task to ThreadPool;
            // anything thrown later inside batchBackUpSuspend happens on the pool thread and is
            // not caught here.
            ThreadPool.execute {
                batchBackUpSuspend()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Runs on the calling thread, and batchBackUp wraps it in ThreadPool. The login check is
     * repeated because this can be called directly. Records whose action is neither ADDED, UPDATED
     * nor DELETED are skipped.
     */
    fun batchBackUpSuspend() {
        if (!UserHelper.isLoggedIn()) return
        Logger.d("批量备份（非异步）：开始")
        val uuId = UserHelper.getUserId()
        // Reads the unsynced rows through the AppDatabase DAO directly, keyed by the current user
        // id.
        val recordList = AppDatabase.getInstance(DFApp.context).syncRecordDao().getAllUnSyncRecord(uuId)
        if (recordList == null || recordList.isEmpty()) {
            Logger.d("批量备份：无数据需要备份")
            return
        }
        Logger.d("批量备份：获取到有效数据")
        for (item in recordList) {
            // For example, a list of [ADDED, DELETED, UPLOADED] sends the first record to
            // addOrUpdateSchedule, sends the second to internalDeleteSyncRecord and skips the
            // third. Both helpers catch their own exceptions, so one bad record does not stop the
            // loop.
            when (item.action) {
                SyncAction.ADDED, SyncAction.UPDATED -> {
                    Logger.d("批量备份：${if (item.action == SyncAction.ADDED) "添加" else "更新"}数据：${item?.name}")
                    // No callback is passed, so a failed upload here only shows up in the log.
                    addOrUpdateSchedule(item)
                }
                SyncAction.DELETED -> {
                    Logger.d("批量备份：删除数据：${item?.name}")
                    internalDeleteSyncRecord(uuId, item)
                }
            }
        }
    }

    /**
     * 拉取指定 Uid 的信息
     */
    fun batchPull(userId: String, callback: BatchPullCallback?) {
        // Unlike the upload methods, this runs for whatever userId is given, without a login
        // check.
        ThreadPool.execute {
            try {
                callback?.onStart()
                Logger.d("批量拉取：开始")
                // 非登录状态下的数据全部清理
                TaskDBManager.instance().deleteDataInNoLogin()
                val response = MessageSender.getInstance()
                        .createService<ScheduleApi>(MessageChannels.SCHEDULE, ScheduleApi::class.java)
                        .fetchSchedules(userId)
                        .execute()
                val batchResponse = response.body()
                // A missing body or a non-success code gives onError. A success with null data
                // gives onCancel. Otherwise tags, then records, are inserted before onComplete.
                // Any exception along the way also ends in onError.
                if (batchResponse?.code != MessageChannels.SUCCESS_CODE) {
                    Logger.d("批量拉取：接口失败")
                    callback?.onError()
                    return@execute
                } else if (batchResponse.data == null) {
                    Logger.d("批量拉取：无数据")
                    callback?.onCancel()
                    return@execute
                }
                //拉取tag
                Logger.d("批量拉取：data${batchResponse.data}")
                // Tags are inserted before the records, so they are already stored when the
                // records are parsed.
                if (ListUtils.isNotEmpty(batchResponse.data.tagList)) {
                    for (tag in batchResponse.data.tagList!!) {
                        TaskDBManager.instance().insertTagFromServer(tag)
                    }
                }

                if (ListUtils.isNotEmpty(batchResponse.data.recordList)) {
                    for (serverRecord in batchResponse.data.recordList!!) {
                        if (serverRecord == null) continue
                        TaskDBManager.instance().parseAndInsertUserTask(serverRecord)
                    }
                }
                Logger.d("批量拉取：处理完成")
                callback?.onComplete()
            } catch (e: Exception) {
                Logger.d("批量拉取：发生异常 e:${e.message}")
                e.printStackTrace()
                callback?.onError()
            }
        }
    }

    /**
     * 删除任务接口
     */
    fun deleteSchedule(groupId: String) {
        // Takes no callback; the outcome of each delete is only logged.
        if (!UserHelper.isLoggedIn()) return
        Logger.d("任务删除：${groupId}开始")
        ThreadPool.execute {
            try {
                val userUuid = UserHelper.getUserId()
                val recordList = TaskDBManager.instance().getSyncRecordById(userUuid, groupId)
                // groupId is looked up as the schId, which can match several records, and each
                // match is deleted on its own.
                if (recordList.isNullOrEmpty()) return@execute
                for (item in recordList) {
                    internalDeleteSyncRecord(userUuid, item)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 修改任务完成状态
     */
    fun finishSchedule(groupId: String, finish: Boolean, finishTime: Long) {
        if (!UserHelper.isLoggedIn()) return
        Logger.d("任务完成：$groupId， finish:${finish}, finishTime:$finishTime 开始")
        ThreadPool.execute {
            try {
                val userUuid = UserHelper.getUserId()
                val recordList = TaskDBManager.instance().getSyncRecordById(userUuid, groupId)
                if (recordList.isNullOrEmpty()) return@execute
                for (item in recordList) {
                    // 日期为0时，取当前记录的日期
                    internalFinishSyncRecord(userUuid, item, if (finishTime == 0L) item.day_value else finishTime, finish)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 更新子任务的完成状态
     */
    fun updateSubTask(groupId: String, subTaskStr: String, todoTime: Long, taskFinish: Boolean) {
        Logger.info("开始更新子任务：subTaskStr${subTaskStr}")

        ThreadPool.execute {
            try {
                val userUuid = UserHelper.getUserId()
                val recordList = TaskDBManager.instance().getSyncRecordById(userUuid, groupId)
                if (recordList.isNullOrEmpty()) return@execute
                for (item in recordList) {
                    internalFinishSyncRecordWithSubTask(userUuid, item, todoTime, subTaskStr, taskFinish)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 修改任务完成状态/完成时间
     */
    private fun internalFinishSyncRecord(userUuid: String, record: SyncRecord, finishTime: Long, finish: Boolean): Boolean {
        try {
            Logger.d("开始同步完成状态：${record?.name}")
            val uploadFinishItem = SyncRecord.SyncRecordFinishItem()
            // The finish time doubles as the finish item's id, and status is 1 for finished and 0
            // for not finished.
            uploadFinishItem.id = finishTime
            uploadFinishItem.status = if (finish) 1 else 0

            val subItem = SyncRecordConverter.convertSyncRecordWithFinishTime(record, uploadFinishItem)
            // The record is saved before the request, so the local change stays even when the
            // upload fails; only the UPLOADED mark waits for success.
            TaskDBManager.instance().updateSycnRecord(record)
            val response = MessageSender.getInstance()
                    .createService<ScheduleApi>(MessageChannels.SCHEDULE, ScheduleApi::class.java)
                    .finishSchedule(userUuid, record.schId, if (finish) SyncAction.ADDED else SyncAction.DELETED,
                            finishTime, JsonUtils.toJson(subItem), uploadFinishItem.status)
                    .execute()
            if (response.body()?.code == MessageChannels.SUCCESS_CODE) {
                Logger.d("同步完成状态${record.name}：成功")
                // 刷新数据库的sync
                record.action = SyncAction.UPLOADED
                TaskDBManager.instance().updateSycnRecord(record)
                // Returns true only on SUCCESS_CODE and false after a rejection or an exception;
                // callers in this object ignore the value.
                return true
            } else {
                Logger.d("同步完成状态${record.name}：接口失败{code:${response.code()}, message${response.message()}}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d("同步完成状态${record.name}：异常{message:${e.message}}")
        }
        return false
    }


    /**
     * 子任务记录：完成时间或完成状态修改
     */
    private fun internalFinishSyncRecordWithSubTask(userUuid: String, record: SyncRecord, finishTime: Long, subTaskStr: String, hasFinish: Boolean): Boolean {
        try {
            Logger.d("开始同步子任务完成状态：${record.name}, time${DateUtils.formatMonthDay(finishTime)}")
            val item = SyncRecord.SyncRecordFinishItem()
            item.id = finishTime
            // The sub-task string is parsed into dolist, and that list is what gets serialized
            // into the request below.
            item.dolist = DoListConverter.parseDoList(subTaskStr)

            SyncRecordConverter.convertSyncRecordWithSubTask(record, item, hasFinish)
            TaskDBManager.instance().updateSycnRecord(record)
            val response = MessageSender.getInstance()
                    .createService<ScheduleApi>(MessageChannels.SCHEDULE, ScheduleApi::class.java)
                    .finishSchedule(userUuid, record.schId, SyncAction.ADDED, finishTime,
                            JsonUtils.toJson(item.dolist), SyncRecordConverter.getTaskFinishStatusByItem(record, item))
                    .execute()
            if (response.body()?.code == MessageChannels.SUCCESS_CODE) {
                Logger.d("同步子任务完成状态${record.name}：成功")
                // 刷新数据库的sync
                record.action = SyncAction.UPLOADED
                TaskDBManager.instance().updateSycnRecord(record)
                return true
            } else {
                Logger.d("同步子任务完成状态${record.name}：接口失败{code:${response.code()}, message${response.message()}}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d("同步子任务完成状态${record.name}：异常{message:${e.message}}")
        }
        return false
    }


    /**
     * Deletion takes two phases: first the row is marked DELETED locally, then the server delete
     * runs, and only on success is the local row removed. If the server step fails, the row stays
     * marked DELETED, so a later batchBackUpSuspend that receives it routes it back here.
     */
    private fun internalDeleteSyncRecord(userUuid: String, record: SyncRecord): Boolean {
        try {
            Logger.d("开始删除：${record?.name}")
            // 如果sync=DELETE,直接走删除，否则更新
            if (record.action != SyncAction.DELETED) {
                record.action = SyncAction.DELETED
                TaskDBManager.instance().updateSycnRecord(record)
            }
            val response = MessageSender.getInstance()
                    .createService<ScheduleApi>(MessageChannels.SCHEDULE, ScheduleApi::class.java)
                    .deleteSchedule(record.uuid, record.schId)
                    .execute()
            if (response.body()?.code == MessageChannels.SUCCESS_CODE) {
                TaskDBManager.instance().deleteRecord(userUuid, record.schId)
                return true
            } else {
                Logger.d("任务删除：接口失败${record?.name}, code:${response.code()}, message${response.message()}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d("任务删除：上传异常${record?.name}, message${e.message}")
        }
        return false
    }


}
