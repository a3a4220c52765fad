/*
 * Calls GameDialogController.showDialog with an id, a style, a caption, a text and two button
 * labels, then checks which panel becomes visible and which lines reach the engine log. The
 * expected strings read as sendDialogResponse, then the button (1 for positive, 0 for negative),
 * the dialog id, the row index (-1 when there is none) and the row text or the typed input. On
 * most list panels the first tap on a row only marks it and a second tap on the same row answers.
 */
package ru.cmp.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import app.dialog.GameDialogController;

public class DialogTest extends AppTest {
    private GameDialogController dialogs() {
        return activity.dialogController;
    }

    private RecyclerView list(int id) {
        return (RecyclerView) view(id);
    }

    @Test
    public void captionColourTagIsHiddenAndColoursTheTextAfterIt() {
        // "Шапка " is six characters long. Once the tag is removed, the span starts at 6 and runs
        // to the end of "красная".
        dialogs().showDialog(1, 0, "Шапка {FF0000}красная", "", "Ок", "");
        TextView caption = (TextView) view(R.id.dialog_caption);
        assertEquals("Шапка красная", caption.getText().toString());
        Spanned text = (Spanned) caption.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(6, text.getSpanStart(spans[0]));
        assertEquals(text.length(), text.getSpanEnd(spans[0]));

        // Each tag colours only up to the next tag. "a" at 0 stays plain, "b\n" over 1..3 is green
        // and "c" over 3..4 is blue, which gives two spans.
        dialogs().showDialog(2, 0, "", "a{00FF00}b\n{0000FF}c", "Ок", "");
        text = (Spanned) ((TextView) view(R.id.dialog_text)).getText();
        assertEquals("ab\nc", text.toString());
        spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, text.getSpans(0, 1, ForegroundColorSpan.class).length);
        assertEquals(Color.GREEN, text.getSpans(1, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Color.BLUE, text.getSpans(3, 4, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void messageBoxAnswersWithEachButton() {
        // An empty negative label hides the negative button. With no row and no input, the
        // response ends in "-1 ", with the empty text after the space.
        dialogs().showDialog(5, 0, "Заголовок", "Текст", "Да", "");
        assertTrue(shown(R.id.dialog));
        assertTrue(shown(R.id.dialog_body));
        assertEquals("Текст", text(R.id.dialog_text));
        assertFalse(shown(R.id.button_negative));
        click(R.id.button_positive);
        assertFalse(shown(R.id.dialog));

        dialogs().showDialog(6, 0, "Заголовок", "Текст", "Да", "Нет");
        assertTrue(shown(R.id.button_negative));
        click(R.id.button_negative);
        assertEquals(Arrays.asList("sendDialogResponse 1 5 -1 ", "sendDialogResponse 0 6 -1 "), engine());
    }

    @Test
    public void inputDialogSendsTypedTextAfterDone() {
        // Style 1 shows the input layout. The test presses Done on the keyboard before the
        // positive click, and the typed text arrives whole, including its inner space.
        dialogs().showDialog(7, 1, "Имя", "Введите имя", "Ок", "Отмена");
        assertTrue(shown(R.id.dialog_input_layout));
        EditText input = (EditText) view(R.id.dialog_input);
        input.setText("Иван Петров");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(R.id.button_positive);
        assertEquals(Collections.singletonList("sendDialogResponse 1 7 -1 Иван Петров"), engine());
    }

    @Test
    public void listRowTappedTwiceAnswersWithItsIndexAndText() {
        // Each line of the text becomes a row. The first tap logs nothing; the second tap on row 1
        // answers with the positive button, index 1 and the row's text.
        dialogs().showDialog(8, 2, "Выбор", "Первый\nВторой\nТретий", "Выбрать", "Закрыть");
        RecyclerView rows = list(R.id.dialog_list_recycler);
        assertEquals(3, rows.getAdapter().getItemCount());
        tap(rows, 1);
        assertEquals(Collections.emptyList(), engine());
        tap(rows, 1);
        assertEquals(Collections.singletonList("sendDialogResponse 1 8 1 Второй"), engine());
    }

    @Test
    public void tablistShowsHeaderCellsAndSizesRowFieldsToThem() {
        // In style 5 the first line fills the header cells, so only the two lines after it become
        // rows. The third header cell is not shown because there are only two columns.
        dialogs().showDialog(9, 5, "Таблица", "Name\tScore\nA\t1\nB\t2", "Ок", "");
        LinearLayout header = (LinearLayout) view(R.id.dialog_tablist_row);
        assertEquals("Name", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("Score", ((TextView) header.getChildAt(1)).getText().toString());
        assertFalse(header.getChildAt(2).isShown());
        RecyclerView rows = list(R.id.dialog_list_recycler);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Layout has to run before the rows are bound and the header cells have widths to copy.
        idle();
        LinearLayout first = (LinearLayout) rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(2, first.getChildCount());
        assertEquals("1", ((TextView) first.getChildAt(1)).getText().toString());
        // A field's layout width must equal its header cell's measured width.
        assertEquals(header.getChildAt(0).getWidth(), first.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void inventoryIsATwoColumnGridWithStatsAndShortcuts() {
        // Style 6 opens the inventory as a grid with two columns.
        dialogs().showDialog(10, 6, "Инвентарь", "Аптечка\nКанистра\nКлюч", "Использовать", "Закрыть");
        assertTrue(shown(R.id.dialog_inventory));
        assertEquals(2, ((GridLayoutManager) list(R.id.inv_list_recycler).getLayoutManager()).getSpanCount());
        // The third argument is shown with thousands separators as 1,234,567. The first call (flag
        // 1, VIP text) shows showviplevel; the second (flag 0, empty text) hides it.
        dialogs().setInventoryInfo("Уровень 5", "Опыт 3/10", 1234567, 1, "Гонщик", "VIP Золотой", "Описание");
        assertEquals("1,234,567", text(R.id.text_inv_stat_3));
        assertTrue(shown(R.id.showviplevel));
        dialogs().setInventoryInfo("Уровень 5", "Опыт 3/10", 5, 0, "Гонщик", "", "Описание");
        assertFalse(shown(R.id.showviplevel));
        // Two taps on row 2 answer positive with Ключ. The shortcut button then answers negative
        // with the still-marked row 2 and logs its RPC after that response.
        tap(list(R.id.inv_list_recycler), 2);
        tap(list(R.id.inv_list_recycler), 2);
        click(R.id.inv_click_acc_3);
        assertEquals(Arrays.asList("sendDialogResponse 1 10 2 Ключ", "sendDialogResponse 0 10 2 Ключ", "callStockRPC 7 3"), engine());
    }

    @Test
    public void carsListShowsCarInfoAndAnswersWithTheChosenCar() {
        // Style 14 shows the cars panel. Here one tap on row 1 only selects it, and the panel's
        // own positive button sends it.
        dialogs().showDialog(11, 14, "Транспорт", "BMW M8\nAUDI RS6", "Выбрать", "Закрыть");
        assertTrue(shown(R.id.dialog_cars));
        dialogs().setCarInfo("Пробег 100", "Топливо 50", 603);
        assertEquals("Пробег 100", text(R.id.text_carsmenu_stat_1));
        assertEquals("Топливо 50", text(R.id.text_carsmenu_stat_2));
        tap(list(R.id.cars_list_recycler), 1);
        click(R.id.button_positive_cars);
        assertEquals(Collections.singletonList("sendDialogResponse 1 11 1 AUDI RS6"), engine());
    }

    @Test
    public void gpsShortcutAnswersTheDialogThenCallsItsRpc() {
        // The GPS shortcut first answers negative with no row, then logs its RPC, and the dialog
        // closes.
        dialogs().showDialog(12, 8, "Навигатор", "Мэрия\nБольница", "Ок", "Закрыть");
        assertTrue(shown(R.id.dialog_gps));
        click(R.id.button_click_gps_atm);
        assertEquals(Arrays.asList("sendDialogResponse 0 12 -1 ", "callStockRPC 11 4"), engine());
        assertFalse(shown(R.id.dialog));
    }

    @Test
    public void phoneListTextAndAppScreens() {
        // Style 9 uses the phone list. An empty positive label hides its button, so contact row 0
        // is answered by tapping it twice.
        dialogs().showDialog(13, 9, "Контакты", "Мама\nПапа", "", "Назад");
        assertTrue(shown(R.id.dialog_list_layout_phone));
        assertFalse(shown(R.id.button_positive_phone));
        tap(list(R.id.phone_list_recycler), 0);
        tap(list(R.id.phone_list_recycler), 0);

        // Style 12 swaps the phone list for the phone text layout. The phone positive button is a
        // FrameLayout whose first child holds the label.
        dialogs().showDialog(14, 12, "SMS", "Привет", "Ответить", "Назад");
        assertTrue(shown(R.id.dialog_text_layout_phone));
        assertFalse(shown(R.id.dialog_list_layout_phone));
        assertEquals("Ответить", ((TextView) ((FrameLayout) view(R.id.button_positive_phone)).getChildAt(0)).getText().toString());
        click(R.id.button_positive_phone);

        // Style 13 shows the app and browse button rows. The bank button answers negative for
        // dialog 15 and then sends its own command.
        dialogs().showDialog(15, 13, "Телефон", "", "", "Выход");
        assertTrue(shown(R.id.dialog_buttons_app));
        assertTrue(shown(R.id.dialog_buttons_browse));
        click(R.id.phone_button_click_bank);
        assertEquals(Arrays.asList("sendDialogResponse 1 13 0 Мама", "sendDialogResponse 1 14 -1 ",
                "sendDialogResponse 0 15 -1 ", "sendCommand /mobilebank"), engine());
    }

    @Test
    public void phoneInputSendsTypedTextAfterDone() {
        // Style 11 is the phone's input panel. As with style 1, the typed number is sent with the
        // positive button after Done.
        dialogs().showDialog(16, 11, "Звонок", "Номер", "Позвонить", "Назад");
        assertTrue(shown(R.id.dialog_input_layout_phone));
        EditText input = (EditText) view(R.id.dialog_input_phone);
        input.setText("555-01");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(R.id.button_positive_phone);
        assertEquals(Collections.singletonList("sendDialogResponse 1 16 -1 555-01"), engine());
    }

    @Test
    public void messagePanelAnswersWithItsButton() {
        // Style 10 uses the message panel, which also strips colour tags. An empty negative label
        // hides that panel's negative button.
        dialogs().showDialog(17, 10, "Награда", "Вы получили {00FF00}приз", "Забрать", "");
        assertTrue(shown(R.id.dialog_msgnew));
        assertEquals("Вы получили приз", text(R.id.dialog_text_msgnew));
        assertFalse(shown(R.id.button_negative_msgnew));
        click(R.id.button_positive_msgnew);
        assertEquals(Collections.singletonList("sendDialogResponse 1 17 -1 "), engine());
    }

    @Test
    public void ratingRowsOnlySelectUntilItsButtonAnswers() {
        // Style 16 is the rating list. Two taps on a row send nothing; only the panel's button
        // answers, with the row's whole tab-separated line.
        dialogs().showDialog(18, 16, "Рейтинг", "Иван\t10\nПётр\t8", "Ок", "Закрыть");
        idle();
        LinearLayout row = (LinearLayout) list(R.id.rating_list_recycler).findViewHolderForAdapterPosition(0).itemView;
        TextView name = (TextView) row.getChildAt(0);
        // The second field must start at least 4 pixels past the end of the name's first drawn
        // line, so the columns never touch.
        assertTrue(row.getChildAt(1).getLeft() >= name.getLeft() + name.getLayout().getLineWidth(0) + 4);
        tap(list(R.id.rating_list_recycler), 1);
        tap(list(R.id.rating_list_recycler), 1);
        assertEquals(Collections.emptyList(), engine());
        click(R.id.button_positive_rating);
        assertEquals(Collections.singletonList("sendDialogResponse 1 18 1 Пётр\t8"), engine());
    }

    @Test
    public void otherListPanelsAnswerWithTheConfirmedRow() {
        // Each entry holds a style, also used as the dialog id, then its panel and its list.
        int[][] panels = {{7, R.id.dialog_new, R.id.new_list_recycler}, {15, R.id.dialog_shop, R.id.shop_list_recycler},
                {17, R.id.dialog_newuse, R.id.newuse_list_recycler}, {18, R.id.dialog_fast, R.id.fast_list_recycler}};
        for (int[] panel : panels) {
            dialogs().showDialog(panel[0], panel[0], "Список", "Один\nДва", "Ок", "Закрыть");
            assertTrue(shown(panel[1]));
            tap(list(panel[2]), 1);
            tap(list(panel[2]), 1);
            // The log grows across loop passes, so only its last line is compared.
            assertEquals("sendDialogResponse 1 " + panel[0] + " 1 Два", engine().get(engine().size() - 1));
        }
    }

    @Test
    public void unknownTypeFallsToThePlainList() {
        // Style 42 matches no dedicated panel, so the test expects the plain body with its list
        // and without the input.
        dialogs().showDialog(19, 42, "Что-то", "Альфа\nБета", "Ок", "");
        assertTrue(shown(R.id.dialog_body));
        assertTrue(shown(R.id.dialog_list_layout));
        assertFalse(shown(R.id.dialog_input_layout));
        assertEquals(2, list(R.id.dialog_list_recycler).getAdapter().getItemCount());
    }

    @Test
    public void engineSettersReachTheirViews() {
        // These are the setters the engine calls. The bottom margin lands on the dialog's
        // FrameLayout params, and clearInvStats resets the first inventory stat to "-".
        dialogs().showDialog(20, 0, "Окно", "Текст", "Ок", "");
        dialogs().setBottomMargin(40);
        assertEquals(40, ((FrameLayout.LayoutParams) view(R.id.dialog).getLayoutParams()).bottomMargin);
        dialogs().hideDialogFrame();
        assertFalse(shown(R.id.dialog));
        dialogs().showDialogFrame();
        assertTrue(shown(R.id.dialog));
        dialogs().setDialogStat1("Стат");
        dialogs().setNewUseText("Используйте");
        dialogs().setPhoneInfo("3G", "80%");
        dialogs().setInventoryInfo("Уровень 5", "Опыт", 7, 0, "", "", "");
        dialogs().clearInvStats();
        assertEquals("Стат", text(R.id.text_dialog_stat_1));
        assertEquals("Используйте", text(R.id.text_dialoguse));
        assertEquals("3G", text(R.id.phone_info_internet));
        assertEquals("80%", text(R.id.phone_info_energy));
        assertEquals("-", text(R.id.text_inv_stat_1));
    }
}
