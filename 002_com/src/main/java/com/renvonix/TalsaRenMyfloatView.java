/*
 * Places a draggable floating handle in the activity's window and, on tap, a horizontal popup menu
 * beside it whose items open web pages in TalsaRenFloatWebview. The constructor fills a
 * key-to-menu-data map from URL constants and localized labels, then builds the handle view and
 * the popup from that map. show() adds the handle to the WindowManager at the coordinates saved in
 * shared preferences, and removeView() dismisses the popup and takes the handle out of the window.
 * While dragging, the touch listener moves the window; on release it snaps the handle to the
 * nearer screen edge and saves that position. mPosition records that edge and picks the side the
 * menu opens on.
 */
package com.renvonix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.ad.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.quavoto.util.TalsaRenLemonLanguageManage;
import com.galdeno.TalsaRenSharedPreferencesUtil;
import com.talralio.constant.TalsaRenURLMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The view actually added to the window is mView, a separate container built by createHandleView;
 * this layout itself gets no children here and is only cleared by removeView.
 */
public class TalsaRenMyfloatView extends LinearLayout {
    /**
     * Keys into dataList; when ids are given, their order, not these numbers, sets the order of
     * the menu items.
     */
    private static final int KEY_FACEBOOK = 3;
    private static final int KEY_FORUM = 1;
    private static final int KEY_HOME = 4;
    private static final int KEY_QUESTION_ASK = 2;
    private static final int KEY_USER_CENTER = 0;
    private static final String TAG = "ElteLioMyfloatView";
    private String serverId;
    /**
     * Menu keys to show, in display order; null or empty means every entry of dataList is shown.
     */
    ArrayList<Integer> idList;
    /**
     * True once a move event passed the edge check during the current gesture; only then does
     * ACTION_UP snap and save the position.
     */
    private boolean isMove;
    /**
     * Returned by the touch listener; true consumes the event, so a drag does not also count as a
     * click on the handle.
     */
    private boolean isMoveFlag;
    private LinearLayout mMenuLayout;
    /**
     * Edge the handle is docked on; decides which side the popup opens on and which focus icon the
     * handle shows.
     */
    private Position mPosition;
    /**
     * Touch offset inside the handle, taken at ACTION_DOWN and subtracted from raw coordinates so
     * the handle does not jump under the finger.
     */
    private float mTouchX;
    private float mTouchY;
    private View mView;
    private Context mContext;
    private View mHandleView;
    private PopupWindow popupWindow;
    private LinearLayout popupWindowLinearLayout;
    /**
     * Raw X at ACTION_DOWN, compared with lastX at ACTION_UP to tell a tap from a drag.
     */
    private float startX;
    private float lastX;
    /**
     * Measured width of the popup content, used to place the menu to the left of the handle when
     * docked right.
     */
    private int popupWidth;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    /**
     * Latest raw touch coordinates; y has the status bar height already subtracted.
     */
    private float x;
    private float y;
    HashMap<Integer, TalsaRenMenuData> dataList;

    private enum Position {
        Left,
        Right
    }

    public TalsaRenMyfloatView(Context context, String serverId, ArrayList<Integer> ids) {
        super(context);
        this.isMove = false;
        this.isMoveFlag = false;
        this.startX = 0.0f;
        this.lastX = 0.0f;
        this.popupWidth = 0;
        // One params object is reused by show() and updateViewPosition(), so moves keep the type,
        // flags and gravity set in show().
        this.windowManagerParams = new WindowManager.LayoutParams();
        Log.i(TAG, "创建一个浮动按钮");
        this.mContext = context;
        this.serverId = serverId;
        // 设置默认位置
        if (TalsaRenSharedPreferencesUtil.getFloatPositionX(this.mContext) == 0) {
            // The snap on ACTION_UP saves 0 for the left edge and the screen width for the right,
            // so a saved X of 0 is read as left and any other value as right.
            this.mPosition = Position.Left;
        } else {
            this.mPosition = Position.Right;
        }
        this.idList = ids;
        this.windowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        // Runs before the TalsaRenRescourceManage resource fields are read by the addMenuData
        // calls and createHandleView below.
        TalsaRenRescourceManage.addRescourceByLanguage(context);
        String userCenterUrl = TalsaRenURLMessage.WEB_USERCENTER_URL;
        String forumUrl = TalsaRenURLMessage.WEB_FORUM_URL;
        String questionAskUrl = TalsaRenURLMessage.WEB_QUESTION_ASK_URL;
        String faceBookUrl = TalsaRenAdstrack.game_facebook_url;
        String homeUrl = TalsaRenAdstrack.game_home_url;
        String userCenterString = TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatUserCenter(this.mContext);
        String questionString = TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatAskQuestion(this.mContext);
        String faceBookString = TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatFaceBook(this.mContext);
        String homeString = TalsaRenLemonLanguageManage.TalsaRenLanguageManageFloatHome(context);
        dataList = new HashMap<>();
        dataList.put(KEY_USER_CENTER, addMenuData(KEY_USER_CENTER, TalsaRenRescourceManage.userCenterResource, userCenterUrl, userCenterString));
        dataList.put(KEY_QUESTION_ASK, addMenuData(KEY_QUESTION_ASK, TalsaRenRescourceManage.customServiceAskQuestionResource, questionAskUrl, questionString));
        // The Facebook and home entries exist only when their URLs are non-null and non-empty;
        // without them those keys are absent from dataList and createPopupView skips them.
        if (TalsaRenAdstrack.game_facebook_url != null && !TalsaRenAdstrack.game_facebook_url.equals("")) {
            dataList.put(KEY_FACEBOOK, addMenuData(KEY_FACEBOOK, TalsaRenRescourceManage.customServiceFaceBook, faceBookUrl, faceBookString));
        }
        if (TalsaRenAdstrack.game_home_url != null && !TalsaRenAdstrack.game_home_url.equals("")) {
            dataList.put(KEY_HOME, addMenuData(KEY_HOME, TalsaRenRescourceManage.forumResource, homeUrl, homeString));
        }
        // dataList must be filled before createPopupView, which looks up every key in it;
        // createHandleView assigns mHandleView, which the listeners later use.
        this.mView = createHandleView();
        createPopupView(this.idList);
    }

    public void show(Context context) {
        // TYPE_APPLICATION with FLAG_NOT_TOUCH_MODAL and FLAG_NOT_FOCUSABLE lets touches outside
        // the handle reach the windows behind and keeps key input away from the handle.
        this.windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.windowManagerParams.format = PixelFormat.RGBA_8888;
        this.windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With LEFT|TOP gravity the saved X and Y are offsets from the top-left corner, restoring
        // the last snapped position.
        this.windowManagerParams.x = TalsaRenSharedPreferencesUtil.getFloatPositionX(this.mContext);
        this.windowManagerParams.y = TalsaRenSharedPreferencesUtil.getFloatPositionY(this.mContext);
        this.windowManagerParams.width = LayoutParams.WRAP_CONTENT;
        this.windowManagerParams.height = LayoutParams.WRAP_CONTENT;
        // context is cast to Activity, and nothing is added when it is null or the activity is
        // finishing.
        if (context != null && (!((Activity) context).isFinishing())) {
            this.windowManager.addView(this.mView, this.windowManagerParams);
        }
    }

    /**
     * Steps run in order: clear children, dismiss a showing popup, drop the popup references, then
     * take the handle out of the window; nulling mView makes a second call skip the window
     * removal.
     */
    public void removeView() {
        removeAllViews();
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            TalsaRenLogUtil.i(TAG, "设置floatView_popupwindow为dismiss.");
            this.popupWindow.dismiss();
        }
        if (this.popupWindow != null) {
            TalsaRenLogUtil.i(TAG, "设置floatView_popupwindow为null.");
            this.popupWindow = null;
            this.popupWindowLinearLayout = null;
        }
        if (this.mView != null) {
            Log.i(TAG, "removeWindowView");
            this.windowManager.removeView(this.mView);
            this.mHandleView = null;
            this.mView = null;
        }
    }

    private TalsaRenMenuData addMenuData(int key, int resourceId, String url, String text) {
        TalsaRenMenuData menuData = new TalsaRenMenuData();
        menuData.setKey(key);
        menuData.setResourceId(resourceId);
        menuData.setUrl(url);
        menuData.setText(text);
        return menuData;
    }

    /**
     * Keeps the touched point under the finger: a raw touch at (400, 600) with an offset of (20,
     * 30) inside the handle puts the window origin at (380, 570).
     */
    private void updateViewPosition() {
        this.windowManagerParams.x = (int) (this.x - this.mTouchX);
        this.windowManagerParams.y = (int) (this.y - this.mTouchY);
        this.windowManager.updateViewLayout(this.mView, this.windowManagerParams);
    }

    OnTouchListener touchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // The top of the visible display frame gives the status bar height, removed from raw Y
            // so y matches the window coordinates written in updateViewPosition.
            final Rect frame = new Rect();
            TalsaRenMyfloatView.this.mView.getWindowVisibleDisplayFrame(frame);
            final int statusBarHeight = frame.top;
            TalsaRenMyfloatView.this.x = event.getRawX();//getx是相对于view显示的x坐标，而getRawX是相对于屏幕的（设备）坐标
            TalsaRenMyfloatView.this.y = event.getRawY() - statusBarHeight;

            // Screen width drives both the 35-pixel edge check during moves and the midpoint used
            // for snapping.
            int mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getX/getY are offsets inside the handle, unlike the raw screen coordinates
                    // read above.
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    startX = event.getRawX();
                    isMove = false;
                    Log.i(TAG, "startX:" + mTouchX + "====startY:" + mTouchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the menu is open, dragging is ignored and false is returned so the
                    // event is not consumed.
                    if (hasMenuShow()) {
                        isMove = false;
                        isMoveFlag = false;
                        return false;
                    } else {
                        // The window moves only while the finger is more than 35 px from both
                        // edges; on a 1080-px-wide screen x must lie strictly between 35 and 1045.
                        // Outside that band isMoveFlag drops but isMove keeps any earlier true.
                        if (x > 35 && (mScreenWidth - x) > 35) {
                            isMove = true;
                            isMoveFlag = true;
                            ((ImageView) mHandleView).setImageResource(TalsaRenRescourceManage.defaultResource);
                            // The handle returns to the default icon while dragging, replacing any
                            // focus icon.
                            updateViewPosition();
                        } else {
                            isMoveFlag = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    lastX = event.getRawX();
                    if (isMove) {
                        isMove = false;
                        // Snap example: on a 1080-px screen the middle is 540, so a release at
                        // x=700 sets x to 1080 and docks right, while x=540 or less sets x to 0
                        // and docks left.
                        final int middle = mScreenWidth / 2;
                        ((ImageView) mHandleView).setImageResource(TalsaRenRescourceManage.defaultResource);

                        if (x <= middle) {
                            x = 0;
                            mPosition = Position.Left;
                        } else {
                            Log.i(TAG, "up:positionRight RightResource");
                            x = mScreenWidth;
                            mPosition = Position.Right;
                        }
                        updateViewPosition();
                        // The saved X is the snapped edge value (0 or the screen width), while the
                        // saved Y is the same value just given to the window.
                        int pointX = (int) x;
                        int pointY = (int) (y - mTouchY);
                        TalsaRenSharedPreferencesUtil.setFloatPositionX(mContext, pointX);
                        TalsaRenSharedPreferencesUtil.setFloatPositionY(mContext, pointY);

                    }
                    // Offsets are reset after every release, whether or not the handle moved.
                    mTouchX = mTouchY = 0;
                    // Less than 10 px of horizontal travel counts as a tap: startX 200 and lastX
                    // 206 leave isMoveFlag false so the click listener runs. Vertical travel is
                    // not checked here.
                    if (Math.abs(startX - lastX) < 10) {
                        isMoveFlag = false;
                    } else {
                        isMoveFlag = true;
                    }

                    break;
                default:
                    break;
            }
            // Returning true consumes the event; on ACTION_UP that keeps the view's own touch
            // handling from running, so the click listener does not fire after a drag.
            return isMoveFlag;
        }
    };

    /**
     * Wraps a single ImageView in a horizontal container; the container becomes mView in the
     * window, while the click and touch listeners sit on the ImageView.
     */
    private View createHandleView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        final LinearLayout containLayout = new LinearLayout(this.getContext());
        containLayout.setLayoutParams(layoutParams);
        containLayout.setOrientation(HORIZONTAL);

        mHandleView = new ImageView(this.getContext());
        mHandleView.setLayoutParams(layoutParams);
        ((ImageView) mHandleView).setImageResource(TalsaRenRescourceManage.defaultResource);
        mHandleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "mHandleView onclick come in");
                // A tap toggles the menu, opening it on the side given by mPosition.
                if (hasMenuShow()) {
                    closeMenu(mPosition);
                } else {
                    showMenu(mPosition);
                }
            }
        });
        mHandleView.setOnTouchListener(touchListener);
        containLayout.addView(mHandleView);
        return containLayout;
    }

    private View createPopupView(ArrayList<Integer> ids) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        popupWindowLinearLayout = new LinearLayout(this.getContext());
        popupWindowLinearLayout.setLayoutParams(layoutParams);
        popupWindowLinearLayout.setOrientation(HORIZONTAL);
        popupWindowLinearLayout.setPadding(0, 0, 0, 0);

        // With ids, items follow the ids order, keys missing from dataList are skipped and a
        // repeated key adds the item again; otherwise every map entry is added in HashMap
        // iteration order.
        if (ids != null && ids.size() != 0) {
            for (int i = 0; i < ids.size(); i++) {
                int key = ids.get(i);
                TalsaRenMenuData data = dataList.get(key);
                if (null != data) {
                    addMenuLayout(data);
                }
            }
        } else {
            Iterator<Map.Entry<Integer, TalsaRenMenuData>> it = dataList.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, TalsaRenMenuData> entry = it.next();
                TalsaRenMenuData data = entry.getValue();
                if (null != data) {
                    addMenuLayout(data);

                }
            }
        }

        // Initial background only; showPopupWindow sets the left or right background each time the
        // menu opens.
        popupWindowLinearLayout.setBackgroundResource(TalsaRenRescourceManage.rightMenuResource);
        popupWindow = new PopupWindow(popupWindowLinearLayout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        // Overrides the focusable flag passed to the constructor, so the popup does not take
        // focus.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the natural width of all
        // items; it is measured once here, so later content changes do not update popupWidth.
        popupWindow.getContentView().measure(0, 0);
        popupWidth = popupWindow.getContentView().getMeasuredWidth();
        Log.i(TAG, "popupMenu width=" + popupWidth);
        return popupWindowLinearLayout;
    }

    /**
     * Each item is a vertical icon-over-label layout appended to the popup row; mMenuLayout is
     * overwritten on each call, so it keeps only the last item built.
     */
    private void addMenuLayout(TalsaRenMenuData menuData) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mMenuLayout = new LinearLayout(this.getContext());
        mMenuLayout.setLayoutParams(layoutParams);
        mMenuLayout.setOrientation(VERTICAL);
        mMenuLayout.setPadding(15, 5, 15, 2);

        View menuView = new ImageView(this.getContext());
        menuView.setLayoutParams(layoutParams);
        ((ImageView) menuView).setImageResource(menuData.getResourceId());

        TextView textView = new TextView(this.getContext());
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        textView.setText(menuData.getText());

        mMenuLayout.addView(menuView);
        mMenuLayout.addView(textView);

        // The listener captures this item's menuData, closes an open menu first, then opens the
        // web view with the URL from getWebviewUrl; mContext is cast to Activity.
        mMenuLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(TAG, "mMenuView onClick,urlList.get(index)=" + menuData.getUrl());
                if (hasMenuShow()) {
                    closeMenu(mPosition);
                }
                String url = getWebviewUrl(menuData);
                new TalsaRenFloatWebview((Activity) mContext, url).show();
            }
        });
        popupWindowLinearLayout.addView(mMenuLayout);
    }

    /**
     * User center and ask-question pages get a query string built from TalsaRen session fields and
     * serverId, encoded by TalsaRenUtil.encodeUrl and appended after '?'; any other key returns
     * the stored URL unchanged.
     */
    private String getWebviewUrl(TalsaRenMenuData data) {
        String url = data.getUrl();
        int key = data.getKey();

        switch (key) {
            case KEY_USER_CENTER:
                Bundle bundle = new Bundle();
                bundle.putString("user_lang", TalsaRen.USER_LANG);
                bundle.putString("pid", TalsaRen.GAME_ID);
                bundle.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
                bundle.putString("udid2", TalsaRen.LMGoogleID);
                bundle.putString("serverId", serverId);
                bundle.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
                bundle.putString("clientVersion", TalsaRen.ClientVersion);
                bundle.putString("SDKVersion", "Android3.1.3");
                bundle.putString("product_id", TalsaRen.GAME_ID);
                // Only the user-center request carries the jumpto parameter; the ask-question
                // bundle otherwise has the same keys.
                bundle.putString("jumpto", "/user/email");
                url = TalsaRenURLMessage.WEB_USERCENTER_URL + "?" + TalsaRenUtil.encodeUrl(bundle);
                Log.i(TAG, "usercenter url=" + TalsaRenURLMessage.WEB_USERCENTER_URL);
                break;
            case KEY_FORUM:
                Log.i(TAG, "usercenter forum url=" + url);
                break;
            case KEY_QUESTION_ASK:
                Bundle askQuestionPage = new Bundle();
                askQuestionPage.putString("user_lang", TalsaRen.USER_LANG);
                askQuestionPage.putString("pid", TalsaRen.GAME_ID);
                askQuestionPage.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
                askQuestionPage.putString("udid2", TalsaRen.LMGoogleID);
                askQuestionPage.putString("serverId", serverId);
                askQuestionPage.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
                askQuestionPage.putString("clientVersion", TalsaRen.ClientVersion);
                askQuestionPage.putString("SDKVersion", "Android3.1.3");
                askQuestionPage.putString("product_id", TalsaRen.GAME_ID);
                url = TalsaRenURLMessage.WEB_QUESTION_ASK_URL + "?" + TalsaRenUtil.encodeUrl(askQuestionPage);
                Log.i(TAG, "usercenter ask question url=" + TalsaRenURLMessage.WEB_QUESTION_ASK_URL);
                break;
        }
        return url;
    }

    /**
     * isShown is true only when the view is attached and it and all its ancestors are visible;
     * after removeView, mView is null and this returns false.
     */
    public Boolean hasHandleViewShow() {
        if (null != mView) {
            if (mView.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Docked left, the menu starts at the handle's right edge (left position plus width); docked
     * right, it ends at the handle's left edge, e.g. handle at x=1000 with popupWidth 300 places
     * it at 700. The vertical offset is 0 in both cases.
     */
    private void showPopupWindow(Position statusFlag) {
        Log.e(TAG, "show popupwindow come in");
        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        if (statusFlag == Position.Left) {
            Log.i(TAG, "Position left width=" + location[0] + ",location height=" + location[1]);
            int x = location[0] + mView.getWidth();
            popupWindowLinearLayout.setBackgroundResource(TalsaRenRescourceManage.leftMenuResource);
            popupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.CENTER, x, 0);
        } else if (statusFlag == Position.Right) {
            Log.i(TAG, "Position right location width=" + location[0] + ",location height=" + location[1]);
            popupWindowLinearLayout.setBackgroundResource(TalsaRenRescourceManage.rightMenuResource);
            popupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.CENTER, location[0] - popupWidth, 0);
        }
    }

    /**
     * The popup is shown first, then the handle switches to the focus icon for the same side.
     */
    private void showMenu(Position status) {
        showPopupWindow(status);
        if (status == Position.Left) {
            ((ImageView) mHandleView).setImageResource(TalsaRenRescourceManage.focusLeftResource);
        } else if (status == Position.Right) {
            ((ImageView) mHandleView).setImageResource(TalsaRenRescourceManage.focusRightResource);
        }
    }

    /**
     * The default icon is restored even when no popup exists.
     */
    private void closeMenu(Position status) {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        ((ImageView) mHandleView).setImageResource(TalsaRenRescourceManage.defaultResource);
    }

    private boolean hasMenuShow() {
        if (null != popupWindow && popupWindow.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds: 10 dp at density
     * 2.75 gives 28, and 3 dp gives 8.25 + 0.5 = 8.75, truncated to 8.
     */
    private int calculateDpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
