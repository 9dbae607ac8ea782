package com.solvavo.res.net;

/**
 * 类描述：服务器交互接口，此接口添加服务器交互接口
 */
public interface ServerApi {

}
