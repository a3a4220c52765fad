/*
 * Binds an on-screen panel of player actions and forwards each of its buttons to
 * NvEventQueueActivity.clickButton as a numeric code paired with the shown player's id. showPlayer
 * posts the nickname and id to the UI thread, which stores the id in targetId and reveals the
 * panel. Each button then uses the last stored targetId, which is 0 until the first showPlayer.
 * The exit button sends code 0 and then hides the panel and restores the HUD through
 * hidePanelOnUiThread.
 */
package lorvidor;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nvidia.devtech.NvEventQueueActivity;

import ru.cmp.online.R;

public class PlayerActionPanel {
    /**
     * Id of the player on display, written by showPlayerInfo on the UI thread and read by every
     * button handler.
     */
    int targetId;
    Activity activity;
    ConstraintLayout mainLayout;
    TextView nicknameText;
    TextView idText;

    ConstraintLayout flipButton;
    Button exitButton;
    ConstraintLayout statsButton;
    ConstraintLayout freezeButton;
    ConstraintLayout unfreezeButton;
    ConstraintLayout spawnButton;
    ConstraintLayout slapButton;
    Button refreshButton;

    ConstraintLayout muteButton;
    ConstraintLayout jailButton;
    ConstraintLayout kickButton;
    ConstraintLayout banButton;
    ConstraintLayout warnButton;

    ConstraintLayout prevButton;
    ConstraintLayout nextButton;

    public PlayerActionPanel(Activity activity) {
        this.activity = activity;
        mainLayout = activity.findViewById(R.id.re_main_layout);
        // Hidden from construction, so the panel stays invisible until showPlayer runs.
        mainLayout.setVisibility(View.GONE);
        nicknameText = activity.findViewById(R.id.re_nickname_text);
        idText = activity.findViewById(R.id.re_id_text);
        flipButton = activity.findViewById(R.id.re_flip_butt);
        flipButton.setOnClickListener(view -> onFlipClicked(view));
        exitButton = activity.findViewById(R.id.re_exit_butt);
        exitButton.setOnClickListener(view -> onExitClicked(view));
        statsButton = activity.findViewById(R.id.re_stats_button);
        statsButton.setOnClickListener(view -> onStatsClicked(view));
        freezeButton = activity.findViewById(R.id.re_freeze_butt);
        freezeButton.setOnClickListener(view -> onFreezeClicked(view));
        unfreezeButton = activity.findViewById(R.id.re_unfreeze_butt);
        unfreezeButton.setOnClickListener(view -> onUnfreezeClicked(view));
        spawnButton = activity.findViewById(R.id.re_spawn_butt);
        spawnButton.setOnClickListener(view -> onSpawnClicked(view));
        slapButton = activity.findViewById(R.id.re_slap_butt);
        slapButton.setOnClickListener(view -> onSlapClicked(view));
        refreshButton = activity.findViewById(R.id.re_refresh_button);
        refreshButton.setOnClickListener(view -> onRefreshClicked(view));
        muteButton = activity.findViewById(R.id.re_mute_button);
        muteButton.setOnClickListener(view -> onMuteClicked(view));
        jailButton = activity.findViewById(R.id.re_jail_butt);
        jailButton.setOnClickListener(view -> onJailClicked(view));
        kickButton = activity.findViewById(R.id.re_kick_butt);
        kickButton.setOnClickListener(view -> onKickClicked(view));
        banButton = activity.findViewById(R.id.re_ban_butt);
        banButton.setOnClickListener(view -> onBanClicked(view));
        warnButton = activity.findViewById(R.id.re_warn_butt);
        warnButton.setOnClickListener(view -> onWarnClicked(view));
        prevButton = activity.findViewById(R.id.re_prev_button);
        prevButton.setOnClickListener(view -> onPrevClicked(view));
        nextButton = activity.findViewById(R.id.re_next_button);
        nextButton.setOnClickListener(view -> onNextClicked(view));
    }

    /**
     * Touches views, so it must run on the UI thread, and showPlayer routes it through
     * runOnUiThread. The id is formatted with %d, so 42 is shown as "42".
     */
    private void showPlayerInfo(String nickname, int id) {
        nicknameText.setText(nickname);
        idText.setText(String.format("%d", id));
        targetId = id;
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the HUD that showPlayer hid along with hiding the panel.
     */
    private void hidePanel() {
        mainLayout.setVisibility(View.GONE);
        NvEventQueueActivity.getInstance().showHud();
    }

    /**
     * Each action handler from here on forwards its own code with targetId and leaves the panel
     * open; only the exit handler also hides it.
     */
    private void onFlipClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(14, targetId);
        System.out.println("14id:"+targetId);
    }

    /**
     * Sends code 0 for the shown player, then hides the panel and restores the HUD on the UI
     * thread.
     */
    private void onExitClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(0, targetId);
        hidePanelOnUiThread();
    }

    /**
     * Callable from any thread. The view update is posted with runOnUiThread, but hideHud runs on
     * the calling thread rather than inside the posted task.
     */
    public void showPlayer(String nickname, int id) {
        activity.runOnUiThread(() -> showPlayerInfo(nickname, id));
        NvEventQueueActivity.getInstance().hideHud();
    }

    private void onStatsClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(1, targetId);
    }

    private void onFreezeClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(2, targetId);
    }

    private void onUnfreezeClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(3, targetId);
    }

    private void onSpawnClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(4, targetId);
    }

    private void onSlapClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(5, targetId);
    }

    private void onRefreshClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(6, targetId);
    }

    private void onMuteClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(7, targetId);
    }

    private void onJailClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(8, targetId);
    }

    private void onKickClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(9, targetId);
    }

    private void onBanClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(10, targetId);
    }

    private void onWarnClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(11, targetId);
    }

    private void onPrevClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(13, targetId);
    }

    private void onNextClicked(View view) {
        NvEventQueueActivity.getInstance().clickButton(12, targetId);
    }

    /**
     * Entry point for hiding from any thread; runOnUiThread runs the task at once when already on
     * the UI thread and posts it otherwise.
     */
    public void hidePanelOnUiThread() {
        activity.runOnUiThread(() -> hidePanel());
    }
}
