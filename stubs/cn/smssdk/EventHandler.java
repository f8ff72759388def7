/*
 * Stand-in for MobTech SMSSDK's EventHandler (closed SDK), written from its callers only:
 * the handler a caller registers with SMSSDK to get the result of an SMS-code request.
 */
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
