/*
 * Callbacks for a request's start and its success or failure outcome.
 */
package com.renrovel.app.service;

public interface IAppCallBack {
    public void onRequestStart();
    public void onSuccess(Object appData, String fucName);   //成功时调用
    public void onFailure(String err,String fucName);       //失败时调用
}
