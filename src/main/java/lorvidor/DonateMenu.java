/*
 * Runs a full-screen shop overlay over the game with four currency tabs, whose category buttons
 * refill one shared grid of purchasable entries. A showXxxBalance call opens one tab on its first
 * category, hides the HUD, switches chat mode and stores the balance text. Each open...Category
 * call clears the selection, cancels any pending purchase, reloads the shared items list and
 * installs a fresh adapter bound to that category's tap handler. A tap stores the entry's type and
 * id and schedules a buy 300 ms later on one Handler. The buy sends that pair through
 * callStockRPC, then restoreGameView reverses the show steps.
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import adapter.DonateItemAdapter;
import model.DonateItem;
import ru.cmp.online.R;
import ru.cmp.online.gui.chatedgar.ChatManager;
import util.ViewHelper;

/**
 * The no-argument Handler among the fields binds to the Looper of the thread that runs the
 * constructor, so delayed buys run on that thread. The constructor therefore needs a thread with a
 * Looper. Because the buys change views through restoreGameView, it must be the thread that owns
 * those views.
 */
public class DonateMenu {

	/**
	 * Kept so the open...Category methods can look up the grid with findViewById on every call.
	 * All four tabs share that one RecyclerView, so whichever category was opened last owns its
	 * adapter and layout manager.
	 */
	public Activity activity;

	/* ===== МЕНЮ ===== */
	public LinearLayout mainLayout;
	/**
	 * After any showXxxBalance call, exactly one of these four containers is VISIBLE and the other
	 * three are GONE, so hidden tabs take no layout space.
	 */
	public LinearLayout donateTab;
	public LinearLayout dollarTab;
	public LinearLayout ratingTab;
	public LinearLayout happyTab;

	/**
	 * Header buttons whose background marks the active tab: the green drawable goes on the
	 * selected one and the other drawable on the remaining three. They are set in the same show
	 * methods as the tab visibility, so the two always change together.
	 */
	public LinearLayout donateButton;
	public LinearLayout dollarButton;
	public LinearLayout rcShopButton;
	public LinearLayout hcShopButton;

	/* ===== БАЛАНСЫ ===== */
	public TextView donateBalanceText;
	/**
	 * Each balance label is written only by its own show method. After a tab switch, the other
	 * labels keep the last text they were given, or their layout text if no show method has set
	 * them yet.
	 */
	public TextView dollarBalanceText;
	public TextView ratingBalanceText;
	public TextView happyBalanceText;

	/* ===== АНИМАЦИЯ ===== */
	private final Animation clickAnimation;

	/* ===== ТОВАРЫ ===== */
	private final ArrayList<DonateItem> items = new ArrayList<>();
	/**
	 * Written by every grid tap and read by the buy methods when the delayed runnable fires, so
	 * the pair sent belongs to the latest tap. Each category switch resets both fields to 0.
	 */
	private int selectedType;
	private int selectedId;
	/** Holds the one pending purchase, so a new tap or a category switch can cancel it. */
	private final Handler purchaseHandler = new Handler();

	/* ===== BALANCE TEXT ===== */
	public static String balanceText;

	/* ===== ACTION DIALOG ===== */
	public View actionDialogView;

	/**
	 * Every findViewById result is used at once to attach a listener, so the Activity's content
	 * view must already contain all these ids. If one is missing, findViewById returns null and
	 * setOnClickListener throws a NullPointerException before the constructor finishes.
	 */
	public DonateMenu(Activity act) {

		activity = act;
		// Loaded once and reused for every grid tap. The button handlers below load a new
		// Animation from the same resource on each click instead.
		clickAnimation =
				AnimationUtils.loadAnimation(act, R.anim.button_click);

		mainLayout = act.findViewById(R.id.main_donate_layout_new_layout);

		donateTab = act.findViewById(R.id.show_menu_click_donate);
		dollarTab = act.findViewById(R.id.show_menu_click_dollar);
		ratingTab = act.findViewById(R.id.show_menu_click_rating);
		happyTab  = act.findViewById(R.id.show_menu_click_happy);

		donateButton = act.findViewById(R.id.donate_menu_click);
		dollarButton = act.findViewById(R.id.dollar_menu_click);
		rcShopButton = act.findViewById(R.id.rcshop_menu_click);
		hcShopButton = act.findViewById(R.id.hcshop_menu_click);

		donateBalanceText = act.findViewById(R.id.text_balance_donate);
		dollarBalanceText = act.findViewById(R.id.text_balance_dollar);
		ratingBalanceText = act.findViewById(R.id.text_balance_rating);
		happyBalanceText  = act.findViewById(R.id.text_balance_happy);

		/* ===== TAB BUTTONS ===== */
		act.findViewById(R.id.donate_menu_click)
				.setOnClickListener(v -> onDonateClick(act, v));

		act.findViewById(R.id.dollar_menu_click)
				.setOnClickListener(v -> onDollarCommandClick(act, v));

		act.findViewById(R.id.rcshop_menu_click)
				.setOnClickListener(v -> onRcShopCommandClick(act, v));

		act.findViewById(R.id.hcshop_menu_click)
				.setOnClickListener(v -> onHcShopCommandClick(act, v));

		/* ===== CATEGORY BUTTONS ===== */
		act.findViewById(R.id.donate_click_popol)
				.setOnClickListener(v -> onDonateBonusClick(act, v));

		act.findViewById(R.id.donate_click_convert)
				.setOnClickListener(v -> onDonateConvertClick(act, v));

		act.findViewById(R.id.donate_click_veh)
				.setOnClickListener(v -> openDonateVehicleList(act, v));

		act.findViewById(R.id.donate_click_skin)
				.setOnClickListener(v -> openDonateSkinList(act, v));

		act.findViewById(R.id.donate_click_acces)
				.setOnClickListener(v -> openDonateAccessoryList(act, v));

		act.findViewById(R.id.donate_click_bilet)
				.setOnClickListener(v -> openDonatePrizeList(act, v));

		act.findViewById(R.id.donate_click_vip)
				.setOnClickListener(v -> openDonateVipList(act, v));

		act.findViewById(R.id.donate_click_accup)
				.setOnClickListener(v -> openDonateSimList(act, v));

		act.findViewById(R.id.donate_click_other)
				.setOnClickListener(v -> openDonateFamilyList(act, v));

		act.findViewById(R.id.dollar_click_popol)
				.setOnClickListener(v -> onDollarBonusClick(act, v));

		act.findViewById(R.id.dollar_click_veh)
				.setOnClickListener(v -> openDollarTuningList(act, v));

		act.findViewById(R.id.dollar_click_bilet)
				.setOnClickListener(v -> openDollarRouletteList(act, v));

		act.findViewById(R.id.dollar_click_accup)
				.setOnClickListener(v -> openDollarHealthList(act, v));

		act.findViewById(R.id.dollar_click_other)
				.setOnClickListener(v -> openDollarMiscList(act, v));

		act.findViewById(R.id.rating_click_bilet)
				.setOnClickListener(v -> openRatingRouletteList(act, v));

		act.findViewById(R.id.rating_click_accup)
				.setOnClickListener(v -> openRatingConvertList(act, v));

		act.findViewById(R.id.rating_click_other)
				.setOnClickListener(v -> openRatingOrgList(act, v));

		act.findViewById(R.id.happy_click_bilet)
				.setOnClickListener(v -> openHcRouletteList(act, v));

		act.findViewById(R.id.happy_click_accup)
				.setOnClickListener(v -> openHcCabinetList(act, v));

		// Closing only runs restoreGameView and sends nothing to the game.
		act.findViewById(R.id.donate_menu_exit)
				.setOnClickListener(this::onExitClick);
		final LayoutInflater inflater =
				(LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with a null root and never attached here. setupItemGrid uses it only as the
		// source of a Context and of display metrics for sizing grid cells.
		actionDialogView =
				inflater.inflate(R.layout.donate_action_dialog, null, false);

		// The overlay starts hidden, and only the four show methods make it visible again.
		ViewHelper.hideView(mainLayout, false);
	}

	/**
	 * Every loader begins with clear, so a grid never mixes two categories, and each one fills the
	 * same list object that setupItemGrid hands to a new adapter. Each DonateItem gets two
	 * integers, a drawable, a price label and a title. The purchase path reads only getType and
	 * getId, so this class never parses the price text.
	 */
	private void loadSkinItems() {

		items.clear();

		items.add(new DonateItem(1, 1, R.drawable.skin_1, "120 кр.", "Михан"));
		items.add(new DonateItem(1, 2, R.drawable.skin_2, "50 кр.", "Спидигонщик"));
		items.add(new DonateItem(1, 4, R.drawable.skin_4, "80 кр.", "Кавказец"));
		items.add(new DonateItem(1, 5, R.drawable.skin_5, "75 кр.", "Гонщик"));
		items.add(new DonateItem(1, 6, R.drawable.skin_6, "80 кр.", "Тоха"));
		items.add(new DonateItem(1, 7, R.drawable.skin_7, "80 кр.", "Володя"));
		items.add(new DonateItem(1, 14, R.drawable.skin_14, "80 кр.", "Колян"));
		items.add(new DonateItem(1, 25, R.drawable.skin_25, "50 кр.", "Санта Клаус"));
		items.add(new DonateItem(1, 26, R.drawable.skin_26, "110 кр.", "Супермен"));
		items.add(new DonateItem(1, 33, R.drawable.skin_33, "150 кр.", "Дарт Вейдер"));
		items.add(new DonateItem(1, 40, R.drawable.skin_40, "100 кр.", "Снегурочка"));
		items.add(new DonateItem(1, 61, R.drawable.skin_61, "150 кр.", "Солдат"));
		items.add(new DonateItem(1, 73, R.drawable.skin_73, "150 кр.", "Солдатка"));
		items.add(new DonateItem(1, 96, R.drawable.skin_96, "170 кр.", "Спецназовец"));
		items.add(new DonateItem(1, 102, R.drawable.skin_102, "210 кр.", "Деловая"));
		items.add(new DonateItem(1, 105, R.drawable.skin_105, "210 кр.", "Футболер"));
		items.add(new DonateItem(1, 108, R.drawable.skin_108, "200 кр.", "Дорогой пиджак"));
		items.add(new DonateItem(1, 116, R.drawable.skin_116, "240 кр.", "Стройный"));
		items.add(new DonateItem(1, 121, R.drawable.skin_121, "150 кр.", "Дед Мороз"));
		items.add(new DonateItem(1, 157, R.drawable.skin_157, "40 кр.", "Подруга Санты"));
		items.add(new DonateItem(1, 169, R.drawable.skin_169, "140 кр.", "Харли Квин"));
		items.add(new DonateItem(1, 224, R.drawable.skin_224, "135 кр.", "Виолетта"));
		items.add(new DonateItem(1, 266, R.drawable.skin_266, "160 кр.", "Полицейский"));
		items.add(new DonateItem(1, 284, R.drawable.skin_284, "155 кр.", "Полицейская"));
	}

	/**
	 * Seven entries that all share one drawable, so in the grid they differ only by their title
	 * and price labels.
	 */
	private void loadVipItems() {

		items.clear();

		items.add(new DonateItem(1, 650, R.drawable.inv_vip, "80 кр.", "VIP Беззаконник"));
		items.add(new DonateItem(1, 651, R.drawable.inv_vip, "50 кр.", "VIP Начальный"));
		items.add(new DonateItem(1, 652, R.drawable.inv_vip, "60 кр.", "VIP Бронзовый"));
		items.add(new DonateItem(1, 653, R.drawable.inv_vip, "70 кр.", "VIP Серебряный"));
		items.add(new DonateItem(1, 654, R.drawable.inv_vip, "80 кр.", "VIP Золотой"));
		items.add(new DonateItem(1, 655, R.drawable.inv_vip, "90 кр.", "VIP Платиновый"));
		items.add(new DonateItem(1, 656, R.drawable.inv_vip, "2000 кр.", "VIP Экстра"));
	}

	/**
	 * Three groups share three drawables; within this list the second argument runs from 612 to
	 * 620 with no value repeated.
	 */
	private void loadPrizeItems() {

		items.clear();

		items.add(new DonateItem(1, 612, R.drawable.inv_rulet, "50 кр.", "Билет рулетки 'Музыка'"));
		items.add(new DonateItem(1, 613, R.drawable.inv_rulet, "100 кр.", "Билет рулетки 'Босс'"));
		items.add(new DonateItem(1, 614, R.drawable.inv_rulet, "150 кр.", "Билет рулетки 'Мега'"));

		items.add(new DonateItem(1, 615, R.drawable.inv_lotto, "20 кр.", "Лотерейный билет 'Шахта'"));
		items.add(new DonateItem(1, 616, R.drawable.inv_lotto, "40 кр.", "Лотерейный билет 'Банкир'"));

		items.add(new DonateItem(1, 617, R.drawable.inv_yashik, "40 кр.", "Призовой ящик 'Бронзовый'"));
		items.add(new DonateItem(1, 618, R.drawable.inv_yashik, "50 кр.", "Призовой ящик 'Серебряный'"));
		items.add(new DonateItem(1, 619, R.drawable.inv_yashik, "60 кр.", "Призовой ящик 'Золотой'"));
		items.add(new DonateItem(1, 620, R.drawable.inv_yashik, "80 кр.", "Призовой ящик 'Премиум'"));
	}

	private void loadSimItems() {

		items.clear();

		items.add(new DonateItem(1, 700, R.drawable.inv_sim, "200 кр.", "Номер телефона"));
		items.add(new DonateItem(1, 701, R.drawable.ic_menu_icon_11, "100 кр.", "Вместимость инвентаря"));
	}

	private void loadFamilyItems() {

		items.clear();

		items.add(new DonateItem(1, 800, R.drawable.ic_family_main_group, "20 кр.", "Смена игрового ника"));
		items.add(new DonateItem(1, 801, R.drawable.ic_noty_warning, "100 кр.", "Снять предупреждение"));
		items.add(new DonateItem(1, 802, R.drawable.ic_fraction_police, "10 кр.", "Снять розыск"));
		items.add(new DonateItem(1, 803, R.drawable.ic_menu_icon_22, "50 кр.", "Выход из ЧС организации"));
		items.add(new DonateItem(1, 804, R.drawable.ic_spawnmenu_family, "1 кр.", "EXP + POINT в семью"));
	}

	/**
	 * Like the other rating loaders, entries here pass 3 as the first constructor argument. Donate
	 * loaders pass 1, dollar loaders 2 and happy loaders 4.
	 */
	private void loadRcOrgItems() {

		items.clear();

		items.add(new DonateItem(3, 30, R.drawable.ic_hud_rubble, "10 RC", "Счет организации +100.000р"));
		items.add(new DonateItem(3, 31, R.drawable.ic_hud_rubble, "45 RC", "Счет организации +500.000р"));
	}

	private void loadRcConvertItems() {

		items.clear();

		items.add(new DonateItem(3, 20, R.drawable.ic_hud_rubble, "10 RC", "Конверт с 100.000р"));
		items.add(new DonateItem(3, 21, R.drawable.ic_hud_rubble, "45 RC", "Конверт с 500.000р"));
	}

	/**
	 * Second arguments repeat across loaders under a different first argument. For example, 1 to 5
	 * appear here under 3 and in loadHcRouletteItems under 4, so a purchase depends on both values
	 * of the pair.
	 */
	private void loadRcRouletteItems() {

		items.clear();

		items.add(new DonateItem(3, 1, R.drawable.inv_rulet, "4 RC", "Билет рулетки 'Новичок'"));
		items.add(new DonateItem(3, 2, R.drawable.inv_rulet, "8 RC", "Билет рулетки 'Фермер'"));
		items.add(new DonateItem(3, 3, R.drawable.inv_rulet, "30 RC", "Билет рулетки 'Музыка'"));
		items.add(new DonateItem(3, 4, R.drawable.inv_rulet, "100 RC", "Билет рулетки 'Босс'"));
		items.add(new DonateItem(3, 5, R.drawable.inv_rulet, "200 RC", "Билет рулетки 'Мега'"));

		items.add(new DonateItem(3, 6, R.drawable.inv_lotto, "5 RC", "Лотерейный билет 'Мини'"));
		items.add(new DonateItem(3, 7, R.drawable.inv_lotto, "20 RC", "Лотерейный билет 'Шахта'"));
		items.add(new DonateItem(3, 8, R.drawable.inv_lotto, "50 RC", "Лотерейный билет 'Банкир'"));
	}

	/**
	 * Cabinet entries share first argument 4 with the happy roulette list. Their second arguments
	 * start at 10, so they stay apart from the roulette values 1 to 7 in the same tab.
	 */
	private void loadHcCabinetItems() {

		items.clear();

		items.add(new DonateItem(4, 10, R.drawable.ic_cabinet_money, "1 HC", "3 доллара"));
		items.add(new DonateItem(4, 11, R.drawable.ic_cabinet_money, "2 HC", "6 долларов"));
		items.add(new DonateItem(4, 12, R.drawable.ic_cabinet_money, "5 HC", "15 долларов"));

		items.add(new DonateItem(4, 13, R.drawable.ic_hud_rubble, "1 HC", "Конверт с 1.500р"));
		items.add(new DonateItem(4, 14, R.drawable.ic_hud_rubble, "2 HC", "Конверт с 3.000р"));
		items.add(new DonateItem(4, 15, R.drawable.ic_hud_rubble, "5 HC", "Конверт с 7.500р"));
	}

	private void loadHcRouletteItems() {

		items.clear();

		items.add(new DonateItem(4, 1, R.drawable.inv_rulet, "10 HC", "Билет рулетки 'Новичок'"));
		items.add(new DonateItem(4, 2, R.drawable.inv_rulet, "12 HC", "Билет рулетки 'Фермер'"));
		items.add(new DonateItem(4, 3, R.drawable.inv_rulet, "14 HC", "Билет рулетки 'Музыка'"));
		items.add(new DonateItem(4, 4, R.drawable.inv_rulet, "18 HC", "Билет рулетки 'Босс'"));
		items.add(new DonateItem(4, 5, R.drawable.inv_rulet, "24 HC", "Билет рулетки 'Мега'"));

		items.add(new DonateItem(4, 6, R.drawable.inv_lotto, "10 HC", "Билет лотереи 'Шахта'"));
		items.add(new DonateItem(4, 7, R.drawable.inv_lotto, "14 HC", "Билет лотереи 'Банкир'"));
	}

	/**
	 * Fifteen entries, all with first argument 1. This is the list already in the grid whenever
	 * showDonateBalance opens the donate tab.
	 */
	private void loadVehicleItems() {

		items.clear();

		items.add(new DonateItem(1, 404, R.drawable.veh_404, "75 кр.", "Lancer Evolution"));
		items.add(new DonateItem(1, 411, R.drawable.veh_411, "320 кр.", "Bugatti Veyron"));
		items.add(new DonateItem(1, 415, R.drawable.veh_415, "310 кр.", "Lamborghini Aventador"));
		items.add(new DonateItem(1, 440, R.drawable.veh_440, "185 кр.", "Буханка"));
		items.add(new DonateItem(1, 489, R.drawable.veh_489, "250 кр.", "Mercedes-Benz G 4x4"));
		items.add(new DonateItem(1, 491, R.drawable.veh_491, "350 кр.", "Mercedes-Benz Maybach"));
		items.add(new DonateItem(1, 516, R.drawable.veh_516, "180 кр.", "AUDI RS6"));
		items.add(new DonateItem(1, 529, R.drawable.veh_529, "100 кр.", "Mercedes-Benz 190E"));
		items.add(new DonateItem(1, 541, R.drawable.veh_541, "350 кр.", "Ferrari LaFerrari"));
		items.add(new DonateItem(1, 543, R.drawable.veh_543, "300 кр.", "Mercedes-Benz G63"));
		items.add(new DonateItem(1, 546, R.drawable.veh_546, "300 кр.", "Mercedes AMG GT63"));
		items.add(new DonateItem(1, 558, R.drawable.veh_558, "250 кр.", "Rolls Royce Cullinan"));
		items.add(new DonateItem(1, 576, R.drawable.veh_576, "330 кр.", "Tesla Cybertruck"));
		items.add(new DonateItem(1, 579, R.drawable.veh_579, "280 кр.", "Lamborghini Urus"));
		items.add(new DonateItem(1, 603, R.drawable.veh_603, "350 кр.", "BMW M8"));
	}

	/**
	 * Some price labels here and in loadHealthItems are text rather than a plain amount. Only the
	 * two integers are sent, so the final cost of such entries is not worked out in this class.
	 */
	private void loadDollarMiscItems() {

		items.clear();

		items.add(new DonateItem(2, 40, R.drawable.ic_music_2, "150$", "Бумбокс"));
		items.add(new DonateItem(2, 41, R.drawable.ic_health, "от 200 $", "Снять наркозависимость"));
		items.add(new DonateItem(2, 42, R.drawable.ic_mangal, "120$", "Мангал"));
	}

	private void loadHealthItems() {

		items.clear();

		items.add(new DonateItem(2, 30, R.drawable.ic_heartbeat, "300 $", "Иммунитет"));
		items.add(new DonateItem(2, 31, R.drawable.ic_eat, "300 $", "Анти-Голод"));
		items.add(new DonateItem(2, 32, R.drawable.weapon_22, "от 2 $", "Навыки владения оружием"));
		items.add(new DonateItem(2, 33, R.drawable.ic_fraction_police, "40 $", "Законопослушность"));
		items.add(new DonateItem(2, 34, R.drawable.ic_cabinet_bank, "40 $", "Мобильный банк"));
		items.add(new DonateItem(2, 35, R.drawable.ic_menu_icon_22, "500 $", "Новая трудовая книжка"));
		items.add(new DonateItem(2, 36, R.drawable.ic_menu_icon_04, "от 80 $", "Лицензии"));
		items.add(new DonateItem(2, 37, R.drawable.hud_weapon_fist, "от 2 $", "Навыки боя"));
	}

	private void loadDollarRouletteItems() {

		items.clear();

		items.add(new DonateItem(2, 20, R.drawable.inv_rulet, "100 $", "Билет рулетки 'Новичок'"));
		items.add(new DonateItem(2, 21, R.drawable.inv_rulet, "200 $", "Билет рулетки 'Фермер'"));
		items.add(new DonateItem(2, 22, R.drawable.inv_lotto, "100 $", "Лотерейный билет 'Мини'"));
	}

	private void loadDollarTuningItems() {

		items.clear();

		items.add(new DonateItem(2, 1, R.drawable.ic_radial_icon_35, "250 $", "Убрать тюнинг с личного т/c"));
	}

	/**
	 * Like every buy method below, it reads the selection fields when it runs, sends them through
	 * callStockRPC and then closes the overlay. It is reached only through purchaseHandler, so a
	 * category switch that clears the Handler also stops it.
	 */
	private void buyAccessory() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyMisc() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyHealth() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyRoulette() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyVehicle() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyTuning() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buySkin() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyVip() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyPrize() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buySim() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyFamily() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyRcOrg() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyRcConvert() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyRcRoulette() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyHcCabinet() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	private void buyHcRoulette() {
		NvEventQueueActivity.getInstance().callStockRPC(selectedType, selectedId);
		restoreGameView();
	}

	/**
	 * Type and id come from the tapped item itself, not from its grid position, so reordering a
	 * loader's entries does not change what a tap buys.
	 */
	private void onAccessoryClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		// The purchase runs 300 ms later and reads selectedType and selectedId at that moment, not
		// at click time. A second click inside that window replaces the pending purchase, and a
		// category switch cancels it. The delay lets the click animation play before
		// restoreGameView hides the menu.
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyAccessory, 300);
	}

	/**
	 * Same steps as onAccessoryClick with a different buy target. All tap handlers share one
	 * Handler, so any new tap replaces whichever buy was pending.
	 */
	private void onMiscClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyMisc, 300);
	}

	private void onHealthClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyHealth, 300);
	}

	private void onRouletteClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyRoulette, 300);
	}

	private void onVehicleClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyVehicle, 300);
	}

	private void onTuningClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyTuning, 300);
	}

	private void onSkinClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buySkin, 300);
	}

	private void onVipClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyVip, 300);
	}

	private void onPrizeClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyPrize, 300);
	}

	private void onSimClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buySim, 300);
	}

	private void onFamilyClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyFamily, 300);
	}

	private void onRcOrgClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyRcOrg, 300);
	}

	private void onRcConvertClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyRcConvert, 300);
	}

	private void onRcRouletteClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyRcRoulette, 300);
	}

	private void onHcCabinetClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyHcCabinet, 300);
	}

	private void onHcRouletteClick(DonateItem item, View v) {

		selectedType = item.getType();
		selectedId = item.getId();
		v.startAnimation(clickAnimation);
		purchaseHandler.removeCallbacksAndMessages(null);
		purchaseHandler.postDelayed(this::buyHcRoulette, 300);
	}

	/**
	 * Static, so it cannot use the instance's shared animation and loads its own on each click. It
	 * only sends the UTF-8 bytes of the command and leaves the overlay, the selection and any
	 * pending buy untouched.
	 */
	private static void onDonateClick(Activity act, View v) {
		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		NvEventQueueActivity
				.getInstance()
				.sendCommand("/donate".getBytes(StandardCharsets.UTF_8));
	}

	private static void onDollarCommandClick(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));

		NvEventQueueActivity
				.getInstance()
				.sendCommand("/dollar".getBytes(StandardCharsets.UTF_8));
	}

	private static void onRcShopCommandClick(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));

		NvEventQueueActivity
				.getInstance()
				.sendCommand("/rcshop".getBytes(StandardCharsets.UTF_8));
	}

	private static void onHcShopCommandClick(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));

		NvEventQueueActivity
				.getInstance()
				.sendCommand("/hcshop".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Buys at once with the fixed pair (1, 799), skipping the 300 ms delay and leaving the
	 * selection fields and the Handler as they are.
	 */
	private void onDonateBonusClick(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		NvEventQueueActivity.getInstance().callStockRPC(1, 799);
		restoreGameView();
	}

	private void onDonateConvertClick(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		NvEventQueueActivity.getInstance().callStockRPC(1, 1000);
		restoreGameView();
	}

	/**
	 * Sends the fixed pair (1, 798) right away, the same way as the donate bonus button, and then
	 * closes the overlay.
	 */
	private void onDollarBonusClick(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		NvEventQueueActivity.getInstance().callStockRPC(1, 798);
		restoreGameView();
	}

	/**
	 * Each open...List handler plays the click animation and maps its button to one category index
	 * of its tab. The index must match a branch in the open...Category method; any other value
	 * only clears the selection.
	 */
	private void openDonateVehicleList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDonateCategory(0);
	}

	private void openDonateSkinList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDonateCategory(1);
	}

	private void openDonateAccessoryList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDonateCategory(2);
	}

	private void openDonatePrizeList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDonateCategory(3);
	}

	private void openDonateVipList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDonateCategory(4);
	}

	private void openDonateSimList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDonateCategory(5);
	}

	private void openDonateFamilyList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDonateCategory(6);
	}

	private void openDollarTuningList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDollarCategory(0);
	}

	private void openDollarRouletteList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDollarCategory(1);
	}

	private void openDollarHealthList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDollarCategory(2);
	}

	private void openDollarMiscList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openDollarCategory(3);
	}

	private void openRatingRouletteList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openRatingCategory(0);
	}

	private void openRatingConvertList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openRatingCategory(1);
	}

	private void openRatingOrgList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openRatingCategory(2);
	}

	private void openHcRouletteList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openHappyCategory(0);
	}

	private void openHcCabinetList(Activity act, View v) {

		v.startAnimation(AnimationUtils.loadAnimation(act, R.anim.button_click));
		openHappyCategory(1);
	}

	/**
	 * The category is loaded before showView, so the grid already holds the vehicle list when the
	 * overlay appears. hideHud, chat mode 3 and togglePlayer(1) are each undone by restoreGameView
	 * with showHud, mode 1 and togglePlayer(0).
	 */
	public void showDonateBalance(String balance) {

		openDonateCategory(0);

		ViewHelper.showView(mainLayout, true);

		NvEventQueueActivity.getInstance().hideHud();
		ChatManager.getInstance().setMode(3);

		NvEventQueueActivity.getInstance().togglePlayer(1);

		// balanceText is static, so it holds the last balance passed to any show method on any
		// instance. For example, showDonateBalance("120") followed by showDollarBalance("40")
		// leaves it at "40", while the donate label still shows "120".
		balanceText = balance;
		donateBalanceText.setText(balance);

		donateTab.setVisibility(View.VISIBLE);
		donateButton.setBackgroundResource(R.drawable.bp_btn_green);

		dollarTab.setVisibility(View.GONE);
		dollarButton.setBackgroundResource(R.drawable.bankomat_bg);

		ratingTab.setVisibility(View.GONE);
		rcShopButton.setBackgroundResource(R.drawable.bankomat_bg);

		happyTab.setVisibility(View.GONE);
		hcShopButton.setBackgroundResource(R.drawable.bankomat_bg);
	}

	public void showDollarBalance(String balance) {

		openDollarCategory(0);

		ViewHelper.showView(mainLayout, true);

		NvEventQueueActivity.getInstance().hideHud();
		ChatManager.getInstance().setMode(3);

		NvEventQueueActivity.getInstance().togglePlayer(1);

		balanceText = balance;
		dollarBalanceText.setText(balance);

		donateTab.setVisibility(View.GONE);
		donateButton.setBackgroundResource(R.drawable.bankomat_bg);

		dollarTab.setVisibility(View.VISIBLE);
		dollarButton.setBackgroundResource(R.drawable.bp_btn_green);

		ratingTab.setVisibility(View.GONE);
		rcShopButton.setBackgroundResource(R.drawable.bankomat_bg);

		happyTab.setVisibility(View.GONE);
		hcShopButton.setBackgroundResource(R.drawable.bankomat_bg);
	}

	public void showRatingBalance(String balance) {

		openRatingCategory(0);

		ViewHelper.showView(mainLayout, true);

		NvEventQueueActivity.getInstance().hideHud();
		ChatManager.getInstance().setMode(3);

		NvEventQueueActivity.getInstance().togglePlayer(1);

		balanceText = balance;
		ratingBalanceText.setText(balance);

		donateTab.setVisibility(View.GONE);
		donateButton.setBackgroundResource(R.drawable.bankomat_bg);

		dollarTab.setVisibility(View.GONE);
		dollarButton.setBackgroundResource(R.drawable.bankomat_bg);

		ratingTab.setVisibility(View.VISIBLE);
		rcShopButton.setBackgroundResource(R.drawable.bp_btn_green);

		happyTab.setVisibility(View.GONE);
		hcShopButton.setBackgroundResource(R.drawable.bankomat_bg);
	}

	public void showHappyBalance(String balance) {

		openHappyCategory(0);

		ViewHelper.showView(mainLayout, true);

		NvEventQueueActivity.getInstance().hideHud();
		ChatManager.getInstance().setMode(3);

		NvEventQueueActivity.getInstance().togglePlayer(1);

		balanceText = balance;
		happyBalanceText.setText(balance);

		donateTab.setVisibility(View.GONE);
		donateButton.setBackgroundResource(R.drawable.bankomat_bg);

		dollarTab.setVisibility(View.GONE);
		dollarButton.setBackgroundResource(R.drawable.bankomat_bg);

		ratingTab.setVisibility(View.GONE);
		rcShopButton.setBackgroundResource(R.drawable.bankomat_bg);

		happyTab.setVisibility(View.VISIBLE);
		hcShopButton.setBackgroundResource(R.drawable.bp_btn_green);
	}

	/**
	 * Categories are 0 tuning, 1 roulette, 2 health and 3 misc lists. The grid is looked up fresh
	 * on each call, so vl_rec_view_menu must exist in the Activity's layout at that moment.
	 */
	public void openDollarCategory(int category) {

		RecyclerView recyclerView =
				activity.findViewById(R.id.vl_rec_view_menu);

		// The selection and any pending purchase are cleared on every category switch, including
		// for category numbers that load nothing.
		selectedType = 0;
		selectedId = 0;
		purchaseHandler.removeCallbacksAndMessages(null);

		// An if-else chain with no final else, so an unknown index leaves the previous adapter and
		// its click handler in place, while the selection has already been reset above.
		if (category == 0) {

			loadDollarTuningItems();
			setupItemGrid(this::onTuningClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 1) {

			loadDollarRouletteItems();
			setupItemGrid(this::onRouletteClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 2) {

			loadHealthItems();
			setupItemGrid(this::onHealthClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 3) {

			loadDollarMiscItems();
			setupItemGrid(this::onMiscClick, items, recyclerView, actionDialogView, 4);
		}
	}

	/**
	 * Categories are 0 vehicles, 1 skins, 2 accessories, 3 prizes, 4 VIP, 5 SIM and 6 family
	 * lists. These are the indices the donate category buttons wired in the constructor pass in.
	 */
	public void openDonateCategory(int category) {

		RecyclerView recyclerView =
				activity.findViewById(R.id.vl_rec_view_menu);

		selectedType = 0;
		selectedId = 0;
		purchaseHandler.removeCallbacksAndMessages(null);

		if (category == 0) {

			loadVehicleItems();
			setupItemGrid(this::onVehicleClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 1) {

			loadSkinItems();
			setupItemGrid(this::onSkinClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 2) {

			loadAccessoryItems();
			setupItemGrid(this::onAccessoryClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 3) {

			loadPrizeItems();
			setupItemGrid(this::onPrizeClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 4) {

			loadVipItems();
			setupItemGrid(this::onVipClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 5) {

			loadSimItems();
			setupItemGrid(this::onSimClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 6) {

			loadFamilyItems();
			setupItemGrid(this::onFamilyClick, items, recyclerView, actionDialogView, 4);
		}
	}

	/**
	 * Categories are 0 roulette, 1 convert and 2 org lists; any other value only clears the
	 * selection and any pending purchase.
	 */
	public void openRatingCategory(int category) {

		RecyclerView recyclerView =
				activity.findViewById(R.id.vl_rec_view_menu);

		selectedType = 0;
		selectedId = 0;
		purchaseHandler.removeCallbacksAndMessages(null);

		if (category == 0) {

			loadRcRouletteItems();
			setupItemGrid(this::onRcRouletteClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 1) {

			loadRcConvertItems();
			setupItemGrid(this::onRcConvertClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 2) {

			loadRcOrgItems();
			setupItemGrid(this::onRcOrgClick, items, recyclerView, actionDialogView, 4);
		}
	}

	/**
	 * Categories are 0 roulette and 1 cabinet; any other value only clears the selection and any
	 * pending purchase.
	 */
	public void openHappyCategory(int category) {

		RecyclerView recyclerView =
				activity.findViewById(R.id.vl_rec_view_menu);

		selectedType = 0;
		selectedId = 0;
		purchaseHandler.removeCallbacksAndMessages(null);

		if (category == 0) {

			loadHcRouletteItems();
			setupItemGrid(this::onHcRouletteClick, items, recyclerView, actionDialogView, 4);

		} else if (category == 1) {

			loadHcCabinetItems();
			setupItemGrid(this::onHcCabinetClick, items, recyclerView, actionDialogView, 4);
		}
	}

	/**
	 * Holds a single entry. Like the other loaders it clears first, so opening this category
	 * leaves a one-cell grid.
	 */
	private void loadAccessoryItems() {

		items.clear();
		items.add(new DonateItem(1, 18198, R.drawable.acc_18198, "300 кр.", "Полицейский щит"));

	}

	/**
	 * Builds a new adapter and a new layout manager on each call rather than updating the old
	 * ones, so the previous category's click handler is dropped along with its adapter. Every
	 * caller passes 4 columns and actionDialogView as parentView.
	 */
	private void setupItemGrid(
			DonateItemAdapter.OnItemClickListener listener,
			ArrayList<DonateItem> list,
			RecyclerView recyclerView,
			View parentView,
			int spanCount
	) {

		DonateItemAdapter adapter =
				new DonateItemAdapter(list, listener);

		recyclerView.setLayoutManager(
				new GridLayoutManager(parentView.getContext(), spanCount) {

					// Gives every cell margins and an equal share of the grid width
					@Override
					public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {

						// The margin is 30 divided by the screen density: at density 2.0 it is
						// 15.0, and at 3.0 it is 10.0. The truncated value is used for margins,
						// and the float is used for the width.
						float margin =
								30f / parentView.getResources().getDisplayMetrics().density;

						int px = (int) margin;

						// Start and end margins are set first. setMargins then sets the top to px
						// and left, right and bottom to 0.
						lp.setMarginStart(px);
						lp.setMarginEnd(px);
						lp.setMargins(0, px, 0, 0);

						// getWidth() / getSpanCount() is integer division done before the float
						// margin is subtracted. For example, a 1080-pixel grid with 4 columns at
						// density 2.0 gives 270 - 15.0 = 255.
						lp.width =
								(int) (getWidth() / getSpanCount() - margin);

						// Returning true tells RecyclerView these params are valid, so it keeps
						// the object just changed instead of generating new ones. Because
						// RecyclerView checks params whenever it obtains an item view, every cell
						// gets this sizing.
						return true;
					}
				}
		);

		// Set after the layout manager, so the first layout of the new adapter already uses the
		// custom cell sizing.
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Called by the exit button and after every purchase. It leaves the items, the grid adapter
	 * and the balance labels as they are; the next show call rebuilds the grid anyway through its
	 * open...Category call.
	 */
	public void restoreGameView() {

		ViewHelper.hideView(mainLayout, true);
		NvEventQueueActivity.getInstance().togglePlayer(0);
		NvEventQueueActivity.getInstance().showHud();
		ChatManager.getInstance().setMode(1);
	}

	/**
	 * Bound as a method reference. It ignores the view and plays no click animation, unlike the
	 * other buttons.
	 */
	private void onExitClick(View v) {
		restoreGameView();
	}
}
