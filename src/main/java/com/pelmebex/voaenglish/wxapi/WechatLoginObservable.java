package com.pelmebex.voaenglish.wxapi;

import java.util.Observable;

/**
 * Tells its observers about a WeChat sign-in; the argument is the WeChatInfo.
 */
public class WechatLoginObservable extends Observable {
    private static final WechatLoginObservable instance = new WechatLoginObservable();

    public static WechatLoginObservable getInstance() {
        return instance;
    }

    public void login(WeChatInfo info) {
        setChanged();
        notifyObservers(info);
    }
}
