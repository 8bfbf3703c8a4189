/*
 * Public-field holder for one sub-task: the ids schId, uuid and doId, the plan text in content,
 * and a ctime long; toString prints all five.
 */
package com.melvetro.list.moudle.user.backup.entity;

import com.drarorix.df.keep.INoProguard;

public class ServerSubTaskEntity implements INoProguard {
    public String schId;
    public String uuid;
    /**
     * 计划正文
     */
    public String content;

    public long ctime;

    public String doId;

    public String toString() {
        return "ServerSubTaskEntity{content='" + this.content + '\'' + ", ctime=" + this.ctime + ", doId='" + this.doId + '\'' + ", uuid='" + this.uuid + '\'' + ", schId='" + this.schId + '\'' + '}';
    }
}
