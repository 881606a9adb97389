package com.example.he.lookyi.interfaces;

/**
 * Runs when a dialog of AlertDilogUtils is answered through the listener slot (setListener). It is
 * kept apart from AlertDilogDeteMineCall, which fills the other slot.
 */
public interface AlertDilogCallBack {
    void getResult();
}
