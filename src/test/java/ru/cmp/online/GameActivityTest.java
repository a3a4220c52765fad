/*
 * Checks the state right after launch: each panel controller is built, every panel layout starts
 * hidden, and the action dialog id kept in DialogLayoutIds names the menu_action_dialog layout,
 * which inflates without a parent.
 */
package ru.cmp.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;

import resids.DialogLayoutIds;

public class GameActivityTest extends AppTest {
    @Test
    public void launchBuildsEveryPanelHidden() {
        assertNotNull(activity.dialogController);
        assertNotNull(activity.menuController);
        assertNotNull(activity.donateMenu);
        assertNotNull(activity.lorviDorView);
        assertNotNull(activity.playerActionPanel);
        // All five root layouts must be GONE rather than merely INVISIBLE, so none of them takes
        // space on screen until it is opened.
        for (int id : new int[] {R.id.dialog, R.id.main_menu_layout_new_layout, R.id.main_lorvidor_layout_new_layout,
                R.id.main_donate_layout_new_layout, R.id.re_main_layout}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void actionDialogIdIsTheMenuActionDialogLayout() {
        assertEquals("menu_action_dialog", activity.getResources().getResourceEntryName(DialogLayoutIds.actionDialog));
        assertNotNull(LayoutInflater.from(activity).inflate(DialogLayoutIds.actionDialog, null, false));
    }
}
