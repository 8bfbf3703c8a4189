/*
 * Names the two request methods, GET and POST, a caller chooses between.
 */
package com.melvetro.list.net;

//请求方式
public enum HttpType {
    GET,
    POST
}
