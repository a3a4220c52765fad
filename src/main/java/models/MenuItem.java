package models;

/**
 * One icon-and-title entry of the game menu or battle pass grid, with the command it sends.
 */
public class MenuItem {
    private final int id;
    private final int iconRes;
    private final String command;
    private final String title;

    public MenuItem(int id, int iconRes, String command, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.command = command;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getCommand() {
        return command;
    }

    public String getTitle() {
        return title;
    }
}
