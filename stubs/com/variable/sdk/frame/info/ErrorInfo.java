package com.variable.sdk.frame.info;

/**
 * Stand-in for the game-services SDK's error: a state and a message.
 */
public class ErrorInfo {
    private final int state;
    private final String msg;

    public ErrorInfo(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
