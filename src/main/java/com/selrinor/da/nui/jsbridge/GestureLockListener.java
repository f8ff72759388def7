/*
 * Each method reports one event from drawing a pattern: a verify, first-entry, revise or set
 * outcome, a too-short pattern, or a touch starting.
 */
package com.selrinor.da.nui.jsbridge;

/** Callbacks of GestureLockView */
public interface GestureLockListener {

    void onVerifySuccess();

    void onVerifyFailure();

    void onFirstPasswordSet();

    void onReviseSuccess();

    void onReviseFailure();

    void onPasswordTooShort();

    void onSetSuccess();

    void onSetFailure();

    void onTouchDown();
}
