/*
 * Drives the main, communication and chat menus through the menu controller and checks, through
 * engine(), which calls reach the game engine and in what order. Grid items are tapped by adapter
 * position, and the test calls waitDelay before checking the result. Side and exit buttons are
 * checked right after the click. Opening logs hideHud, and closing logs togglePlayer 0 then
 * showHud.
 */
package ru.cmp.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MenuTest extends AppTest {
    private RecyclerView grid() {
        return (RecyclerView) view(R.id.br_rec_view_menu);
    }

    /**
     * The span count of the grid's layout manager gives the menu's column count: 4 for the main
     * grid and 3 for the communication page.
     */
    private int columns() {
        return ((GridLayoutManager) grid().getLayoutManager()).getSpanCount();
    }

    @Test
    public void mainMenuItemSendsItsCommandAndCloses() {
        activity.menuController.openMainMenu();
        assertTrue(shown(R.id.main_menu_layout_new_layout));
        assertEquals("Меню", text(R.id.br_menu_title));
        assertEquals(17, grid().getAdapter().getItemCount());
        assertEquals(4, columns());
        // Position 1 of the main grid is the GPS item, so /gps is logged between hideHud from
        // opening and the two closing calls.
        tap(grid(), 1);
        waitDelay();
        assertFalse(shown(R.id.main_menu_layout_new_layout));
        assertEquals(Arrays.asList("hideHud", "sendCommand /gps", "togglePlayer 0", "showHud"), engine());
    }

    @Test
    public void communicationPageBackReturnsToTheMainGrid() {
        activity.menuController.openMainMenu();
        // Passing true switches the open menu to the communication page. Position 0 there is a
        // back item that refills the 17-item main grid instead of closing the menu, so only
        // hideHud is logged.
        activity.menuController.populateMainMenu(true);
        assertEquals("Общение", text(R.id.br_menu_title));
        assertEquals(6, grid().getAdapter().getItemCount());
        assertEquals(3, columns());
        tap(grid(), 0);
        waitDelay();
        assertTrue(shown(R.id.main_menu_layout_new_layout));
        assertEquals(17, grid().getAdapter().getItemCount());
        assertEquals(Collections.singletonList("hideHud"), engine());
    }

    @Test
    public void chatMenuItemSendsItsCommand() {
        activity.menuController.openChatMenu();
        assertEquals(5, grid().getAdapter().getItemCount());
        tap(grid(), 4);
        waitDelay();
        assertEquals(Arrays.asList("hideHud", "sendCommand /bonus", "togglePlayer 0", "showHud"), engine());
    }

    @Test
    public void sideButtonClosesTheMenuAndSendsItsCommand() {
        activity.menuController.openMainMenu();
        click(R.id.menuInfoRules);
        assertFalse(shown(R.id.main_menu_layout_new_layout));
        // Here the closing calls come before /rules, the reverse of a grid tap, where the command
        // comes before togglePlayer 0.
        assertEquals(Arrays.asList("hideHud", "togglePlayer 0", "showHud", "sendCommand /rules"), engine());
    }

    @Test
    public void exitClosesTheMenu() {
        activity.menuController.openMainMenu();
        click(R.id.bonus_exit);
        assertFalse(shown(R.id.main_menu_layout_new_layout));
        assertEquals(Arrays.asList("hideHud", "togglePlayer 0", "showHud"), engine());
    }
}
