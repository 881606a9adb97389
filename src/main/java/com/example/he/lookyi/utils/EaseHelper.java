/*
 * Lazily created singleton that keeps the EaseUI instance and hands out its notifier. Because
 * getInstance is synchronized, concurrent first calls still create only one helper.
 */
package com.example.he.lookyi.utils;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * easeUI中的notifer
 */

public class EaseHelper {

    private static EaseHelper instance=null;
    private EaseUI easeUI;

    private EaseHelper(){
        easeUI=EaseUI.getInstance();
    }

    public synchronized static EaseHelper getInstance(){
        if(instance==null){
            instance=new EaseHelper();
        }
        return instance;
    }

    public EaseNotifier getNotifier(){
        return easeUI.getNotifier();
    }
}
