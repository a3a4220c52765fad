/*
 * Stand-in for the game engine's activity and its native multiplayer client, which host this
 * interface and are not part of this project. Each call that the interface makes into the engine
 * writes one line to the log under TAG, so a run (or a test) can read what the engine received.
 */
package com.nvidia.devtech;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.nio.charset.Charset;

public class NvEventQueueActivity extends Activity {
    public static final String TAG = "Engine";
    /** The game reads byte arrays from the interface in this encoding. */
    private static final Charset GAME_CHARSET = Charset.forName("windows-1251");
    private static NvEventQueueActivity instance;

    public static NvEventQueueActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public void sendCommand(byte[] command) {
        Log.i(TAG, "sendCommand " + new String(command, GAME_CHARSET));
    }

    public void sendDialogResponse(int button, int dialogId, int listIndex, byte[] text) {
        Log.i(TAG, "sendDialogResponse " + button + " " + dialogId + " " + listIndex + " "
                + new String(text, GAME_CHARSET));
    }

    public void callStockRPC(int type, int id) {
        Log.i(TAG, "callStockRPC " + type + " " + id);
    }

    public void clickButton(int code, int playerId) {
        Log.i(TAG, "clickButton " + code + " " + playerId);
    }

    public void togglePlayer(int toggle) {
        Log.i(TAG, "togglePlayer " + toggle);
    }

    public void hideHud() {
        Log.i(TAG, "hideHud");
    }

    public void showHud() {
        Log.i(TAG, "showHud");
    }
}
