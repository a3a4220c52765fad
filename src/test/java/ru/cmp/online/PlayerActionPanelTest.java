/*
 * Checks the player action panel: showPlayer fills in the nickname and id, hides the HUD and shows
 * the panel. Each button then sends clickButton with its own code and the id of the player shown
 * last. The test calls idle() after showPlayer and before checking the panel's views.
 */
package ru.cmp.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerActionPanelTest extends AppTest {
    @Test
    public void showPlayerShowsTheNameAndHidesTheHud() {
        assertFalse(shown(R.id.re_main_layout));
        activity.playerActionPanel.showPlayer("Ivan_Petrov", 42);
        idle();
        assertTrue(shown(R.id.re_main_layout));
        assertEquals("Ivan_Petrov", text(R.id.re_nickname_text));
        assertEquals("42", text(R.id.re_id_text));
        assertEquals(Arrays.asList("hideHud"), engine());
    }

    @Test
    public void eachActionSendsItsCodeForTheShownPlayer() {
        activity.playerActionPanel.showPlayer("Ivan_Petrov", 42);
        idle();
        int[] buttons = {R.id.re_stats_button, R.id.re_freeze_butt, R.id.re_unfreeze_butt, R.id.re_spawn_butt,
                R.id.re_slap_butt, R.id.re_refresh_button, R.id.re_mute_button, R.id.re_jail_butt, R.id.re_kick_butt,
                R.id.re_ban_butt, R.id.re_warn_butt, R.id.re_next_button, R.id.re_prev_button, R.id.re_flip_butt};
        // Codes follow the order of the button array starting at 1, so stats sends 1 and flip
        // sends 14, and hideHud from showPlayer stays first in the log.
        List<String> expected = new ArrayList<>(Arrays.asList("hideHud"));
        for (int code = 1; code <= buttons.length; code++) {
            click(buttons[code - 1]);
            expected.add("clickButton " + code + " 42");
        }
        assertEquals(expected, engine());
    }

    @Test
    public void secondPlayerRetargetsTheButtons() {
        activity.playerActionPanel.showPlayer("Ivan_Petrov", 42);
        // The second call, made before idle, replaces the target. Kick is ninth in the code order,
        // so it sends clickButton 9 7 rather than clickButton 9 42.
        activity.playerActionPanel.showPlayer("Petr_Ivanov", 7);
        idle();
        assertEquals("Petr_Ivanov", text(R.id.re_nickname_text));
        click(R.id.re_kick_butt);
        assertEquals("clickButton 9 7", engine().get(engine().size() - 1));
    }

    @Test
    public void exitSendsCodeZeroHidesThePanelAndShowsTheHud() {
        activity.playerActionPanel.showPlayer("Ivan_Petrov", 42);
        idle();
        // Exit sends code 0, outside the 1 to 14 action range; it is logged before showHud, and
        // the panel ends up hidden.
        click(R.id.re_exit_butt);
        assertFalse(shown(R.id.re_main_layout));
        assertEquals(Arrays.asList("hideHud", "clickButton 0 42", "showHud"), engine());
    }
}
