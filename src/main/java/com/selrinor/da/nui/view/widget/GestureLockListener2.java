/*
 * Events a gesture lock view reports to its host, for both verifying a pattern and setting a new
 * one.
 */
package com.selrinor.da.nui.view.widget;

/** Callbacks of GestureLockView2 */
public interface GestureLockListener2 {

    void onFinish();

    void onNotConfirmed();

    void onVerifySuccess();

    void onVerifyFailed();

    void onPatternTooShort();

    void onFirstPatternSaved();

    void onSetSuccess();

    void onPatternMismatch();

    void onDrawStart();
}
