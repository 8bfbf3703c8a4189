/*
 * Plain holder for four public strings: packageName, appVersion, gzhaoId and channel.
 */
package com.melvetro.list.moudle.user.backup.entity;

import com.drarorix.df.keep.INoProguard;

public class CommonPackageEntity implements INoProguard {
    public String packageName;
    public String appVersion;
    public String gzhaoId;
    public String channel;
}
