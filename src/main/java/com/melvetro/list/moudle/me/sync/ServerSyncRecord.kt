package com.melvetro.list.moudle.me.sync

import com.melvetro.list.db.SyncRecord

/**
 * One schedule as the backup server lists it (ScheduleList, data.dataScheduleSid), field for field
 * the columns of SyncRecord (SyncRecordConverter maps both ways). dolist holds the subtasks: the
 * server lists them as a JSON array, while a record built locally carries subTaskStr; lis_location
 * and lis_remark are sent empty by the app.
 */
data class ServerSyncRecord(
    val action: String?,
    val uuid: String?,
    val schId: String?,
    val name: String?,
    val lis_description: String?,
    val lis_priority: Int,
    val tag: String?,
    val day_type: String?,
    val day_value: Long?,
    val remind_time: Long?,
    val repeat_cycle: String?,
    val lis_location: String?,
    val dolist: Any?,
    val lis_remark: String?,
    val lis_sort: String?,
    val lis_finish_object: MutableList<SyncRecord.SyncRecordFinishItem>?
)

/**
 * The same record as the app uploads it (ScheduleOpreate, form field baseBody as JSON): subtasks
 * and finish items go as the JSON text stored in SyncRecord.
 */
data class ServerRequestSyncRecord(
    val action: String?,
    val uuid: String?,
    val schId: String?,
    val name: String?,
    val lis_description: String?,
    val lis_priority: Int,
    val tag: String?,
    val day_type: String?,
    val day_value: Long?,
    val remind_time: Long?,
    val repeat_cycle: String?,
    val lis_location: String?,
    val dolist: String?,
    val lis_remark: String?,
    val lis_sort: String?,
    val lis_finish_object: String?
)
