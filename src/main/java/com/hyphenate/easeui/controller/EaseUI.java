package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Holds the UI kit's shared parts; only the notifier is used here.
 */
public class EaseUI {
    private static EaseUI instance = null;
    private EaseNotifier notifier = new EaseNotifier();

    private EaseUI() {
    }

    public synchronized static EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
