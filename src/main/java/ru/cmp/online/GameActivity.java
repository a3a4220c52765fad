package ru.cmp.online;

import android.os.Bundle;

import com.nvidia.devtech.NvEventQueueActivity;

import app.dialog.GameDialogController;
import lorvidor.DonateMenu;
import lorvidor.LorviDorView;
import lorvidor.MenuController;
import lorvidor.PlayerActionPanel;

/**
 * The app's activity: the engine's activity with the in-game interface laid over it. The engine
 * reaches each panel through these fields.
 */
public class GameActivity extends NvEventQueueActivity {
    public GameDialogController dialogController;
    public MenuController menuController;
    public DonateMenu donateMenu;
    public LorviDorView lorviDorView;
    public PlayerActionPanel playerActionPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        dialogController = new GameDialogController(this);
        menuController = new MenuController(this);
        donateMenu = new DonateMenu(this);
        lorviDorView = new LorviDorView(this);
        playerActionPanel = new PlayerActionPanel(this);
    }
}
