/*
 * Opens the shop through the four DonateMenu show methods and checks the visible tab, each tab
 * button's background, the item grid and the engine log. The tests expect opening to log hideHud
 * and togglePlayer 1. A grid purchase goes out only after the delayed send. Closing logs
 * togglePlayer 0 and then showHud.
 */
package ru.cmp.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

import lorvidor.DonateMenu;

public class DonateMenuTest extends AppTest {
    /**
     * TABS, TAB_BUTTONS and BALANCES are parallel. Index i is the panel, button and balance text
     * for the i-th show method, in the same order as the shows array below.
     */
    private static final int[] TABS = {R.id.show_menu_click_donate, R.id.show_menu_click_dollar,
            R.id.show_menu_click_rating, R.id.show_menu_click_happy};
    private static final int[] TAB_BUTTONS = {R.id.donate_menu_click, R.id.dollar_menu_click,
            R.id.rcshop_menu_click, R.id.hcshop_menu_click};
    private static final int[] BALANCES = {R.id.text_balance_donate, R.id.text_balance_dollar,
            R.id.text_balance_rating, R.id.text_balance_happy};

    private RecyclerView grid() {
        return (RecyclerView) view(R.id.vl_rec_view_menu);
    }

    private int background(int id) {
        // Robolectric records the resource a drawable was built from, so the backgrounds can be
        // compared with R.drawable ids.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachShowMethodOpensItsOwnTab() {
        DonateMenu shop = activity.donateMenu;
        // Generic array creation is not allowed, so the array is raw. Each call gets its own
        // balance, "1 500" to "1 503", so a balance left from the previous tab would fail.
        @SuppressWarnings("unchecked")
        Consumer<String>[] shows = new Consumer[] {(Consumer<String>) shop::showDonateBalance,
                (Consumer<String>) shop::showDollarBalance, (Consumer<String>) shop::showRatingBalance,
                (Consumer<String>) shop::showHappyBalance};
        for (int open = 0; open < shows.length; open++) {
            shows[open].accept("1 50" + open);
            assertTrue(shown(R.id.main_donate_layout_new_layout));
            assertEquals("1 50" + open, text(BALANCES[open]));
            for (int tab = 0; tab < TABS.length; tab++) {
                // Only the opened tab's panel is visible and only its button is green; every other
                // button keeps bankomat_bg.
                assertEquals(tab == open, shown(TABS[tab]));
                assertEquals(tab == open ? R.drawable.bp_btn_green : R.drawable.bankomat_bg, background(TAB_BUTTONS[tab]));
            }
        }
        // Only the first two log entries are compared, so later shows are free to log again.
        assertEquals(Arrays.asList("hideHud", "togglePlayer 1"), engine().subList(0, 2));
    }

    @Test
    public void categoryItemIsBoughtAfterTheDelayAndClosesTheShop() {
        activity.donateMenu.showDonateBalance("100");
        click(R.id.donate_click_skin);
        // The skin category fills the grid with 24 items. A tap logs nothing until waitDelay lets
        // the purchase run; it then sends its RPC and closes the shop.
        assertEquals(24, grid().getAdapter().getItemCount());
        tap(grid(), 2);
        assertEquals(Arrays.asList("hideHud", "togglePlayer 1"), engine());
        waitDelay();
        assertFalse(shown(R.id.main_donate_layout_new_layout));
        assertEquals(Arrays.asList("hideHud", "togglePlayer 1", "callStockRPC 1 4", "togglePlayer 0", "showHud"), engine());
    }

    @Test
    public void doubleTapBuysOnceAndACategorySwitchCancelsThePendingBuy() {
        activity.donateMenu.showDonateBalance("100");
        click(R.id.donate_click_skin);
        tap(grid(), 2);
        // A second quick tap on the same item must not add a second callStockRPC line.
        tap(grid(), 2);
        waitDelay();
        assertEquals(Arrays.asList("hideHud", "togglePlayer 1", "callStockRPC 1 4", "togglePlayer 0", "showHud"), engine());
        ShadowLog.clear();
        activity.donateMenu.showDonateBalance("100");
        click(R.id.donate_click_skin);
        tap(grid(), 2);
        // Switching category while a purchase is pending must drop it. The shop stays open and
        // nothing past the opening calls is logged.
        click(R.id.donate_click_veh);
        waitDelay();
        assertTrue(shown(R.id.main_donate_layout_new_layout));
        assertEquals(Arrays.asList("hideHud", "togglePlayer 1"), engine());
    }

    @Test
    public void topUpSendsItsFixedRpcAtOnce() {
        activity.donateMenu.showDollarBalance("100");
        // The top-up button sends its RPC without the delay and closes the shop at once.
        click(R.id.dollar_click_popol);
        assertFalse(shown(R.id.main_donate_layout_new_layout));
        assertEquals(Arrays.asList("hideHud", "togglePlayer 1", "callStockRPC 1 798", "togglePlayer 0", "showHud"), engine());
    }

    @Test
    public void tabButtonSendsItsCommand() {
        activity.donateMenu.showDonateBalance("100");
        click(R.id.rcshop_menu_click);
        // Index 2 is the first call after the two logged by opening.
        assertEquals("sendCommand /rcshop", engine().get(2));
    }

    @Test
    public void exitClosesTheShop() {
        activity.donateMenu.showHappyBalance("5");
        // Exit logs only the closing pair after the opening pair.
        click(R.id.donate_menu_exit);
        assertFalse(shown(R.id.main_donate_layout_new_layout));
        assertEquals(Arrays.asList("hideHud", "togglePlayer 1", "togglePlayer 0", "showHud"), engine());
    }
}
