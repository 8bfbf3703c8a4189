package com.melvetro.list.event;

import com.drarorix.df.keep.INoProguard;

/**
 * 登出消息
 */
public class LogoutEvent implements INoProguard {
}
