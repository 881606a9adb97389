package com.hyphenate.easeui.model;

/**
 * The UI kit's chat notifier. The app posts its chat notifications itself (MainActivity), so this
 * notifier shows none and reset() has nothing to clear.
 */
public class EaseNotifier {

    public void reset() {
    }
}
