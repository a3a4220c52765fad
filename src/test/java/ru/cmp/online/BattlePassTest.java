/*
 * Drives the battle pass overlay through activity.lorviDorView and checks the grid size, the title
 * and the engine calls logged since launch. Each test first calls hideLorviDor; the assertions
 * show the overlay is on screen afterwards and the log starts with hideHud.
 */
package ru.cmp.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class BattlePassTest extends AppTest {
    private RecyclerView grid() {
        return (RecyclerView) view(R.id.lorvidor_view_menu);
    }

    private String title() {
        return ((TextView) view(R.id.main_lorvidor_layout_new_layout).findViewById(R.id.br_menu_title)).getText().toString();
    }

    @Test
    public void rewardSendsItsCommandAndCloses() {
        activity.lorviDorView.hideLorviDor();
        assertTrue(shown(R.id.main_lorvidor_layout_new_layout));
        // text() finds the first view with this id in the whole activity, and it differs from the
        // title inside the overlay, so another view shares the id and is expected to be empty.
        assertEquals("Battle Pass", title());
        assertEquals("", text(R.id.br_menu_title));
        assertEquals(16, grid().getAdapter().getItemCount());
        tap(grid(), 3);
        // The reward's command goes out only after a delay, so visibility and the log are checked
        // after waitDelay.
        waitDelay();
        assertFalse(shown(R.id.main_lorvidor_layout_new_layout));
        assertEquals(Arrays.asList("hideHud", "sendCommand /test", "togglePlayer 0", "showHud"), engine());
    }

    @Test
    public void generalPageBackReturnsToTheRewards() {
        activity.lorviDorView.hideLorviDor();
        // showPage(true) switches to the three-entry Общение page; tapping its first entry brings
        // back the 16 rewards and logs nothing beyond the opening hideHud.
        activity.lorviDorView.showPage(true);
        assertEquals("Общение", title());
        assertEquals(3, grid().getAdapter().getItemCount());
        tap(grid(), 0);
        waitDelay();
        assertEquals("Battle Pass", title());
        assertEquals(16, grid().getAdapter().getItemCount());
        assertEquals(Collections.singletonList("hideHud"), engine());
    }

    @Test
    public void buttonClosesTheOverlayAndSendsItsCommand() {
        activity.lorviDorView.hideLorviDor();
        click(R.id.lorvidorQuest);
        assertFalse(shown(R.id.main_lorvidor_layout_new_layout));
        // Unlike a grid reward, this button closes the overlay before its command, so sendCommand
        // comes after showHud.
        assertEquals(Arrays.asList("hideHud", "togglePlayer 0", "showHud", "sendCommand /setting"), engine());
    }

    @Test
    public void exitClosesTheOverlay() {
        activity.lorviDorView.hideLorviDor();
        click(R.id.bp_exit);
        assertFalse(shown(R.id.main_lorvidor_layout_new_layout));
        assertEquals(Arrays.asList("hideHud", "togglePlayer 0", "showHud"), engine());
    }
}
