package com.dorbetor;

/**
 * Custom listener for unedited Showcases, when showing
 * and when dismissing from user action
 */
public interface IShowcaseListener {

    /**
     * Both methods must be implemented, since neither has a default body.
     */
    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    public void onShowcaseDismissed(MaterialShowcaseView showcaseView);

}
