package ru.cmp.online.gui.chatedgar;

/**
 * Holds the chat mode that the overlays set: 3 while the menu, shop or battle pass is open, 1
 * after.
 */
public final class ChatManager {
    private static final ChatManager instance = new ChatManager();
    private int mode;

    public static ChatManager getInstance() {
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
