package com.melvetro.list.event;

import com.drarorix.df.keep.INoProguard;

/**
 * 登陆成功消息
 */
public class LoginSucEvent implements INoProguard {
    
}
