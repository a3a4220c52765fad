/*
 * Shows dialogs sent by the game server in one shared frame, each type in its own styled panel,
 * and sends the player's answer back through NvEventQueueActivity. showDialog records the dialog
 * id and type and picks a panel with showDialogBody. It fills the caption, text and button labels,
 * and for list types splits the text into rows for a PhoneListAdapter. Selecting a row writes
 * responseIndex and responseText. Every button, row confirm and shortcut ends in sendResponse,
 * which encodes the text, sends it and hides the frame. Separate setters fill the inventory, car,
 * phone and background views and copy some values into the static last... fields.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.nvidia.devtech.CustomEditText;
import com.nvidia.devtech.NvEventQueueActivity;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;

import util.ViewHelper;

import ru.cmp.online.R;
import ru.cmp.online.gui.util.CustomRecyclerView;

public class GameDialogController {
  /**
   * Static, so all instances share these values and they outlive any one controller. Six methods
   * overwrite lastTitle: setCarInfo, setDialogStat1, setNewUseText, setInventoryInfo, setPhoneInfo
   * and clearInvStats. It therefore holds whatever the most recent of those calls passed,
   * whichever panel that belonged to.
   */
  public static String lastTitle;
  /**
   * Written by setCarInfo, setInventoryInfo and setPhoneInfo, each storing its second string
   * argument here.
   */
  public static String lastSubtitle;
  /**
   * lastSkinName, lastVipName and lastDescription are written only by setInventoryInfo, together
   * with the matching text views.
   */
  public static String lastSkinName;
  public static String lastVipName;
  public static String lastDescription;

  /**
   * The frame that holds every panel below. showDialog and showDialogFrame reveal it; sendResponse
   * and hideDialogFrame hide it. setBottomMargin casts its layout params to
   * FrameLayout.LayoutParams, so its parent must be a FrameLayout.
   */
  private final FrameLayout dialogRoot;
  private final FrameLayout inputLayout;
  private final LinearLayout listLayout;
  /**
   * Default panel. showDialogBody shows it for types 0 and 1 and for every value it has no case
   * for. Inside it, showDialog switches inputLayout, listLayout and textLayout on or off per type.
   */
  private final LinearLayout bodyLayout;
  private final ConstraintLayout textLayout;
  private final TextView dialogCaption;
  private final TextView dialogText;
  /**
   * Focus alone does not open the soft keyboard for this field; onInputClick opens it on a tap.
   * sendResponse reads its text for types 1 and 3.
   */
  private final CustomEditText inputEdit;
  private final CustomRecyclerView listRecycler;
  private final FrameLayout positiveButton;
  private final FrameLayout negativeButton;
  /**
   * Panel for type 6. Its recycler ends up as a two-column grid, unlike every other list here.
   * showDialog sets its button labels but never their visibility.
   */
  private final LinearLayout inventoryLayout;
  private final LinearLayout invListLayout;
  private final CustomRecyclerView invRecycler;
  private final FrameLayout invPositiveButton;
  private final FrameLayout invNegativeButton;
  private final TextView invCaption;

  /**
   * Panel for type 7, with its own list container, recycler, caption and button pair.
   */
  private final LinearLayout newListLayout;
  private final LinearLayout newLayout;
  private final CustomRecyclerView newRecycler;
  private final TextView newCaption;
  private final FrameLayout newPositiveButton;
  private final FrameLayout newNegativeButton;

  /**
   * Panel for type 8. The seven GPS shortcut buttons wired in the constructor are separate from
   * this list and call callStockRPC instead.
   */
  private final LinearLayout gpsListLayout;
  private final LinearLayout gpsLayout;
  private final CustomRecyclerView gpsRecycler;
  private final TextView gpsCaption;
  private final FrameLayout gpsPositiveButton;
  private final FrameLayout gpsNegativeButton;

  /**
   * Panel for type 10: a caption, a text and two buttons, with no list or input.
   */
  private final LinearLayout msgNewLayout;
  private final TextView msgNewCaption;
  private final TextView msgNewText;
  private final FrameLayout msgNewPositiveButton;
  private final FrameLayout msgNewNegativeButton;

  /**
   * Shared by types 9, 11, 12 and 13. Each of those shows a different mix of the inner input,
   * text, list, app-button and browse-button rows, so every branch sets all five of them.
   */
  private final LinearLayout phoneLayout;
  private final LinearLayout phoneListLayout;
  private final FrameLayout phoneInputLayout;
  private final ConstraintLayout phoneTextLayout;
  private final LinearLayout appButtonsLayout;
  private final LinearLayout browseButtonsLayout;
  private final TextView phoneCaption;
  private final TextView phoneText;
  private final CustomEditText phoneInput;
  private final CustomRecyclerView phoneRecycler;
  private final FrameLayout phonePositiveButton;
  private final FrameLayout phoneNegativeButton;
  /**
   * Inflated from dialog_old in the constructor with no parent and attachToRoot false, so at
   * construction it is not part of the activity's view tree.
   */
  public View dialogView;
  /**
   * Public. setInventoryInfo sets its background from the param it receives; vehicleIcon is set
   * the same way by setCarInfo.
   */
  public ImageView skinIcon;
  public ImageView vehicleIcon;

  /**
   * Panel for type 14. It uses a plain one-column list.
   */
  private final LinearLayout carsListLayout;
  private final LinearLayout carsLayout;
  private final CustomRecyclerView carsRecycler;
  private final TextView carsCaption;
  private final FrameLayout carsPositiveButton;
  private final FrameLayout carsNegativeButton;

  private final FrameLayout vipLayout;

  private final LinearLayout fonSelectLayout;

  private final TextView dialogStat1;
  private final TextView carStat2;
  /**
   * Panel for type 18, with the same list setup as types 7, 8 and 14.
   */
  private final CustomRecyclerView fastRecycler;
  private final LinearLayout fastListLayout;
  private final TextView fastCaption;
  /**
   * Filled only by setPhoneInfo, which also copies both strings into lastTitle and lastSubtitle.
   */
  private final TextView internetInfo;
  private final TextView energyInfo;
  /**
   * invStat1 and invStat2 show setInventoryInfo's first two strings, and invStat3 shows its int
   * formatted by DecimalFormat. clearInvStats resets only invStat1.
   */
  private final TextView invStat1;
  private final TextView invStat2;
  private final TextView invStat3;
  private final TextView descriptionText;
  /**
   * Rows of the current list dialog. showDialog replaces this reference with the result of
   * ViewHelper.prepareLines and hands that list to the adapter. clearDialogFields empties
   * whichever list it points to at that moment.
   */
  private ArrayList<String> itemLines;
  private final TextView skinNameText;
  private final TextView vipNameText;
  private final TextView carStat1;
  private final LinearLayout fastLayout;
  private final FrameLayout fastPositiveButton;
  private final FrameLayout fastNegativeButton;

  /**
   * Panel for type 15, built the same way as the other list panels.
   */
  private final LinearLayout shopLayout;
  private final LinearLayout shopListLayout;
  private final TextView shopCaption;
  private final CustomRecyclerView shopRecycler;
  private final FrameLayout shopPositiveButton;
  private final FrameLayout shopNegativeButton;

  /**
   * Panel for type 16. Its rows get no confirm listener, so this controller sends the answer only
   * from the rating buttons.
   */
  private final LinearLayout ratingLayout;
  private final LinearLayout ratingListLayout;
  private final TextView ratingCaption;
  private final CustomRecyclerView ratingRecycler;
  private final FrameLayout ratingPositiveButton;
  private final FrameLayout ratingNegativeButton;

  /**
   * Panel for type 17. newUseText above it is filled separately by setNewUseText, not by
   * showDialog.
   */
  private final LinearLayout newUseListLayout;
  private final LinearLayout newUseLayout;
  private final CustomRecyclerView newUseRecycler;
  private final TextView newUseCaption;
  private final FrameLayout newUsePositiveButton;
  private final FrameLayout newUseNegativeButton;
  private final TextView newUseText;
  /**
   * Header cells, taken in order from the tab row's children in the constructor. fillRows fills
   * them from a type 5 header and clearDialogFields hides them all again. Every list adapter
   * receives this same list.
   */
  private final ArrayList<TextView> statViews;
  private int sessionCode = -1;
  /**
   * Id of the dialog last passed to showDialog, sent with every response. Only clearDialogFields
   * resets it to -1, so after a send it still holds the last id. The sendResponse(0) of a later
   * shortcut tap reuses it.
   */
  private int responseId = -1;
  /**
   * -1 after clearDialogFields, otherwise the type of the last shown dialog. fillRows also checks
   * it to decide whether the first line is a header.
   */
  private int dialogType = -1;
  private String responseText = "";
  /**
   * Row chosen in the current list, or -1 when none is chosen. A set...Choice callback writes it,
   * and clearDialogFields resets it for each new dialog.
   */
  private int responseIndex = -1;
  private final ArrayList<Object> items = new ArrayList<>();

  private int moneyValue = 0;

  /**
   * Every view id below must exist in the activity's current layout. findViewById returns null for
   * a missing id, and the buttons are used at once, so a missing button fails here with a
   * NullPointerException.
   */
  public GameDialogController(Activity activity) {
    dialogRoot = activity.findViewById(R.id.dialog);
    dialogCaption = activity.findViewById(R.id.dialog_caption);
    dialogText = activity.findViewById(R.id.dialog_text);
    inputLayout = activity.findViewById(R.id.dialog_input_layout);
    listLayout = activity.findViewById(R.id.dialog_list_layout);
    bodyLayout = activity.findViewById(R.id.dialog_body);
    textLayout = activity.findViewById(R.id.dialog_text_layout);
    inputEdit = activity.findViewById(R.id.dialog_input);
    listRecycler = activity.findViewById(R.id.dialog_list_recycler);
    newCaption = activity.findViewById(R.id.new_caption);
    dialogStat1 = activity.findViewById(R.id.text_dialog_stat_1);
    newListLayout = activity.findViewById(R.id.dialog_list_new);
    newLayout = activity.findViewById(R.id.dialog_new);
    newRecycler = activity.findViewById(R.id.new_list_recycler);
    fastCaption = activity.findViewById(R.id.fast_caption);
    fastListLayout = activity.findViewById(R.id.dialog_list_fast);
    fastLayout = activity.findViewById(R.id.dialog_fast);
    fastRecycler = activity.findViewById(R.id.fast_list_recycler);
    gpsCaption = activity.findViewById(R.id.gps_caption);
    gpsListLayout = activity.findViewById(R.id.dialog_list_gps);
    gpsLayout = activity.findViewById(R.id.dialog_gps);
    gpsRecycler = activity.findViewById(R.id.gps_list_recycler);
    internetInfo = activity.findViewById(R.id.phone_info_internet);
    energyInfo = activity.findViewById(R.id.phone_info_energy);
    phoneLayout = activity.findViewById(R.id.dialog_phone);
    phoneListLayout = activity.findViewById(R.id.dialog_list_layout_phone);
    phoneInputLayout = activity.findViewById(R.id.dialog_input_layout_phone);
    phoneTextLayout = activity.findViewById(R.id.dialog_text_layout_phone);
    appButtonsLayout = activity.findViewById(R.id.dialog_buttons_app);
    browseButtonsLayout = activity.findViewById(R.id.dialog_buttons_browse);
    phoneCaption = activity.findViewById(R.id.dialog_caption_phone);
    phoneText = activity.findViewById(R.id.dialog_text_phone);
    phoneInput = activity.findViewById(R.id.dialog_input_phone);
    phoneRecycler = activity.findViewById(R.id.phone_list_recycler);
    phonePositiveButton = activity.findViewById(R.id.button_positive_phone);
    phoneNegativeButton = activity.findViewById(R.id.button_negative_phone);
    invCaption = activity.findViewById(R.id.inv_caption);
    skinIcon = activity.findViewById(R.id.inv_skin_id);
    vipLayout = activity.findViewById(R.id.showviplevel);
    invStat1 = activity.findViewById(R.id.text_inv_stat_1);
    invStat2 = activity.findViewById(R.id.text_inv_stat_2);
    invStat3 = activity.findViewById(R.id.text_inv_stat_3);
    descriptionText = activity.findViewById(R.id.viewtext_opisanie);
    skinNameText = activity.findViewById(R.id.text_inv_stat_name_skin);
    vipNameText = activity.findViewById(R.id.text_inv_stat_name_vip);
    invListLayout = activity.findViewById(R.id.dialog_list_inv);
    inventoryLayout = activity.findViewById(R.id.dialog_inventory);
    invRecycler = activity.findViewById(R.id.inv_list_recycler);
    vehicleIcon = activity.findViewById(R.id.carsmenu_veh_id);
    carStat1 = activity.findViewById(R.id.text_carsmenu_stat_1);
    carStat2 = activity.findViewById(R.id.text_carsmenu_stat_2);
    carsListLayout = activity.findViewById(R.id.dialog_list_cars);
    carsCaption = activity.findViewById(R.id.cars_caption);
    carsLayout = activity.findViewById(R.id.dialog_cars);
    carsRecycler = activity.findViewById(R.id.cars_list_recycler);
    fonSelectLayout = activity.findViewById(R.id.fon_id_select);
    msgNewLayout = activity.findViewById(R.id.dialog_msgnew);
    msgNewCaption = activity.findViewById(R.id.dialog_caption_msgnew);
    msgNewText = activity.findViewById(R.id.dialog_text_msgnew);
    shopLayout = activity.findViewById(R.id.dialog_shop);
    shopListLayout = activity.findViewById(R.id.dialog_list_shop);
    shopCaption = activity.findViewById(R.id.shop_caption);
    shopRecycler = activity.findViewById(R.id.shop_list_recycler);
    ratingLayout = activity.findViewById(R.id.dialog_rating);
    ratingListLayout = activity.findViewById(R.id.dialog_list_rating);
    ratingCaption = activity.findViewById(R.id.rating_caption);
    ratingRecycler = activity.findViewById(R.id.rating_list_recycler);
    newUseCaption = activity.findViewById(R.id.newuse_caption);
    newUseText = activity.findViewById(R.id.text_dialoguse);
    newUseListLayout = activity.findViewById(R.id.dialog_list_newuse);
    newUseLayout = activity.findViewById(R.id.dialog_newuse);
    newUseRecycler = activity.findViewById(R.id.newuse_list_recycler);
    positiveButton = activity.findViewById(R.id.button_positive);
    // Method references bind each button to this instance. Every positive button ends in
    // sendResponse(1) and every negative one in sendResponse(0).
    positiveButton.setOnClickListener(this::onPositiveClick);
    negativeButton = activity.findViewById(R.id.button_negative);
    negativeButton.setOnClickListener(this::onNegativeClick);

    invPositiveButton = activity.findViewById(R.id.button_positive_inv);
    invPositiveButton.setOnClickListener(this::onInvPositiveClick);
    invNegativeButton = activity.findViewById(R.id.button_negative_inv);
    invNegativeButton.setOnClickListener(this::onInvNegativeClick);

    newPositiveButton = activity.findViewById(R.id.button_positive_new);
    newPositiveButton.setOnClickListener(this::onNewPositiveClick);
    newNegativeButton = activity.findViewById(R.id.button_negative_new);
    newNegativeButton.setOnClickListener(this::onNewNegativeClick);

    gpsPositiveButton = activity.findViewById(R.id.button_positive_gps);
    gpsPositiveButton.setOnClickListener(this::onGpsPositiveClick);
    gpsNegativeButton = activity.findViewById(R.id.button_negative_gps);
    gpsNegativeButton.setOnClickListener(this::onGpsNegativeClick);

    msgNewPositiveButton = activity.findViewById(R.id.button_positive_msgnew);
    msgNewPositiveButton.setOnClickListener(this::onMsgNewPositiveClick);
    msgNewNegativeButton = activity.findViewById(R.id.button_negative_msgnew);
    msgNewNegativeButton.setOnClickListener(this::onMsgNewNegativeClick);

    // Shortcut lambdas capture the activity, which the handler needs to load the click animation.
    activity.findViewById(R.id.button_settext_inv).setOnClickListener(view -> onPameClick(activity, view));

    // These two buttons were looked up earlier in the constructor with the rest of the phone
    // panel, so no lookup comes before the listener here.
    phonePositiveButton.setOnClickListener(this::onPhonePositiveClick);
    phoneNegativeButton.setOnClickListener(this::onPhoneNegativeClick);

    carsPositiveButton = activity.findViewById(R.id.button_positive_cars);
    carsPositiveButton.setOnClickListener(this::onCarsPositiveClick);
    carsNegativeButton = activity.findViewById(R.id.button_negative_cars);
    carsNegativeButton.setOnClickListener(this::onCarsNegativeClick);

    shopPositiveButton = activity.findViewById(R.id.button_positive_shop);
    shopPositiveButton.setOnClickListener(this::onShopPositiveClick);
    shopNegativeButton = activity.findViewById(R.id.button_negative_shop);
    shopNegativeButton.setOnClickListener(this::onShopNegativeClick);

    ratingPositiveButton = activity.findViewById(R.id.button_positive_rating);
    ratingPositiveButton.setOnClickListener(this::onRatingPositiveClick);
    ratingNegativeButton = activity.findViewById(R.id.button_negative_rating);
    ratingNegativeButton.setOnClickListener(this::onRatingNegativeClick);

    newUsePositiveButton = activity.findViewById(R.id.button_positive_newuse);
    newUsePositiveButton.setOnClickListener(this::onNewUsePositiveClick);
    newUseNegativeButton = activity.findViewById(R.id.button_negative_newuse);
    newUseNegativeButton.setOnClickListener(this::onNewUseNegativeClick);

    fastPositiveButton = activity.findViewById(R.id.button_positive_fast);
    fastPositiveButton.setOnClickListener(this::onFastPositiveClick);
    fastNegativeButton = activity.findViewById(R.id.button_negative_fast);
    fastNegativeButton.setOnClickListener(this::onFastNegativeClick);

    // Seven GPS shortcuts, in this order, call callStockRPC(11, n) with n from 0 to 6, after
    // answering the open dialog with button 0.
    activity.findViewById(R.id.button_click_gps_azs).setOnClickListener(view -> onGpsAzsClick(activity, view));
    activity.findViewById(R.id.button_click_gps_eda).setOnClickListener(view -> onGpsEdaClick(activity, view));
    activity.findViewById(R.id.button_click_gps_prod).setOnClickListener(view -> onGpsProdClick(activity, view));
    activity.findViewById(R.id.button_click_gps_elect).setOnClickListener(view -> onGpsElectClick(activity, view));
    activity.findViewById(R.id.button_click_gps_atm).setOnClickListener(view -> onGpsAtmClick(activity, view));
    activity.findViewById(R.id.button_click_gps_clothes).setOnClickListener(view -> onGpsClothesClick(activity, view));
    activity.findViewById(R.id.button_click_gps_acces).setOnClickListener(view -> onGpsAccesClick(activity, view));

    // Phone shortcuts: each sends one slash command after answering the open dialog.
    activity.findViewById(R.id.phone_button_click_call).setOnClickListener(view -> onPhoneCallClick(activity, view));
    activity.findViewById(R.id.phone_button_click_sms).setOnClickListener(view -> onPhoneSmsClick(activity, view));
    activity.findViewById(R.id.phone_button_click_book).setOnClickListener(view -> onPhoneBookClick(activity, view));
    activity.findViewById(R.id.phone_button_click_internet).setOnClickListener(view -> onPhoneInternetClick(activity, view));
    activity.findViewById(R.id.phone_button_click_bank).setOnClickListener(view -> onPhoneBankClick(activity, view));
    activity.findViewById(R.id.phone_button_click_infojob).setOnClickListener(view -> onPhoneInfoJobClick(activity, view));
    activity.findViewById(R.id.phone_button_click_shop).setOnClickListener(view -> onPhoneShopClick(activity, view));
    activity.findViewById(R.id.phone_button_click_operator).setOnClickListener(view -> onPhoneOperatorClick(activity, view));
    activity.findViewById(R.id.phone_button_click_setting).setOnClickListener(view -> onPhoneSettingClick(activity, view));

    // Accessory slots 1 to 6 pass their own number as the second argument of callStockRPC(7, n).
    // The other inventory shortcuts send slash commands.
    activity.findViewById(R.id.inv_click_acc_1).setOnClickListener(view -> onInvAcc1Click(activity, view));
    activity.findViewById(R.id.inv_click_acc_2).setOnClickListener(view -> onInvAcc2Click(activity, view));
    activity.findViewById(R.id.inv_click_acc_3).setOnClickListener(view -> onInvAcc3Click(activity, view));
    activity.findViewById(R.id.inv_click_acc_4).setOnClickListener(view -> onInvAcc4Click(activity, view));
    activity.findViewById(R.id.inv_click_acc_5).setOnClickListener(view -> onInvAcc5Click(activity, view));
    activity.findViewById(R.id.inv_click_acc_6).setOnClickListener(view -> onInvAcc6Click(activity, view));
    activity.findViewById(R.id.inv_click_item).setOnClickListener(view -> onInvItemClick(activity, view));
    activity.findViewById(R.id.inv_click_prize).setOnClickListener(view -> onInvPrizeClick(activity, view));
    activity.findViewById(R.id.inv_click_phone).setOnClickListener(view -> onInvPhoneClick(activity, view));
    activity.findViewById(R.id.inv_click_bonus).setOnClickListener(view -> onInvBonusClick(activity, view));
    activity.findViewById(R.id.inv_click_lotto).setOnClickListener(view -> onRouletteClick(activity, view));
    activity.findViewById(R.id.inv_click_box).setOnClickListener(view -> onBoxClick(activity, view));
    activity.findViewById(R.id.inv_click_stats).setOnClickListener(view -> onStatsClick(activity, view));
    // Both lists start empty. statViews is filled from the tab row below, and itemLines by
    // fillRows when a list dialog is shown.
    itemLines = new ArrayList<>();
    statViews = new ArrayList<>();
    dialogView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_old, null, false);
    // Both text fields keep the keyboard closed when they gain focus, and their click listeners
    // open it. The keyboard therefore appears only after an explicit tap on a field.
    phoneInput.setShowSoftInputOnFocus(false);
    phoneInput.setOnEditorActionListener(this::onPhoneEditorAction);
    phoneInput.setOnClickListener(this::onPhoneInputClick);
    inputEdit.setShowSoftInputOnFocus(false);
    // Closes any keyboard already open for the focused view. The null checks skip this when
    // nothing has focus or the service is missing.
    InputMethodManager imm = (InputMethodManager) NvEventQueueActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null && activity.getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
    // Every child of the tab row must be a TextView, or the cast throws ClassCastException. The
    // child count is the most header fields a type 5 list can show.
    final LinearLayout tabLayout = activity.findViewById(R.id.dialog_tablist_row);
    for (int i = 0; i < tabLayout.getChildCount(); i++) {
      statViews.add((TextView) tabLayout.getChildAt(i));
    }
    inputEdit.setOnEditorActionListener(this::onInputEditorAction);
    inputEdit.setOnClickListener(this::onInputClick);
    // The frame starts hidden and stays hidden until showDialog or showDialogFrame reveals it.
    ViewHelper.hideView(dialogRoot, false);
  }

  /**
   * Plays the click animation on the tapped view, then answers the recorded dialog with button 0.
   * That answer also hides the frame, and only after it is the command sent.
   */
  private void onRouletteClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    // Commands go out as UTF-8 bytes while dialog answers use windows-1251. For these plain ASCII
    // strings both encodings give the same bytes.
    NvEventQueueActivity.getInstance().sendCommand("/rulet".getBytes(StandardCharsets.UTF_8));
  }
  private void onBoxClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/happybox".getBytes(StandardCharsets.UTF_8));
  }
  /**
   * Same sequence as the other shortcuts; only the command string differs.
   */
  private void onStatsClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/stats".getBytes(StandardCharsets.UTF_8));
  }
  /**
   * Returns false on every path, so the editor action is not consumed and the keyboard's own
   * handling of Done or Next still runs. For type 11, sendResponse reads phoneInput again, so the
   * text stored here is replaced when the answer is sent.
   */
  private boolean onPhoneEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE  || actionId == EditorInfo.IME_ACTION_NEXT) {
      final Editable editable = phoneInput.getText();
      // A null Editable leaves responseText as it was.
      if (editable != null) {
        responseText = editable.toString();
        return false;
      }
    }
    return false;
  }
  /**
   * Needed because setShowSoftInputOnFocus(false) stops focus from opening the keyboard. Focus is
   * requested first so the keyboard attaches to this field, and SHOW_IMPLICIT makes a non-forced
   * request.
   */
  private void onPhoneInputClick(View view) {
    phoneInput.requestFocus();
    InputMethodManager imm = (InputMethodManager) NvEventQueueActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
  }
  /**
   * Resets per-dialog state before a new dialog is built. Emptying both fields stops an earlier
   * entry from becoming the answer to the next input dialog. Hiding the header cells means only a
   * new type 5 header shows them again.
   */
  private void clearDialogFields() {
    inputEdit.setText("");
    phoneInput.setText("");
    responseId = -1;
    dialogType = -1;
    responseIndex = -1;
    itemLines.clear();
    // Hides every cell, not only the ones the last header used, since the header length can change
    // from one dialog to the next.
    for (int i = 0; i < statViews.size(); i++) {
      statViews.get(i).setVisibility(View.GONE);
    }
  }
  /**
   * Same rule as onPhoneEditorAction: it never consumes the action. For types 1 and 3,
   * sendResponse reads inputEdit again, so this stored text is replaced when the answer is sent.
   */
  private boolean onInputEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE  || actionId == EditorInfo.IME_ACTION_NEXT) {
      final Editable editable = inputEdit.getText();
      if (editable != null) {
        responseText = editable.toString();
        return false;
      }
    }
    return false;
  }
  /**
   * Opens the keyboard on a tap, because focus alone does not open it for this field. requestFocus
   * comes first so the request targets inputEdit.
   */
  private void onInputClick(View view) {
    inputEdit.requestFocus();
    InputMethodManager imm = (InputMethodManager) NvEventQueueActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
  }
  /**
   * All the set...Choice setters store the same two values. They differ only so each adapter has
   * its own callback. sendResponse sends the value as long as the row stays chosen.
   */
  private void setInvChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }
  private void setCarsChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }
  private void setNewChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }
  private void setFastChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }
  private void setPhoneChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }
  private void setGpsChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }

  /**
   * Answers the open dialog with button 0, then calls callStockRPC. The six GPS handlers that
   * follow differ only in the second argument, which runs from 0 here to 6.
   */
  private void onGpsAzsClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(11, 0);
  }

  private void onGpsEdaClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(11, 1);
  }

  private void setShopChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }

  private void onGpsProdClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(11, 2);
  }
  private void onGpsElectClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(11, 3);
  }
  private void setRatingChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }

  private void onGpsAtmClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(11, 4);
  }
  private void setNewUseChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }

  private void onGpsClothesClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(11, 5);
  }
  private void onGpsAccesClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(11, 6);
  }
  /**
   * Selection callback for the default list branch. That branch covers types 2, 4, 5 and any type
   * without its own case in showDialog.
   */
  private void setListChoice(int index, String value) {
    responseIndex = index;
    responseText = value;
  }

  /**
   * Phone shortcuts: each answers the open dialog first, then sends one command. They differ only
   * in the command string.
   */
  private void onPhoneCallClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/call".getBytes(StandardCharsets.UTF_8));
  }

  private void onPhoneSmsClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/sms".getBytes(StandardCharsets.UTF_8));
  }
  // In list type 5 the first line carries tab-separated column headers; every other line is a list row.
  private void fillRows(String response) {
    // String.split drops trailing empty strings, so a final newline adds no empty row. An empty
    // text still yields one empty line: one empty row, or for type 5 a single visible header cell
    // with empty text.
    final String[] lines = response.split("\n");
    for (int index = 0; index < lines.length; index++) {
      if (dialogType != 5 || index != 0) {
        itemLines.add(lines[index]);
      } else {
        final String[] headerFields = lines[index].split("\t");
        // The header must have no more fields than statViews has cells, or statViews.get throws
        // IndexOutOfBoundsException. Cells past the field count stay hidden, since
        // clearDialogFields hid them all first.
        for (int j = 0; j < headerFields.length; j++) {
          statViews.get(j).setText(ViewHelper.formatText(headerFields[j]));
          statViews.get(j).setVisibility(View.VISIBLE);
        }
      }
    }
  }

  private void onPhoneBookClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/book".getBytes(StandardCharsets.UTF_8));
  }

  private void onPhoneInternetClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/mobileinternet".getBytes(StandardCharsets.UTF_8));
  }

  private void onPhoneBankClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/mobilebank".getBytes(StandardCharsets.UTF_8));
  }

  private void onPhoneInfoJobClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/mobileinfo".getBytes(StandardCharsets.UTF_8));
  }
  private void onPhoneShopClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/mobileshop".getBytes(StandardCharsets.UTF_8));
  }
  private void onPhoneOperatorClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/mobileoperator".getBytes(StandardCharsets.UTF_8));
  }

  private void onPhoneSettingClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/mobilesetting".getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Accessory slot handlers pass their slot number, 1 to 6, as the second argument of
   * callStockRPC(7, n), after answering the open dialog with button 0.
   */
  private void onInvAcc1Click(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(7, 1);
  }

  /**
   * Wired to button_settext_inv in the constructor. Like every shortcut, it answers the open
   * dialog before sending its command.
   */
  private void onPameClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/pame".getBytes(StandardCharsets.UTF_8));
  }
  private void onInvAcc2Click(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(7, 2);
  }

  private void onInvAcc3Click(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(7, 3);
  }

  private void onInvAcc4Click(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(7, 4);
  }
  private void onInvAcc5Click(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(7, 5);
  }
  private void onInvAcc6Click(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().callStockRPC(7, 6);
  }

  /**
   * The remaining inventory shortcuts each send one slash command after the usual button 0 answer.
   */
  private void onInvItemClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/inv".getBytes(StandardCharsets.UTF_8));
  }

  private void onInvPrizeClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/prize".getBytes(StandardCharsets.UTF_8));
  }
  private void onInvPhoneClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/phone".getBytes(StandardCharsets.UTF_8));
  }
  private void onInvBonusClick(Activity activity, View view) {
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.button_click);
    view.startAnimation(anim);
    sendResponse(0);
    NvEventQueueActivity.getInstance().sendCommand("/bonus".getBytes(StandardCharsets.UTF_8));
  }
  /**
   * Fills the two car texts and picks the vehicle picture from param. Only ids with a drawable of
   * their own are listed, so 411 shows veh_411 while 406, which has no case, falls back to skin_0.
   * Both strings are also kept in lastTitle and lastSubtitle.
   */
  public void setCarInfo(String stat1, String stat2, int param) {
    lastTitle = stat1;
    carStat1.setText(stat1);
    lastSubtitle = stat2;
    carStat2.setText(stat2);
    if(param==400) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_400);
    } else if(param==401) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_401);
    } else if(param==402) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_402);
    } else if(param==403) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_403);
    } else if(param==404) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_404);
    } else if(param==405) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_405);
    } else if(param==407) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_407);
    } else if(param==408) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_408);
    } else if(param==411) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_411);
    } else if(param==412) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_412);
    } else if(param==414) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_414);
    } else if(param==415) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_415);
    } else if(param==416) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_416);
    } else if(param==420) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_420);
    } else if(param==421) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_421);
    } else if(param==426) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_426);
    } else if(param==429) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_429);
    } else if(param==433) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_433);
    } else if(param==436) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_436);
    } else if(param==438) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_438);
    } else if(param==440) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_440);
    } else if(param==458) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_458);
    } else if(param==462) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_462);
    } else if(param==466) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_466);
    } else if(param==467) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_467);
    } else if(param==470) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_470);
    } else if(param==474) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_474);
    } else if(param==478) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_478);
    } else if(param==479) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_479);
    } else if(param==489) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_489);
    } else if(param==491) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_491);
    } else if(param==502) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_502);
    } else if(param==507) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_507);
    } else if(param==516) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_516);
    } else if(param==517) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_517);
    } else if(param==518) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_518);
    } else if(param==527) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_527);
    } else if(param==529) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_529);
    } else if(param==541) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_541);
    } else if(param==542) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_542);
    } else if(param==543) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_543);
    } else if(param==546) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_546);
    } else if(param==547) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_547);
    } else if(param==552) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_552);
    } else if(param==558) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_558);
    } else if(param==576) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_576);
    } else if(param==579) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_579);
    } else if(param==603) {
      vehicleIcon.setBackgroundResource(R.drawable.veh_603);
    } else {
      vehicleIcon.setBackgroundResource(R.drawable.skin_0);
    }
  }
  /**
   * Also overwrites lastTitle, the same static that the car, inventory and phone setters write.
   */
  public void setDialogStat1(String message) {
    lastTitle = message;
    dialogStat1.setText(message);
  }
  /**
   * Like setDialogStat1, it also overwrites lastTitle with the message.
   */
  public void setNewUseText(String message) {
    lastTitle = message;
    newUseText.setText(message);
  }
  /**
   * Only fonSelect decides the result. Values 1 to 6 each choose a background, and any other
   * value, such as 0 or a negative, gets the same drawable as 2.
   */
  public void setFonBackground(String title, String message, int fonSelect) {
    if(fonSelect==1) {
      this.fonSelectLayout.setBackgroundResource(R.drawable.dialog_rulet);
    } else if(fonSelect==2) {
      this.fonSelectLayout.setBackgroundResource(R.drawable.dialog_lotto);
    } else if(fonSelect==3) {
      this.fonSelectLayout.setBackgroundResource(R.drawable.dialog_bonus);
    } else if(fonSelect==4) {
      this.fonSelectLayout.setBackgroundResource(R.drawable.dialog_box);
    } else if(fonSelect==5) {
      this.fonSelectLayout.setBackgroundResource(R.drawable.dialog_cashbonus);
    } else if(fonSelect==6) {
      this.fonSelectLayout.setBackgroundResource(R.drawable.dialog_levelup);
    } else {
      this.fonSelectLayout.setBackgroundResource(R.drawable.dialog_lotto);
    }
  }
  /**
   * One int, param, drives two things: invStat3 shows it as a formatted number, and the skin
   * picture below is looked up from it. moneyValue keeps a copy. A value such as 12500 shows its
   * number but matches no skin case, so the picture is skin_0.
   */
  public void setInventoryInfo(String stat1, String stat2, int param, int vipLevel, String skinName, String vipName, String description) {
    lastTitle = stat1;
    invStat1.setText(stat1);
    lastSubtitle = stat2;
    invStat2.setText(stat2);
    // A new DecimalFormat per call uses the default locale's pattern with grouping. For example,
    // 1234567 shows as 1,234,567 under an English locale.
    invStat3.setText(new DecimalFormat().format(param));
    moneyValue = param;
    lastDescription = description;
    descriptionText.setText(description);
    // Only a positive vipLevel shows the VIP block. Zero and negative values hide it.
    if(vipLevel>0) {
      vipLayout.setVisibility(View.VISIBLE);
    } else {
      vipLayout.setVisibility(View.GONE);
    }
    lastSkinName = skinName;
    skinNameText.setText(skinName);
    lastVipName = vipName;
    vipNameText.setText(vipName);
    // Ids without a listed drawable, such as 0, 10, 48 or anything above 295, fall through to
    // skin_0 at the end. For example, param 46 shows skin_46, 47 shows skin_47 and 48 shows
    // skin_0.
    if(param==1){skinIcon.setBackgroundResource(R.drawable.skin_1);
    } else if(param==2){skinIcon.setBackgroundResource(R.drawable.skin_2);
    } else if(param==3){skinIcon.setBackgroundResource(R.drawable.skin_3);
    } else if(param==4){skinIcon.setBackgroundResource(R.drawable.skin_4);
    } else if(param==5){skinIcon.setBackgroundResource(R.drawable.skin_5);
    } else if(param==6){skinIcon.setBackgroundResource(R.drawable.skin_6);
    } else if(param==7){skinIcon.setBackgroundResource(R.drawable.skin_7);
    } else if(param==8){skinIcon.setBackgroundResource(R.drawable.skin_8);
    } else if(param==9){skinIcon.setBackgroundResource(R.drawable.skin_9);
    } else if(param==11){skinIcon.setBackgroundResource(R.drawable.skin_11);
    } else if(param==12){skinIcon.setBackgroundResource(R.drawable.skin_12);
    } else if(param==13){skinIcon.setBackgroundResource(R.drawable.skin_13);
    } else if(param==14){skinIcon.setBackgroundResource(R.drawable.skin_14);
    } else if(param==15){skinIcon.setBackgroundResource(R.drawable.skin_15);
    } else if(param==17){skinIcon.setBackgroundResource(R.drawable.skin_17);
    } else if(param==18){skinIcon.setBackgroundResource(R.drawable.skin_18);
    } else if(param==25){skinIcon.setBackgroundResource(R.drawable.skin_25);
    } else if(param==26){skinIcon.setBackgroundResource(R.drawable.skin_26);
    } else if(param==27){skinIcon.setBackgroundResource(R.drawable.skin_27);
    } else if(param==30){skinIcon.setBackgroundResource(R.drawable.skin_30);
    } else if(param==31){skinIcon.setBackgroundResource(R.drawable.skin_31);
    } else if(param==33){skinIcon.setBackgroundResource(R.drawable.skin_33);
    } else if(param==34){skinIcon.setBackgroundResource(R.drawable.skin_34);
    } else if(param==36){skinIcon.setBackgroundResource(R.drawable.skin_36);
    } else if(param==39){skinIcon.setBackgroundResource(R.drawable.skin_39);
    } else if(param==40){skinIcon.setBackgroundResource(R.drawable.skin_40);
    } else if(param==43){skinIcon.setBackgroundResource(R.drawable.skin_43);
    } else if(param==46){skinIcon.setBackgroundResource(R.drawable.skin_46);
    } else if(param==47){skinIcon.setBackgroundResource(R.drawable.skin_47);
    } else if(param==52){skinIcon.setBackgroundResource(R.drawable.skin_52);
    } else if(param==54){skinIcon.setBackgroundResource(R.drawable.skin_54);
    } else if(param==55){skinIcon.setBackgroundResource(R.drawable.skin_55);
    } else if(param==59){skinIcon.setBackgroundResource(R.drawable.skin_59);
    } else if(param==60){skinIcon.setBackgroundResource(R.drawable.skin_60);
    } else if(param==61){skinIcon.setBackgroundResource(R.drawable.skin_61);
    } else if(param==63){skinIcon.setBackgroundResource(R.drawable.skin_63);
    } else if(param==64){skinIcon.setBackgroundResource(R.drawable.skin_64);
    } else if(param==66){skinIcon.setBackgroundResource(R.drawable.skin_66);
    } else if(param==68){skinIcon.setBackgroundResource(R.drawable.skin_68);
    } else if(param==69){skinIcon.setBackgroundResource(R.drawable.skin_69);
    } else if(param==70){skinIcon.setBackgroundResource(R.drawable.skin_70);
    } else if(param==72){skinIcon.setBackgroundResource(R.drawable.skin_72);
    } else if(param==73){skinIcon.setBackgroundResource(R.drawable.skin_73);
    } else if(param==75){skinIcon.setBackgroundResource(R.drawable.skin_75);
    } else if(param==79){skinIcon.setBackgroundResource(R.drawable.skin_79);
    } else if(param==80){skinIcon.setBackgroundResource(R.drawable.skin_80);
    } else if(param==82){skinIcon.setBackgroundResource(R.drawable.skin_82);
    } else if(param==84){skinIcon.setBackgroundResource(R.drawable.skin_84);
    } else if(param==85){skinIcon.setBackgroundResource(R.drawable.skin_85);
    } else if(param==87){skinIcon.setBackgroundResource(R.drawable.skin_87);
    } else if(param==88){skinIcon.setBackgroundResource(R.drawable.skin_88);
    } else if(param==89){skinIcon.setBackgroundResource(R.drawable.skin_89);
    } else if(param==91){skinIcon.setBackgroundResource(R.drawable.skin_91);
    } else if(param==96){skinIcon.setBackgroundResource(R.drawable.skin_96);
    } else if(param==98){skinIcon.setBackgroundResource(R.drawable.skin_98);
    } else if(param==100){skinIcon.setBackgroundResource(R.drawable.skin_100);
    } else if(param==101){skinIcon.setBackgroundResource(R.drawable.skin_101);
    } else if(param==102){skinIcon.setBackgroundResource(R.drawable.skin_102);
    } else if(param==103){skinIcon.setBackgroundResource(R.drawable.skin_103);
    } else if(param==104){skinIcon.setBackgroundResource(R.drawable.skin_104);
    } else if(param==105){skinIcon.setBackgroundResource(R.drawable.skin_105);
    } else if(param==106){skinIcon.setBackgroundResource(R.drawable.skin_106);
    } else if(param==107){skinIcon.setBackgroundResource(R.drawable.skin_107);
    } else if(param==108){skinIcon.setBackgroundResource(R.drawable.skin_108);
    } else if(param==109){skinIcon.setBackgroundResource(R.drawable.skin_109);
    } else if(param==110){skinIcon.setBackgroundResource(R.drawable.skin_110);
    } else if(param==111){skinIcon.setBackgroundResource(R.drawable.skin_111);
    } else if(param==112){skinIcon.setBackgroundResource(R.drawable.skin_112);
    } else if(param==116){skinIcon.setBackgroundResource(R.drawable.skin_116);
    } else if(param==121){skinIcon.setBackgroundResource(R.drawable.skin_121);
    } else if(param==125){skinIcon.setBackgroundResource(R.drawable.skin_125);
    } else if(param==126){skinIcon.setBackgroundResource(R.drawable.skin_126);
    } else if(param==128){skinIcon.setBackgroundResource(R.drawable.skin_128);
    } else if(param==131){skinIcon.setBackgroundResource(R.drawable.skin_131);
    } else if(param==133){skinIcon.setBackgroundResource(R.drawable.skin_133);
    } else if(param==134){skinIcon.setBackgroundResource(R.drawable.skin_134);
    } else if(param==135){skinIcon.setBackgroundResource(R.drawable.skin_135);
    } else if(param==136){skinIcon.setBackgroundResource(R.drawable.skin_136);
    } else if(param==139){skinIcon.setBackgroundResource(R.drawable.skin_139);
    } else if(param==140){skinIcon.setBackgroundResource(R.drawable.skin_140);
    } else if(param==141){skinIcon.setBackgroundResource(R.drawable.skin_141);
    } else if(param==148){skinIcon.setBackgroundResource(R.drawable.skin_148);
    } else if(param==152){skinIcon.setBackgroundResource(R.drawable.skin_152);
    } else if(param==155){skinIcon.setBackgroundResource(R.drawable.skin_155);
    } else if(param==157){skinIcon.setBackgroundResource(R.drawable.skin_157);
    } else if(param==163){skinIcon.setBackgroundResource(R.drawable.skin_163);
    } else if(param==164){skinIcon.setBackgroundResource(R.drawable.skin_164);
    } else if(param==165){skinIcon.setBackgroundResource(R.drawable.skin_165);
    } else if(param==166){skinIcon.setBackgroundResource(R.drawable.skin_166);
    } else if(param==167){skinIcon.setBackgroundResource(R.drawable.skin_167);
    } else if(param==169){skinIcon.setBackgroundResource(R.drawable.skin_169);
    } else if(param==172){skinIcon.setBackgroundResource(R.drawable.skin_172);
    } else if(param==173){skinIcon.setBackgroundResource(R.drawable.skin_173);
    } else if(param==174){skinIcon.setBackgroundResource(R.drawable.skin_174);
    } else if(param==175){skinIcon.setBackgroundResource(R.drawable.skin_175);
    } else if(param==181){skinIcon.setBackgroundResource(R.drawable.skin_181);
    } else if(param==186){skinIcon.setBackgroundResource(R.drawable.skin_186);
    } else if(param==187){skinIcon.setBackgroundResource(R.drawable.skin_187);
    } else if(param==188){skinIcon.setBackgroundResource(R.drawable.skin_188);
    } else if(param==191){skinIcon.setBackgroundResource(R.drawable.skin_191);
    } else if(param==195){skinIcon.setBackgroundResource(R.drawable.skin_195);
    } else if(param==198){skinIcon.setBackgroundResource(R.drawable.skin_198);
    } else if(param==201){skinIcon.setBackgroundResource(R.drawable.skin_201);
    } else if(param==202){skinIcon.setBackgroundResource(R.drawable.skin_202);
    } else if(param==207){skinIcon.setBackgroundResource(R.drawable.skin_207);
    } else if(param==211){skinIcon.setBackgroundResource(R.drawable.skin_211);
    } else if(param==215){skinIcon.setBackgroundResource(R.drawable.skin_215);
    } else if(param==219){skinIcon.setBackgroundResource(R.drawable.skin_219);
    } else if(param==224){skinIcon.setBackgroundResource(R.drawable.skin_224);
    } else if(param==225){skinIcon.setBackgroundResource(R.drawable.skin_225);
    } else if(param==231){skinIcon.setBackgroundResource(R.drawable.skin_231);
    } else if(param==232){skinIcon.setBackgroundResource(R.drawable.skin_232);
    } else if(param==234){skinIcon.setBackgroundResource(R.drawable.skin_234);
    } else if(param==235){skinIcon.setBackgroundResource(R.drawable.skin_235);
    } else if(param==236){skinIcon.setBackgroundResource(R.drawable.skin_236);
    } else if(param==239){skinIcon.setBackgroundResource(R.drawable.skin_239);
    } else if(param==247){skinIcon.setBackgroundResource(R.drawable.skin_247);
    } else if(param==248){skinIcon.setBackgroundResource(R.drawable.skin_248);
    } else if(param==254){skinIcon.setBackgroundResource(R.drawable.skin_254);
    } else if(param==255){skinIcon.setBackgroundResource(R.drawable.skin_255);
    } else if(param==263){skinIcon.setBackgroundResource(R.drawable.skin_263);
    } else if(param==265){skinIcon.setBackgroundResource(R.drawable.skin_265);
    } else if(param==266){skinIcon.setBackgroundResource(R.drawable.skin_266);
    } else if(param==268){skinIcon.setBackgroundResource(R.drawable.skin_268);
    } else if(param==274){skinIcon.setBackgroundResource(R.drawable.skin_274);
    } else if(param==275){skinIcon.setBackgroundResource(R.drawable.skin_275);
    } else if(param==276){skinIcon.setBackgroundResource(R.drawable.skin_276);
    } else if(param==280){skinIcon.setBackgroundResource(R.drawable.skin_280);
    } else if(param==282){skinIcon.setBackgroundResource(R.drawable.skin_282);
    } else if(param==283){skinIcon.setBackgroundResource(R.drawable.skin_283);
    } else if(param==284){skinIcon.setBackgroundResource(R.drawable.skin_284);
    } else if(param==285){skinIcon.setBackgroundResource(R.drawable.skin_285);
    } else if(param==287){skinIcon.setBackgroundResource(R.drawable.skin_287);
    } else if(param==292){skinIcon.setBackgroundResource(R.drawable.skin_292);
    } else if(param==295){skinIcon.setBackgroundResource(R.drawable.skin_295);
    } else {
      skinIcon.setBackgroundResource(R.drawable.skin_0);
    }
  }

  /**
   * Fills the views found under phone_info_internet and phone_info_energy, and copies both strings
   * into the static last... fields.
   */
  public void setPhoneInfo(String stat1, String stat2) {
    lastTitle = stat1;
    internetInfo.setText(stat1);
    lastSubtitle = stat2;
    energyInfo.setText(stat2);
  }
  /**
   * Replaces all four margins, so any left, top or right margin from the layout becomes zero. The
   * params are set again so the new margin is applied on the next layout pass.
   */
  public void setBottomMargin(int bottomMargin) {
    final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogRoot.getLayoutParams();
    layoutParams.setMargins(0, 0, 0, bottomMargin);
    dialogRoot.setLayoutParams(layoutParams);
  }
  // The server expects the response text in the windows-1251 encoding.
  public void sendResponse(int responseButton) {
    // An input dialog sends its field's text, whether or not Done was pressed. A list sends the
    // text that the chosen row's set...Choice stored; a dialog with neither sends empty text.
    if (dialogType == 1 || dialogType == 3) {
      responseText = inputEdit.getText().toString();
    } else if (dialogType == 11) {
      responseText = phoneInput.getText().toString();
    } else if (responseIndex == -1) {
      responseText = "";
    }
    // Hides the keyboard for both fields, whichever one was in use. The service comes from the
    // activity returned by NvEventQueueActivity.getInstance(), not from the activity given to the
    // constructor.
    InputMethodManager imm = (InputMethodManager) NvEventQueueActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    try {
      // getBytes runs before sendDialogResponse is called. If it throws
      // UnsupportedEncodingException, nothing is sent and the frame stays visible. Example:
      // choosing row 3, whose text is Bob, in dialog 42 and pressing positive sends 1, 42, 3 and
      // the bytes of Bob.
      NvEventQueueActivity.getInstance().sendDialogResponse(responseButton, responseId, responseIndex, responseText.getBytes("windows-1251"));
      ViewHelper.hideView(dialogRoot, true);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }
  /**
   * Builds and shows one dialog. Types 0, 1 and 3 use the default panel's text or input rows, and
   * 9, 11, 12 and 13 share the phone panel. Each other list type has its own panel, and any
   * unmatched type, such as 2, 4 or 5, becomes the default list. negativeText must not be null,
   * because most branches call equals on it.
   */
  public void showDialog(int dialogId, int dialogType, String caption, String text, String positiveText, String negativeText) {
    // Runs first so the previous dialog's id, type, index, rows and header cells cannot leak into
    // the new one. responseText is kept; sendResponse sets it from the dialog's type and choice.
    clearDialogFields();
    // Stored so sendResponse can report which dialog the answer belongs to and which field its
    // text comes from.
    this.responseId = dialogId;
    this.dialogType = dialogType;
    // Type 0 is a plain message: only the text row is shown, with no input or list.
    if (dialogType == 0) {
      showDialogBody(0);
      inputLayout.setVisibility(View.GONE);
      listLayout.setVisibility(View.GONE);
      textLayout.setVisibility(View.VISIBLE);
      dialogCaption.setText(ViewHelper.formatText(caption));
      dialogText.setText(ViewHelper.formatText(text));
      ((TextView) positiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) negativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      // An empty negative label hides the button, leaving only the positive one. Any other label
      // shows it again; this is needed because visibility carries over from the previous dialog.
      if (negativeText.equals("")) {
          negativeButton.setVisibility(View.GONE);
      } else {
          negativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 1 || dialogType  == 3) {
      // Types 1 and 3 are built the same way here and treated alike by sendResponse: text row plus
      // input row.
      showDialogBody(1);
      inputLayout.setVisibility(View.VISIBLE);
      textLayout.setVisibility(View.VISIBLE);
      listLayout.setVisibility(View.GONE);
      dialogCaption.setText(ViewHelper.formatText(caption));
      dialogText.setText(ViewHelper.formatText(text));
      ((TextView) positiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) negativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
          negativeButton.setVisibility(View.GONE);
      } else {
          negativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 6) {
      showDialogBody(6);
      invListLayout.setVisibility(View.VISIBLE);
      // fillRows adds the rows to itemLines. prepareLines then produces the list the adapter
      // actually receives, and itemLines is pointed at that list.
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      // Each list dialog gets a new adapter. Its selected listener records the row, and its
      // confirm listener sends button 1 at once, with no positive press needed.
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setInvChoice(index, value));
      adapter.setOnItemConfirmListener(this::onInvListConfirm);
      // The linear manager is replaced by a two-column GridLayoutManager right after the adapter
      // is attached, so the inventory rows end up in a grid.
      invRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      invRecycler.setAdapter(adapter);
      invRecycler.setLayoutManager(new GridLayoutManager(NvEventQueueActivity.getInstance(), 2));
      invCaption.setText(ViewHelper.formatText(caption));
      ((TextView) invPositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) invNegativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      // Unlike the other list branches, this one never sets the inventory buttons' visibility, so
      // they keep whatever state they had.
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 14) {
      // Cars list: the same steps as the other lists, laid out in one column, with the negative
      // button hidden when its label is empty.
      showDialogBody(14);
      carsListLayout.setVisibility(View.VISIBLE);
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setCarsChoice(index, value));
      adapter.setOnItemConfirmListener(this::onCarsListConfirm);
      carsRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      carsRecycler.setAdapter(adapter);
      carsCaption.setText(ViewHelper.formatText(caption));
      ((TextView) carsPositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) carsNegativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
          carsNegativeButton.setVisibility(View.GONE);
      } else {
          carsNegativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 7) {
      // Type 7 list in its own panel. Rows are selected and confirmed through setNewChoice and
      // onNewListConfirm.
      showDialogBody(7);
      newListLayout.setVisibility(View.VISIBLE);
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setNewChoice(index, value));
      adapter.setOnItemConfirmListener(this::onNewListConfirm);
      newRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      newRecycler.setAdapter(adapter);
      newCaption.setText(ViewHelper.formatText(caption));
      ((TextView) newPositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) newNegativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
        newNegativeButton.setVisibility(View.GONE);
      } else {
        newNegativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 18) {
      // Type 18 list, built exactly like type 7 but in the fast panel.
      showDialogBody(18);
      fastListLayout.setVisibility(View.VISIBLE);
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setFastChoice(index, value));
      adapter.setOnItemConfirmListener(this::onFastListConfirm);
      fastRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      fastRecycler.setAdapter(adapter);
      fastCaption.setText(ViewHelper.formatText(caption));
      ((TextView) fastPositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) fastNegativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
        fastNegativeButton.setVisibility(View.GONE);
      } else {
        fastNegativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 9) {
      // Phone list: only the list row is visible. phoneText still receives the whole raw text, row
      // lines included, although its row is hidden.
      showDialogBody(9);
      phoneInputLayout.setVisibility(View.GONE);
      phoneTextLayout.setVisibility(View.GONE);
      phoneListLayout.setVisibility(View.VISIBLE);
      appButtonsLayout.setVisibility(View.GONE);
      browseButtonsLayout.setVisibility(View.GONE);
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setPhoneChoice(index, value));
      adapter.setOnItemConfirmListener(this::onPhoneListConfirm);
      phoneRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      phoneRecycler.setAdapter(adapter);
      // Inside this branch dialogType is 9, so the refresh is always queued. post runs it later on
      // the main thread, after showDialog has returned and the adapter is attached.
      if (dialogType != 2) {
        phoneRecycler.post(() -> refreshPhoneList(adapter));
      }
      phoneCaption.setText(ViewHelper.formatText(caption));
      phoneText.setText(ViewHelper.formatText(text));
      // No positive button in this view. A row is sent by its confirm listener, or answered with 0
      // by the negative phone button, whose visibility this branch leaves as it was.
      phonePositiveButton.setVisibility(View.GONE);
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 11) {
      // Shares the phone panel with types 9, 12 and 13. Only the input and text rows are shown.
      showDialogBody(11);
      // Type 11 is phone text input. sendResponse takes the phone field's text.
      phoneInputLayout.setVisibility(View.VISIBLE);
      phoneTextLayout.setVisibility(View.VISIBLE);
      phoneListLayout.setVisibility(View.GONE);
      appButtonsLayout.setVisibility(View.GONE);
      browseButtonsLayout.setVisibility(View.GONE);
      phoneCaption.setText(ViewHelper.formatText(caption));
      phoneText.setText(ViewHelper.formatText(text));
      // Unlike type 9, this branch shows and labels the positive phone button. The negative one is
      // left as it was.
      phonePositiveButton.setVisibility(View.VISIBLE);
      ((TextView) phonePositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 12) {
      // Phone message: text row only, with the positive button shown and labelled.
      showDialogBody(12);
      phoneInputLayout.setVisibility(View.GONE);
      phoneListLayout.setVisibility(View.GONE);
      phoneTextLayout.setVisibility(View.VISIBLE);
      appButtonsLayout.setVisibility(View.GONE);
      browseButtonsLayout.setVisibility(View.GONE);
      phoneCaption.setText(ViewHelper.formatText(caption));
      phoneText.setText(ViewHelper.formatText(text));
      phonePositiveButton.setVisibility(View.VISIBLE);
      ((TextView) phonePositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 13) {
      // Shows the app and browse button rows instead of text, list or input. Only the caption is
      // set, and the positive button is hidden.
      showDialogBody(13);
      phoneInputLayout.setVisibility(View.GONE);
      phoneListLayout.setVisibility(View.GONE);
      phoneTextLayout.setVisibility(View.GONE);
      appButtonsLayout.setVisibility(View.VISIBLE);
      browseButtonsLayout.setVisibility(View.VISIBLE);
      phoneCaption.setText(ViewHelper.formatText(caption));
      phonePositiveButton.setVisibility(View.GONE);
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 10) {
      // Message panel with its own two buttons, set up like type 0 but in a separate panel.
      showDialogBody(10);
      msgNewCaption.setText(ViewHelper.formatText(caption));
      msgNewText.setText(ViewHelper.formatText(text));
      ((TextView) msgNewPositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) msgNewNegativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
        msgNewNegativeButton.setVisibility(View.GONE);
      } else {
        msgNewNegativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 8) {
      // GPS list. Its rows go through setGpsChoice and onGpsListConfirm, separate from the GPS
      // shortcut buttons.
      showDialogBody(8);
      gpsListLayout.setVisibility(View.VISIBLE);
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setGpsChoice(index, value));
      adapter.setOnItemConfirmListener(this::onGpsListConfirm);
      gpsRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      gpsRecycler.setAdapter(adapter);
      gpsCaption.setText(ViewHelper.formatText(caption));
      ((TextView) gpsPositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) gpsNegativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
        gpsNegativeButton.setVisibility(View.GONE);
      } else {
        gpsNegativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 15) {
      // Shop list. Rows are selected and confirmed through setShopChoice and onShopListConfirm.
      showDialogBody(15);
      shopListLayout.setVisibility(View.VISIBLE);
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      // Shop rows use the same PhoneListAdapter as every other list.
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setShopChoice(index, value));
      adapter.setOnItemConfirmListener(this::onShopListConfirm);
      shopRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      shopRecycler.setAdapter(adapter);
      shopCaption.setText(ViewHelper.formatText(caption));
      ((TextView) shopPositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) shopNegativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
        shopNegativeButton.setVisibility(View.GONE);
      } else {
        shopNegativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 16) {
      // Rating list. Only a selected listener is set, so a row is recorded but sent only when a
      // rating button is pressed.
      showDialogBody(16);
      ratingListLayout.setVisibility(View.VISIBLE);
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setRatingChoice(index, value));
      ratingRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      ratingRecycler.setAdapter(adapter);
      ratingCaption.setText(ViewHelper.formatText(caption));
      ((TextView) ratingPositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) ratingNegativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
        ratingNegativeButton.setVisibility(View.GONE);
      } else {
        ratingNegativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else if (dialogType == 17) {
      // Type 17 list, built like the other panel lists. setNewUseText fills the text above it
      // separately.
      showDialogBody(17);
      newUseListLayout.setVisibility(View.VISIBLE);
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setNewUseChoice(index, value));
      adapter.setOnItemConfirmListener(this::onNewUseListConfirm);
      newUseRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      newUseRecycler.setAdapter(adapter);
      newUseCaption.setText(ViewHelper.formatText(caption));
      ((TextView) newUsePositiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) newUseNegativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
        newUseNegativeButton.setVisibility(View.GONE);
      } else {
        newUseNegativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    } else {
      // Every other type lands here, with the default panel showing only its list row.
      // showDialogBody has no case for 5, so it falls to its default and shows the same body panel
      // as types 0 and 1. Only type 5 turns the first line into headers, inside fillRows.
      showDialogBody(5);
      inputLayout.setVisibility(View.GONE);
      textLayout.setVisibility(View.GONE);
      listLayout.setVisibility(View.VISIBLE);
      fillRows(text);
      itemLines = ViewHelper.prepareLines(itemLines);
      final PhoneListAdapter adapter = new PhoneListAdapter(itemLines, statViews);
      adapter.setOnItemSelectedListener((index, value) -> setListChoice(index, value));
      adapter.setOnItemConfirmListener(this::onListConfirm);
      listRecycler.setLayoutManager(new LinearLayoutManager(NvEventQueueActivity.getInstance()));
      listRecycler.setAdapter(adapter);
      // Type 2 skips the deferred refresh. Types 4, 5 and any other value reaching this branch get
      // it.
      if (dialogType != 2) {
        listRecycler.post(() -> refreshDefaultList(adapter));
      }
      dialogCaption.setText(ViewHelper.formatText(caption));
      dialogText.setText(ViewHelper.formatText(text));
      ((TextView) positiveButton.getChildAt(0)).setText(ViewHelper.formatText(positiveText));
      ((TextView) negativeButton.getChildAt(0)).setText(ViewHelper.formatText(negativeText));
      if (negativeText.equals("")) {
        negativeButton.setVisibility(View.GONE);
      } else {
        negativeButton.setVisibility(View.VISIBLE);
      }
      ViewHelper.showView(dialogRoot, true);
    }
  }
  /**
   * Hides all eleven panels first, so exactly one is visible afterwards, whatever was shown
   * before. Public, so it can be called apart from showDialog; the inner rows of the chosen panel
   * then stay as they were.
   */
  public void showDialogBody(int type) {
    bodyLayout.setVisibility(View.GONE);
    inventoryLayout.setVisibility(View.GONE);
    carsLayout.setVisibility(View.GONE);
    newLayout.setVisibility(View.GONE);
    gpsLayout.setVisibility(View.GONE);
    phoneLayout.setVisibility(View.GONE);
    msgNewLayout.setVisibility(View.GONE);
    shopLayout.setVisibility(View.GONE);
    ratingLayout.setVisibility(View.GONE);
    newUseLayout.setVisibility(View.GONE);
    fastLayout.setVisibility(View.GONE);
    // Cases 0 and 1 show the same panel. Type 3 arrives here as 1, because showDialog passes 1 for
    // both input types.
    if (type==0) {
        bodyLayout.setVisibility(View.VISIBLE);
    } else if (type==1) {
        bodyLayout.setVisibility(View.VISIBLE);
    } else if (type==6) {
        inventoryLayout.setVisibility(View.VISIBLE);
    } else if (type==14) {
        carsLayout.setVisibility(View.VISIBLE);
    } else if (type==7) {
        newLayout.setVisibility(View.VISIBLE);
    } else if (type==8) {
        gpsLayout.setVisibility(View.VISIBLE);
    } else if (type==9) {
        phoneLayout.setVisibility(View.VISIBLE);
    } else if (type==10) {
        msgNewLayout.setVisibility(View.VISIBLE);
    } else if (type==11) {
        phoneLayout.setVisibility(View.VISIBLE);
    } else if (type==12) {
        phoneLayout.setVisibility(View.VISIBLE);
    } else if (type==13) {
        phoneLayout.setVisibility(View.VISIBLE);
    } else if (type==15) {
        shopLayout.setVisibility(View.VISIBLE);
    } else if (type==16) {
        ratingLayout.setVisibility(View.VISIBLE);
    } else if (type==17) {
        newUseLayout.setVisibility(View.VISIBLE);
    } else if (type==18) {
        fastLayout.setVisibility(View.VISIBLE);
    } else {
        bodyLayout.setVisibility(View.VISIBLE);
    }
  }
  /**
   * Resets only the first inventory stat and lastTitle to a dash. The other stats, the icons and
   * the other static fields keep their values.
   */
  public void clearInvStats() {
    lastTitle = "-";
    invStat1.setText("-");
  }
  /**
   * Button handlers: every positive button sends 1 and every negative button sends 0. The row
   * confirm handlers send 1, just like a positive press.
   */
  private void onNewPositiveClick(View view) {
    sendResponse(1);
  }
  private void onPositiveClick(View view) {
    sendResponse(1);
  }
  private void onNewNegativeClick(View view) {
    sendResponse(0);
  }
  private void onNegativeClick(View view) {
    sendResponse(0);
  }
  private void onGpsPositiveClick(View view) {
    sendResponse(1);
  }
  private void onMsgNewNegativeClick(View view) {
    sendResponse(0);
  }
  private void onGpsNegativeClick(View view) {
    sendResponse(0);
  }
  private void onPhonePositiveClick(View view) {
    sendResponse(1);
  }
  private void onMsgNewPositiveClick(View view) {
    sendResponse(1);
  }
  private void onPhoneNegativeClick(View view) {
    sendResponse(0);
  }
  /**
   * Called by the inventory adapter when a row is confirmed. It sends 1 with whatever
   * responseIndex and responseText hold at that moment.
   */
  private void onInvListConfirm() {
    sendResponse(1);
  }
  private void onCarsPositiveClick(View view) {
    sendResponse(1);
  }
  private void onCarsNegativeClick(View view) {
    sendResponse(0);
  }
  private void onCarsListConfirm() {
    sendResponse(1);
  }
  private void onShopPositiveClick(View view) {
    sendResponse(1);
  }
  private void onShopNegativeClick(View view) {
    sendResponse(0);
  }
  private void onNewListConfirm() {
    sendResponse(1);
  }
  private void onRatingPositiveClick(View view) {
    sendResponse(1);
  }
  private void onRatingNegativeClick(View view) {
    sendResponse(0);
  }
  private void onNewUsePositiveClick(View view) {
    sendResponse(1);
  }
  private void onFastListConfirm() {
    sendResponse(1);
  }
  private void onInvPositiveClick(View view) {
    sendResponse(1);
  }
  private void onNewUseNegativeClick(View view) {
    sendResponse(0);
  }
  private void onPhoneListConfirm() {
    sendResponse(1);
  }
  private void onFastPositiveClick(View view) {
    sendResponse(1);
  }
  /**
   * Static because it uses nothing from the controller, only the adapter posted with it. It just
   * calls refresh.
   */
  private static void refreshPhoneList(PhoneListAdapter adapter) {
    adapter.refresh();
  }
  private void onFastNegativeClick(View view) {
    sendResponse(0);
  }
  private void onGpsListConfirm() {
    sendResponse(1);
  }
  private void onShopListConfirm() {
    sendResponse(1);
  }
  private void onNewUseListConfirm() {
    sendResponse(1);
  }
  private void onInvNegativeClick(View view) {
    sendResponse(0);
  }
  private void onListConfirm() {
    sendResponse(1);
  }
  /**
   * Same as refreshPhoneList, but posted by the default list branch.
   */
  private static void refreshDefaultList(PhoneListAdapter adapter) {
    adapter.refresh();
  }

  /**
   * Hides the frame but leaves responseId, dialogType and the chosen row as they are.
   * showDialogFrame can therefore bring the same dialog back, and its answer still goes to the
   * same id.
   */
  public void hideDialogFrame() {
    ViewHelper.hideView(dialogRoot, false);
  }

  /**
   * Reveals the frame as it was left. No panel, text or list is rebuilt.
   */
  public void showDialogFrame() {
    ViewHelper.showView(dialogRoot, false);
  }
}
