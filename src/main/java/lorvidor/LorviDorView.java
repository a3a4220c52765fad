/*
 * Drives a full-screen overlay with two pages, a two-column reward grid and a communication menu,
 * both built in one RecyclerView from a shared item list. hideLorviDor opens the overlay on the
 * reward page and hides the game HUD, and restoreGameView closes it and brings the HUD back. A tap
 * on a grid item stores its id and command in fields and plays the click animation. 300 ms later a
 * callback either switches page or sends the command to the game as windows-1251 bytes and closes
 * the overlay. The four side buttons close the overlay and send a fixed UTF-8 command.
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

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import adapters.MenuAdapter;
import models.MenuItem;
import util.ViewHelper;
import ru.cmp.online.R;
import ru.cmp.online.gui.chatedgar.ChatManager;

public class LorviDorView {

    /**
     * Used by grid-item taps only; each side button loads a fresh animation instead.
     */
    private final Animation clickAnimation;

    /**
     * Set by a grid tap and read by the delayed callback; showPage resets it to "/" so a choice
     * from the previous page is not carried over.
     */
    private String pendingCommand;
    private int selectedId = -1;
    /**
     * Single backing list reused by both pages; each load clears it, and the new adapter receives
     * this same list.
     */
    private final ArrayList<MenuItem> prizes = new ArrayList<>();

    public Activity activity;

    public LinearLayout layoutContainer;
    public View dialogView;
    public TextView titleView;

    public LorviDorView(Activity activity) {

        this.activity = activity;
        clickAnimation = AnimationUtils.loadAnimation(activity, R.anim.button_click);
        layoutContainer = activity.findViewById(R.id.main_lorvidor_layout_new_layout);
        activity.findViewById(R.id.lorvidorPremium).setOnClickListener(b -> onPremiumClicked(activity, b));
        activity.findViewById(R.id.lorvidorInfo).setOnClickListener(b -> onInfoClicked(activity, b));
        activity.findViewById(R.id.lorvidorQuest).setOnClickListener(b -> onQuestClicked(activity, b));
        activity.findViewById(R.id.lorvidorRating).setOnClickListener(b -> onRatingClicked(activity, b));
        activity.findViewById(R.id.bp_exit).setOnClickListener(b -> onExitClicked(b));

        // Inflated without a parent; within this class it only supplies the context and resources
        // that setupRewardGrid uses.
        dialogView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.bp_action_dialog, null, false);

        // The overlay starts hidden until hideLorviDor shows it.
        ViewHelper.hideView(layoutContainer, false);
    }

    private void sendPendingCommand() {
        // Id 398 switches to the communication page, and any other id sends the stored command. On
        // the reward page every item has id 1, so a tap sends "/test" and closes the overlay.
        if (selectedId == 398) {
            showPage(true);
        } else {
            try {
                // If the windows-1251 charset is unavailable, the exception is only logged and the
                // overlay stays open.
                NvEventQueueActivity.getInstance().sendCommand(String.valueOf(pendingCommand).getBytes("windows-1251"));
                restoreGameView();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void onRewardSelected(MenuItem item, View view) {
        selectedId = item.getId();
        pendingCommand = item.getCommand();
        view.startAnimation(clickAnimation);
        // The 300 ms delay lets the click animation play before the page changes; the Handler
        // posts to the calling thread's looper, which is the UI thread for click callbacks.
        new Handler().postDelayed(this::sendPendingCommand, 300);
    }

    private void sendPendingOrBack() {
        // Id 411 is the "Назад" item, which rebuilds the reward page; the other items send "/pass"
        // or "/med" and close the overlay.
        if (selectedId == 411) {
            showPage(false);
        } else {
            try {
                NvEventQueueActivity.getInstance().sendCommand(String.valueOf(pendingCommand).getBytes("windows-1251"));
                restoreGameView();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void onMenuItemSelected(MenuItem item, View view) {
        selectedId = item.getId();
        pendingCommand = item.getCommand();
        view.startAnimation(clickAnimation);
        new Handler().postDelayed(this::sendPendingOrBack, 300);
    }

    // Обработчики нажатий на кнопки
    private void onPremiumClicked(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        // The overlay is closed before the command is sent, and all four side buttons follow this
        // order.
        restoreGameView();
        NvEventQueueActivity.getInstance().sendCommand("/report".getBytes(StandardCharsets.UTF_8));
    }

    private void onInfoClicked(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        restoreGameView();
        NvEventQueueActivity.getInstance().sendCommand("/ask".getBytes(StandardCharsets.UTF_8));
    }

    private void onQuestClicked(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        restoreGameView();
        NvEventQueueActivity.getInstance().sendCommand("/setting".getBytes(StandardCharsets.UTF_8));
    }

    private void onRatingClicked(Activity activity, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.button_click));
        restoreGameView();
        NvEventQueueActivity.getInstance().sendCommand("/security".getBytes(StandardCharsets.UTF_8));
    }

    private void setupRewardGrid(MenuAdapter.ItemClickListener listener, ArrayList<MenuItem> rewards, RecyclerView gridView, View parent, int spanCount) {
        MenuAdapter adapter = new MenuAdapter(rewards, listener);
        GridLayoutManager layoutManager = new GridLayoutManager(parent.getContext(), spanCount) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams layoutParams) {
                // Runs on every layout-params check, so margins and widths follow the current grid
                // width. For example, density 3 gives marginF 10 and margin 10, and a 1080 px grid
                // with 2 spans gives an item width of 1080/2 - 10 = 530.
                float marginF = 30.0F / parent.getResources().getDisplayMetrics().density;
                int margin = (int) marginF;
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                layoutParams.setMargins(0, margin, 0, 0);
                layoutParams.width = (int) (getWidth() / getSpanCount() - marginF);
                // Returning true accepts the adjusted params as they are instead of having them
                // regenerated.
                return true;
            }
        };
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(adapter);
    }

    private void loadGeneralMenu() {
        // Clearing first stops a page switch from appending to the previous page's items.
        prizes.clear();
        prizes.add(new MenuItem(411, R.drawable.ic_radial_icon_36, "/", "Назад"));
        prizes.add(new MenuItem(412, R.drawable.ic_menu_icon_04, "/pass", "Передать паспорт"));
        prizes.add(new MenuItem(413, R.drawable.ic_menu_icon_04, "/med", "Передать мед.карту"));
    }

    private void loadRewardList() {
        prizes.clear();
        prizes.add(new MenuItem(1, R.drawable.veh_400, "/test", "1 приз обычный"));
        prizes.add(new MenuItem(1, R.drawable.skin_2, "/test", "1 приз премиум"));
        prizes.add(new MenuItem(1, R.drawable.veh_401, "/test", "2 приз обычный"));
        prizes.add(new MenuItem(1, R.drawable.veh_402, "/test", "2 приз премиум"));
        prizes.add(new MenuItem(1, R.drawable.skin_82, "/test", "3 приз обычный"));
        prizes.add(new MenuItem(1, R.drawable.veh_411, "/test", "3 приз премиум"));
        prizes.add(new MenuItem(1, R.drawable.veh_415, "/test", "4 приз обычный"));
        prizes.add(new MenuItem(1, R.drawable.veh_543, "/test", "4 приз премиум"));
        prizes.add(new MenuItem(1, R.drawable.skin_2, "/test", "5 приз обычный"));
        prizes.add(new MenuItem(1, R.drawable.skin_3, "/test", "5 приз премиум"));
        prizes.add(new MenuItem(1, R.drawable.skin_8, "/test", "6 приз обычный"));
        prizes.add(new MenuItem(1, R.drawable.veh_502, "/test", "6 приз премиум"));
        prizes.add(new MenuItem(1, R.drawable.skin_224, "/test", "7 приз обычный"));
        prizes.add(new MenuItem(1, R.drawable.skin_231, "/test", "7 приз премиум"));
        prizes.add(new MenuItem(1, R.drawable.veh_415, "/test", "8 приз обычный"));
        prizes.add(new MenuItem(1, R.drawable.veh_603, "/test", "8 приз премиум"));
    }

    /**
     * Builds the reward page before showing the container, so the grid is filled when it appears;
     * restoreGameView sets chat mode 3 back to 1.
     */
    public void hideLorviDor() {
        showPage(false);
        ViewHelper.showView(layoutContainer, true);
        NvEventQueueActivity.getInstance().hideHud();
        ChatManager.getInstance().setMode(3);
    }

    public void showPage(boolean general) {
        RecyclerView menuView = activity.findViewById(R.id.lorvidor_view_menu);
        selectedId = -1;
        pendingCommand = "/";

        // Looked up on every call and stored in the public field.
        titleView = layoutContainer.findViewById(R.id.br_menu_title);
        if (!general) {
            loadRewardList();
            titleView.setText("Battle Pass");
            // Both pages use 2 columns; only the click handler differs, and it decides what the
            // delayed callback does.
            setupRewardGrid((item, itemView) -> onRewardSelected(item, itemView), prizes, menuView, dialogView, 2);
        } else {
            loadGeneralMenu();
            titleView.setText("Общение");
            setupRewardGrid((item, itemView) -> onMenuItemSelected(item, itemView), prizes, menuView, dialogView, 2);
        }
    }

    /**
     * Closes the overlay without sending any command.
     */
    private void onExitClicked(View b) {
        restoreGameView();
    }

    /**
     * Undoes hideLorviDor: hides the overlay, shows the HUD and sets chat mode 1.
     */
    public void restoreGameView() {
        ViewHelper.hideView(layoutContainer, true);
        NvEventQueueActivity.getInstance().togglePlayer(0);
        NvEventQueueActivity.getInstance().showHud();
        ChatManager.getInstance().setMode(1);
    }
}
