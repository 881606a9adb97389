/*
 * A callback for when a showcase view detaches, with a flag saying whether it was dismissed.
 */
package com.dorbetor;

interface IDetachedListener {

    public void onShowcaseDetached(MaterialShowcaseView showcaseView, boolean wasDismissed);

}
