/*
 * Drives an in-game menu whose grid is rebuilt in place for three item sets, and turns taps into
 * slash commands sent through NvEventQueueActivity. openMainMenu and openChatMenu fill the shared
 * RecyclerView, show the layout, hide the HUD and switch ChatManager to mode 3; closeMenu reverses
 * each of these steps. A grid tap records the item's id and command in selectedId and
 * pendingCommand and plays a shared animation. Then, 300 ms later, it either sends the command in
 * windows-1251 and closes the menu, or swaps to another item set. Fixed buttons bound in the
 * constructor close the menu and send a UTF-8 literal straight away.
 */
package lorvidor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nvidia.devtech.NvEventQueueActivity;

import adapters.MenuAdapter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import models.MenuItem;
import util.ViewHelper;
import ru.cmp.online.R;
import ru.cmp.online.gui.chatedgar.ChatManager;

public class MenuController {
    /**
     * Id of the last tapped grid item, read when the delayed step runs rather than at tap time;
     * both populate methods reset it to -1.
     */
    private int selectedId = -1;
    /**
     * Loaded once and reused for every grid tap, while the fixed buttons load a fresh copy of the
     * same animation on each click.
     */
    private final Animation clickAnimation;
    public Activity activity;
    /**
     * Inflated without a parent; setupItemGrid uses it as the source of the Context and display
     * metrics for the grid.
     */
    public View dialogView;
    public LinearLayout menuLayout;
    /**
     * One list reused by every item set: each load method clears and refills it, and each new
     * MenuAdapter is built over this same instance.
     */
    private final ArrayList<MenuItem> items = new ArrayList<>();
    public TextView titleView;
    /**
     * Command of the last tapped grid item, sent by the delayed step; both populate methods reset
     * it to "/".
     */
    private String pendingCommand;

    public MenuController(Activity activity) {
        this.activity = activity;
        clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.button_click);
        menuLayout = activity.findViewById(R.id.main_menu_layout_new_layout);

        activity.findViewById(R.id.menuReport).setOnClickListener(view -> sendReportCommand(activity, view));
        activity.findViewById(R.id.menuAsk).setOnClickListener(view -> sendAskCommand(activity, view));
        activity.findViewById(R.id.menuSetting).setOnClickListener(view -> sendSettingCommand(activity, view));
        activity.findViewById(R.id.menuSecurity).setOnClickListener(view -> sendSecurityCommand(activity, view));
        activity.findViewById(R.id.menuInfoServ).setOnClickListener(view -> sendInfoCommand(activity, view));
        activity.findViewById(R.id.menuInfoRules).setOnClickListener(view -> sendRulesCommand(activity, view));
        activity.findViewById(R.id.menuInfoHelp).setOnClickListener(view -> sendHelpCommand(activity, view));
        activity.findViewById(R.id.bonus_exit).setOnClickListener(view -> onExitClicked(view));


        dialogView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_action_dialog, null, false);
        // The menu starts hidden, so one of the open methods must run before anything is visible.
        ViewHelper.hideView(menuLayout, false);
    }

    /**
     * Each fixed button closes the menu before sending its literal, encoded as UTF-8 rather than
     * the windows-1251 used for grid commands.
     */
    private void sendAskCommand(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        closeMenu();
        // Отправка команды по нажатию на пункт меню
        NvEventQueueActivity.getInstance().sendCommand("/ask".getBytes(StandardCharsets.UTF_8));
    }

    private void sendSettingCommand(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        closeMenu();
        // Отправка команды по нажатию на пункт меню
        NvEventQueueActivity.getInstance().sendCommand("/setting".getBytes(StandardCharsets.UTF_8));
    }

    private void sendSecurityCommand(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        closeMenu();
        // Отправка команды по нажатию на пункт меню
        NvEventQueueActivity.getInstance().sendCommand("/security".getBytes(StandardCharsets.UTF_8));
    }

    private void sendInfoCommand(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        closeMenu();
        // Отправка команды по нажатию на пункт меню
        NvEventQueueActivity.getInstance().sendCommand("/info".getBytes(StandardCharsets.UTF_8));
    }

    private void sendRulesCommand(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        closeMenu();
        // Отправка команды по нажатию на пункт меню
        NvEventQueueActivity.getInstance().sendCommand("/rules".getBytes(StandardCharsets.UTF_8));
    }

    private void sendHelpCommand(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        closeMenu();
        // Отправка команды по нажатию на пункт меню
        NvEventQueueActivity.getInstance().sendCommand("/help".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Installs a new adapter and a new grid manager on every call, so switching item sets replaces
     * the previous adapter instead of updating it; spanCount is the column count and listener
     * receives the tapped MenuItem and its view.
     */
    private void setupItemGrid(MenuAdapter.ItemClickListener listener, ArrayList<MenuItem> itemList, RecyclerView recyclerView, View parent, int spanCount) {
        MenuAdapter adapter = new MenuAdapter(itemList, listener);
        // The override edits each child's params in place and always accepts them, so cell sizing
        // follows the grid's current width whenever params are checked.
        recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), spanCount) {
            // Подгоняем ширину элемента под ширину колонки с учётом отступов
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams params) {
                // The margin is 30 divided by screen density, so it shrinks on denser screens. At
                // density 3.0, margin is 10.0 and px is 10.
                float density = parent.getResources().getDisplayMetrics().density;
                float margin = 30 / density;
                int px = (int) margin;


                params.setMarginStart(px);
                params.setMarginEnd(px);
                params.setMargins(0, px, 0, 0);

                // Width is the integer column width minus the unrounded margin, then truncated: a
                // 1000 px grid with 3 columns at density 3.0 gives 1000 / 3 = 333, minus 10.0, so
                // 323.
                params.width = (int) (getWidth() / getSpanCount() - margin);
                return true;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Interaction set shown in 3 columns under Общение; sendSelectedCommand treats id 411 as the
     * back entry, and every other entry sends its command.
     */
    private void loadRadialItems() {
        items.clear();
        items.add(new MenuItem(411, R.drawable.ic_radial_icon_36, "/", "Назад"));
        items.add(new MenuItem(412, R.drawable.ic_menu_icon_04, "/pass", "Передать паспорт"));
        items.add(new MenuItem(413, R.drawable.ic_menu_icon_04, "/med", "Передать мед.карту"));
        items.add(new MenuItem(414, R.drawable.ic_menu_icon_04, "/lic", "Передать лицензии"));
        items.add(new MenuItem(415, R.drawable.ic_menu_icon_04, "/pts", "Передать ПТС"));
        items.add(new MenuItem(416, R.drawable.ic_menu_icon_04, "/skill", "Показать навыки"));
    }


    /**
     * Main set shown in 4 columns under Меню; each entry's command string is exactly what is sent
     * when it is tapped.
     */
    private void loadMainMenuItems() {
        items.clear();
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_01, "/action", "Действие с игроком"));
        items.add(new MenuItem(1, R.drawable.ic_hud_gps, "/gps", "Навигатор"));
        items.add(new MenuItem(1, R.drawable.ic_bp_quest_page, "/questday", "Ежедневные задания"));
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_11, "/inv", "Инвентарь"));
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_22, "/stats", "Моя статистика"));
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_14, "/cars", "Мой транспорт"));
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_02, "/prize", "Мои призы"));
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_07, "/donate", "Магазин"));
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_37, "/rating", "Рейтинг"));
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_06, "/promo", "Промокоды"));
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_03, "/cmd", "Команды"));
        items.add(new MenuItem(1, R.drawable.ic_menu_icon_02, "/bonus", "Бонусы"));
        items.add(new MenuItem(1, R.drawable.ic_bp, "/lmenu", "Меню лидера"));
        items.add(new MenuItem(1, R.drawable.ic_cabinet_money, "/bpanel","Мой бизнес"));
        items.add(new MenuItem(1, R.drawable.ic_cabinet_house, "/house","Мой дом"));
        items.add(new MenuItem(1, R.drawable.ic_gameclub_players, "/fmenu","Моя семья"));
        items.add(new MenuItem(1, R.drawable.inv_phone, "/phone","Телефон"));
    }

    /**
     * Short set shown by openChatMenu in 3 columns.
     */
    private void loadChatMenuItems() {
        items.clear();
        // These ids are distinct but never read, because onChatItemClicked sends the
        // command without checking the id.
        items.add(new MenuItem(407, R.drawable.ic_menu_icon_03, "/cmd", "Команды"));
        items.add(new MenuItem(803, R.drawable.ic_menu_icon_07, "/donate", "Магазин"));
        items.add(new MenuItem(805, R.drawable.ic_menu_icon_37, "/rating", "Рейтинг"));
        items.add(new MenuItem(808, R.drawable.ic_menu_icon_06, "/promo", "Промокоды"));
        items.add(new MenuItem(809, R.drawable.ic_menu_icon_02, "/bonus", "Бонусы"));
    }

    /**
     * Delayed step for the interaction grid. Choosing 411 rebuilds the main grid and keeps the
     * menu open instead of sending "/". Otherwise the command is encoded as windows-1251. If that
     * charset is unavailable, the exception is only printed: nothing is sent and the menu stays
     * open, because closeMenu sits after the send inside the try.
     */
    private void sendSelectedCommand() {
        if (selectedId == 411) {
            // Показываем основное меню, если выбрана кнопка назад
            populateMainMenu(false);
        } else {
            try {
                NvEventQueueActivity.getInstance().sendCommand(String.valueOf(pendingCommand).getBytes("windows-1251"));
                closeMenu();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void onRadialItemClicked(MenuItem item, View view) {
        this.selectedId = item.getId();
        pendingCommand = item.getCommand();
        view.startAnimation(clickAnimation);
        // new Handler() binds to the looper of the tapping thread, the UI thread, so the delayed
        // step may touch views; the 300 ms delay lets the click animation play before the grid is
        // rebuilt or hidden.
        new Handler().postDelayed(() -> sendSelectedCommand(), 300L);
    }

    /**
     * Delayed step for the main grid: id 398 swaps the grid to the interaction set and keeps the
     * menu open, while any other id sends and closes with the same charset handling as
     * sendSelectedCommand.
     */
    private void sendPendingCommand() {
        if (selectedId == 398) {
            // Пункт 398 открывает меню общения
            populateMainMenu(true);
            return;
        }
        try {
            NvEventQueueActivity.getInstance().sendCommand(String.valueOf(pendingCommand).getBytes("windows-1251"));
            closeMenu();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void onMainItemClicked(MenuItem item, View view) {
        selectedId = item.getId();
        pendingCommand = item.getCommand();
        view.startAnimation(clickAnimation);
        new Handler().postDelayed(() -> sendPendingCommand(), 300L);
    }

    /**
     * Delayed step for the chat grid; it keeps the send-then-close order, so a charset failure
     * leaves the menu open.
     */
    private void sendCommandText() {
        try {
            NvEventQueueActivity.getInstance().sendCommand(String.valueOf(pendingCommand).getBytes("windows-1251"));
            closeMenu();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void onChatItemClicked(MenuItem item, View view) {
        selectedId = item.getId();
        pendingCommand = item.getCommand();
        view.startAnimation(clickAnimation);
        new Handler().postDelayed(() -> sendCommandText(), 300L);
    }

    private void sendReportCommand(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        closeMenu();
        // Отправка команды по нажатию на пункт меню
        NvEventQueueActivity.getInstance().sendCommand("/report".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The grid is rebuilt before the layout is shown, so the menu does not appear with the
     * previous item set.
     */
    public void openMainMenu() {
        populateMainMenu(false);
        ViewHelper.showView(menuLayout, true);
        NvEventQueueActivity.getInstance().hideHud();
        ChatManager.getInstance().setMode(3);
    }

    /**
     * Same order of steps as openMainMenu, with the short set in place of the main one.
     */
    public void openChatMenu() {
        populateChatMenu(false);
        ViewHelper.showView(menuLayout, true);
        NvEventQueueActivity.getInstance().hideHud();
        ChatManager.getInstance().setMode(3);
    }

    /**
     * false builds the main set in 4 columns, and true builds the interaction set in 3 columns.
     * Both reset the tap state first and look up the views again on every call.
     */
    public void populateMainMenu(boolean isChat) {
        RecyclerView recyclerView = activity.findViewById(R.id.br_rec_view_menu);
        selectedId = -1;
        pendingCommand = "/";
        titleView = activity.findViewById(R.id.br_menu_title);
        if (!isChat) {
            loadMainMenuItems();
            titleView.setText("Меню");
            setupItemGrid(this::onMainItemClicked, items, recyclerView, dialogView, 4);
        } else {
            loadRadialItems();
            titleView.setText("Общение");
            setupItemGrid(this::onRadialItemClicked, items, recyclerView, dialogView, 3);
        }
    }

    /**
     * Always builds the short set and titles it Меню, like the main set.
     */
    public void populateChatMenu(boolean isChat) {
        RecyclerView recyclerView = activity.findViewById(R.id.br_rec_view_menu);
        pendingCommand = "/";
        this.selectedId = -1;
        titleView = activity.findViewById(R.id.br_menu_title);
        loadChatMenuItems();
        titleView.setText("Меню");
        setupItemGrid(this::onChatItemClicked, items, recyclerView, dialogView, 3);
    }

    /**
     * Reverses the open methods: hides the layout, calls togglePlayer(0), shows the HUD and
     * returns ChatManager to mode 1. Every path that sends a command calls it, and so does the
     * exit button.
     */
    public void closeMenu() {
        ViewHelper.hideView(menuLayout, true);
        NvEventQueueActivity.getInstance().togglePlayer(0);
        NvEventQueueActivity.getInstance().showHud();
        ChatManager.getInstance().setMode(1);
    }

    private void onExitClicked(View view) {
        closeMenu();
    }
}
