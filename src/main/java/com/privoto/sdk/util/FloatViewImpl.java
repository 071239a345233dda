/*
 * Shows a draggable floating ball as an overlay window above the host app, with a side menu, a
 * drop zone for hiding it, and confirmation popups, all added and removed through one
 * WindowManager. getInstance builds the singleton. Its init measures the screen, clears any old
 * overlays, builds the ball and its touch handling, and registers a shake listener that can bring
 * the ball back. Touch events move the ball between dragging, snapping to the nearest side edge,
 * toggling the menu and dropping into the hide zone; an idle timer then fades and tucks the icon.
 * Views, layout parameters, screen size and context are static, so removeFloat and removeFloatView
 * can tear down the overlays without an instance. removeFloatView also clears the singleton, so
 * the next getInstance builds everything again.
 */
package com.privoto.sdk.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.T;
import com.lb.sdk.utils.Util;
import com.privoto.sdk.LBAppService;
import com.privoto.sdk.LBSDKApplication;
import com.privoto.sdk.LBSDKManager;
import com.privoto.sdk.ui.FloatWebActivity;
import com.privoto.sdk.util.sign.AuthCode;
import com.privoto.sdk.util.sign.Md5Util;

import java.net.URLEncoder;
import java.util.List;

public class FloatViewImpl {
	protected static final String TAG = FloatViewImpl.class.getSimpleName();
	
	/**
	 * Set in createFloatView and reused by the popup and hide-zone builders, so those only work
	 * after a ball has been created once.
	 */
	private static LayoutInflater inflater;
	/**
	 * Layout for whichever popup is in popWindow; it is rebuilt each time a popup is created.
	 */
	private static WindowManager.LayoutParams popParams;
	/**
	 * Bounds of the hide zone as last built; isInHidePlace compares the release point with it and
	 * returns false only while it is still null.
	 */
	private static WindowManager.LayoutParams placeParams;
	/**
	 * popWindow holds whichever confirmation popup is showing (exit or switch account) and is null
	 * when none is; floatHidePlace is the drop zone shown while dragging, null when not added.
	 */
	private static LinearLayout popWindow,floatHidePlace;

	/**
	 * Cleared by removeFloatView, so getInstance builds a fresh ball after any removal.
	 */
	private static FloatViewImpl instance=null;
	/**
	 * Set true only by createSwitchAccountWindow and reset by closePopWindow; the exit popup
	 * leaves it alone.
	 */
	public static boolean isShow = false;
	/**
	 * 当前屏幕的宽度 x
	 */
	private static int Max_X;
	/**
	 * 当前屏幕的高度 y
	 */
	private static int Max_Y;
	/**
	 * menuFloatlayout的参数
	 */
	private static WindowManager.LayoutParams wmParamsMenu;
	/**
	 * mFloatLayout的参数
	 */
	private static WindowManager.LayoutParams wmParams;
	//悬浮menu窗口
	private static LinearLayout menuFloatlayout;
	//悬浮窗口
	private static LinearLayout mFloatLayout;

	/**
	 * Taken from the application context in init; every overlay in this class is added, updated
	 * and removed through it.
	 */
	private static WindowManager mWindowManager;
	//上下文
	private static Context mContext;
	/**
	 * Finger offset inside the ball at ACTION_DOWN, subtracted from the raw position while
	 * dragging so the ball stays under the finger at the same spot.
	 */
	private int mTouchX;
	private int mTouchY;
	//开始触屏的x和y
	private int startX;
	/**
	 * Raw screen coordinates; on release they are compared with endX/endY, and a gap above 10 px
	 * on either axis makes the gesture a drag rather than a tap.
	 */
	private int startY;
	//结束触屏的x和y
	private int endX;
	/**
	 * Updated on every move and on release; isInHidePlace and updateFloatPosition read them.
	 */
	private int endY;
	//menu是否已展开
	private boolean rightFlag, leftFlag;
	//是否处于手指按压状态
	private boolean isPressed = false;
	//悬浮球是否在屏幕右边
	private boolean isRight;
	// 1：正常，2：menu展开，3：贴边隐藏，4：半透明
	private int windowState = 1;
	/**
	 * First-stage idle timer only; startIdleTimer cancels it before starting another. The
	 * second-stage timer it chains is not stored and stops through its own state checks.
	 */
	private CountDownTimer countDownTimer = null;
	//悬浮球按钮
	private Button floatBtn;
	
	//帮助按钮
	private LinearLayout floatHelpLayout;
	//个人中心按钮
	private LinearLayout floatUserCenterLayout;
	//注销账号按钮
	private LinearLayout floatSwitchAccount;
	
	//单例模式 保证 白色的悬浮框在整个activity中只存在一个
	private FloatViewImpl(Context context) {
		// Only the application context is passed on, so the static mContext refers to it rather
		// than to the caller's activity; web therefore needs FLAG_ACTIVITY_NEW_TASK.
		init(context.getApplicationContext());
	}
	
	
	/**
	 * Acts only when the popup is attached; clearing popWindow lets the next createPopWindow or
	 * createSwitchAccountWindow build a new one.
	 */
	private static void closePopWindow() {
		if (popWindow != null && popWindow.getParent() != null) {
			isShow=false;
			mWindowManager.removeView(popWindow);
			popWindow = null;
		}
	}
	/**
	 * 创建添加退出框使用的view
	 * @param context
	 */	
	private static void createPopWindow(Context context) {
		// One popup at a time: if one is already showing, nothing happens.
		if (popWindow == null) {
			// Shown after the ball is dropped on the hide zone; the alert message stays visible
			// here, unlike in the switch-account popup.
			popWindow = (LinearLayout) inflater.inflate(
					MResource.getIdByName(context, "layout", "lb_float_exit"), null);

			popWindow.findViewById(
					MResource.getIdByName(context, "id", "lb_alert_msg_tv")).setVisibility(
					View.VISIBLE);
			// Confirming just closes the popup, so the ball, already removed, stays gone until
			// getInstance runs again, for example on a shake.
			popWindow.findViewById(
					MResource.getIdByName(context, "id", "lb_confirm_tv"))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							closePopWindow();
						}
					});
			popWindow.findViewById(
					MResource.getIdByName(context, "id", "lb_cancel_tv"))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel rebuilds the ball first; removeFloatView cleared the
							// singleton, so this creates a new one.
							FloatViewImpl.getInstance(mContext);
							closePopWindow();
						}
					});
			popParams = new WindowManager.LayoutParams();
			popParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
				popParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;// 系统提示，全局可见
			} else {
				popParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
			popParams.format = PixelFormat.RGBA_8888;
			// Full-screen size makes the popup cover the whole display while it is up.
			popParams.width = LayoutParams.MATCH_PARENT;
			popParams.height = LayoutParams.MATCH_PARENT;
			mWindowManager.addView(popWindow, popParams);
		}
	}

	
	/**
	 *单例
	 * @return
	 */
	public synchronized static FloatViewImpl getInstance(Context context) {
		// Synchronized so two callers can't both see null and build two sets of overlays. The
		// constructor's init nulls instance through removeFloatView, but this assignment runs
		// after the constructor returns, so the new object is kept.
		if (instance == null) {
			instance = new FloatViewImpl(context);
		}
		return instance;
	}
	
	/**
	 * Must run after createFloatView has inflated both layouts; the three menu entries share one
	 * click listener, which tells them apart by view id.
	 */
	private void getViewId(){
		//确定button控件 
		floatBtn = (Button) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "lb_float_btn"));
		
		floatHelpLayout=(LinearLayout) menuFloatlayout.findViewById(MResource.getIdByName(mContext, "id", "lb_float_help_layout"));
		floatUserCenterLayout=(LinearLayout) menuFloatlayout.findViewById(MResource.getIdByName(mContext, "id", "lb_float_user_center_layout"));
		floatSwitchAccount=(LinearLayout) menuFloatlayout.findViewById(MResource.getIdByName(mContext, "id", "lb_float_logout_layout"));
		
		floatHelpLayout.setOnClickListener(click);
		floatUserCenterLayout.setOnClickListener(click);
		floatSwitchAccount.setOnClickListener(click);
	}
	/**
	 * 拖动结束的位置是否落在隐藏区域内
	 * @return
	 */
	private boolean isInHidePlace() {
		// True when the raw release point is past the zone's left edge, a ball-width span starting
		// there ends before the zone's right edge, and the point is below the zone's top; there is
		// no bottom bound. Example: zone x 285 and width 510, endX 300, ball width 150: 300 > 285
		// and 450 < 795, so only endY decides.
		return placeParams != null && (endX > placeParams.x)
				&& (endX + mFloatLayout.getWidth() < placeParams.x + placeParams.width)
				&& endY > (placeParams.y);
	}
	/**
	 * 收起menu并恢复悬浮球状态
	 */
	private void collapseMenu() {
		// Used when a touch lands outside the open menu: removes it, clears both open flags,
		// re-applies the ball's layout and restarts the idle countdown from state 1.
		removeMenu();
		// 初始化flag
		leftFlag = false;
		rightFlag = false;
		windowState = 1;
		mWindowManager.updateViewLayout(mFloatLayout, wmParams);
		//重新开始计时
		startIdleTimer(isRight);
	}
	/**
	 * 点击在menu以外时收起menu
	 * @param x
	 * @param y
	 */
	@SuppressWarnings("deprecation")
	private void menuOutSide(int x, int y) {
		// The accepted x range is negative when the ball is on the right, so ACTION_OUTSIDE
		// coordinates are read relative to the ball window: the menu lies left of it there, and
		// right of the ball's right edge on the left side. A point outside that box, with top and
		// bottom taken from the menu view, collapses the menu.
		if (windowState == 2){// menu展开时
			int menuTop = menuFloatlayout.getTop();
			int menuBottom = menuFloatlayout.getBottom();
			if (isRight) {
				if (!(x > -menuFloatlayout.getRight() && x < 0 && y > menuTop && y < menuBottom)) {
					collapseMenu();
				}
			} else {
				int floatBtnRight = floatBtn.getRight();
				int btnToMenueRight = menuFloatlayout.getRight();
				if (!(x > floatBtnRight && x < floatBtnRight + btnToMenueRight && y > menuTop && y < menuBottom)) {

					collapseMenu();
				}
			}
		}
	}
	/**removeFloatView 删除悬浮球
	 * closePopWindow删除确定退出框
	 */
	public static void removeFloat() {
		// Order: popup, hide zone, ball and menu, then the shake sensor. It also clears the
		// singleton through removeFloatView, so getInstance afterwards rebuilds everything.
		closePopWindow();
		removeFloatHidePlace(mContext);
		removeFloatView();
		stop();
	}

	/**
	 * 移除隐藏区域的view
	 * 
	 * @param
	 */
	private static void removeFloatHidePlace(Context context) {
		// Does nothing when the zone isn't attached, so it can be called on every release.
		if (floatHidePlace != null && floatHidePlace.getParent() != null) {
			mWindowManager.removeView(floatHidePlace);
			floatHidePlace = null;
		}
	}
	/**
	 * 销毁悬浮窗口
	 */
	public static void removeFloatView() {
		// Each view is removed only when attached, because WindowManager.removeView throws for a
		// view it doesn't hold.
		if (mFloatLayout != null && mFloatLayout.getParent() != null) {
			mWindowManager.removeView(mFloatLayout);
		}
		if (menuFloatlayout != null && menuFloatlayout.getParent() != null) {
			mWindowManager.removeView(menuFloatlayout);
		}
		instance = null;
	}
	/**
	 * 移除menu
	 */
	private void removeMenu() {
		if(menuFloatlayout.getParent()!=null && menuFloatlayout!=null){
			mWindowManager.removeView(menuFloatlayout);
		}
	}
	/**
	 * 确定屏幕的大小
	 */
	private void resetParams() {
		// Max_Y is the display height less the status bar height, e.g. 1920 - 72 = 1848; the
		// ball's start and the hide zone's y are computed from it.
		Display display = mWindowManager.getDefaultDisplay();
		Max_X = display.getWidth();
		Max_Y = display.getHeight() - AppUtil.getStatusBarHeight(mContext);
		rightFlag = false;
		leftFlag = false;
		// Clearing old overlays here keeps a rebuild from leaving two balls on screen. It also
		// stops the previous shake sensor before init makes a new one.
		removeFloat();
		removeFloatHidePlace(mContext);
		closePopWindow();
	}
	/**
	 * 悬浮球拖到隐藏区域内时高亮隐藏区域
	 */
	private void showFloatHideBg() {
		// Only turns the highlight on; the zone view is discarded on release and a fresh one is
		// inflated on the next drag.
		if (floatHidePlace != null && isInHidePlace()) {
			TextView textView = (TextView) floatHidePlace
					.findViewById(MResource.getIdByName(mContext, "id", "lb_hide"));

			textView.setBackgroundResource(MResource.getIdByName(mContext,"drawable", "lb_yellow"));

			textView.setTextColor(Color.parseColor("#000000"));
		}
	}
	/**
	 * 在悬浮球旁打开menu
	 * @param isRight
	 */
	private void showMenu(boolean isRight) {
		// Placement uses the measured sizes set in createFloatView. On the right, the menu's right
		// edge sits 10 px left of the ball; on the left, its left edge sits 10 px right of it.
		// Either way its centre lines up with the ball's: ball y 400, ball height 60 and menu
		// height 200 give 400 + 30 - 100 = 330.
		if (isRight) {
			wmParamsMenu.x = Max_X - mFloatLayout.getMeasuredWidth() - menuFloatlayout.getMeasuredWidth()- 10;
			wmParamsMenu.y = this.wmParams.y + mFloatLayout.getMeasuredHeight() / 2 - menuFloatlayout.getMeasuredHeight()/ 2;
		} else {
			wmParamsMenu.x = mFloatLayout.getMeasuredWidth() + 10;
			wmParamsMenu.y = this.wmParams.y + mFloatLayout.getMeasuredHeight() / 2 - menuFloatlayout.getMeasuredHeight() / 2;
		}
		floatBtn.setBackgroundResource(MResource.getIdByName(mContext,"drawable", "lb_float_icon"));
		// Added on each open; callers track the open state through leftFlag and rightFlag.
		mWindowManager.addView(menuFloatlayout, wmParamsMenu);

	}
	/**
	 * 更新悬浮球的位置
	 * @param isPressed
	 */
	private void updateFloatPosition(boolean isPressed) {
		// While pressed, the window follows the finger: with mTouchX 20 and raw x 300, x becomes
		// 280. On release the ball snaps by its left edge to the nearer side: on a 1080 px screen,
		// x 500 goes to 0 and x 600 to 1080 minus the ball width, and isRight records the side.
		if (isPressed) {
			wmParams.x = endX - mTouchX;
			wmParams.y = endY - mTouchY;
			floatBtn.setBackgroundResource(MResource.getIdByName(
					mContext, "drawable", "lb_float_icon"));
			mWindowManager.updateViewLayout(mFloatLayout,wmParams);
		} else {
			if (wmParams.x <= (Max_X / 2)) {
				wmParams.x = 0;
				this.isRight = false;
			} else {
				wmParams.x = Max_X- mFloatLayout.getMeasuredWidth();
				this.isRight = true;
			}
			mWindowManager.updateViewLayout(mFloatLayout,wmParams);
		}
	}
	/**
	 * 设置悬浮球的各个状态
	 */
	private void updateViewStatus() {
		// The hide zone appears only while pressed and logged in. On release, a drop inside the
		// zone removes the ball and menu and opens the exit popup; the zone is removed either way.
		if (floatBtn.getVisibility() == View.VISIBLE) {
			if(isPressed){
				if(LBAppService.isLogin){
				createFloatHidePlace(mContext);
				showFloatHideBg();
				}
			}else{

				if (isInHidePlace()) {
					removeFloatView();
					/*退出弹窗口*/
  				createPopWindow(mContext);
				} 
				removeFloatHidePlace(mContext);
			}
		} else {
			removeFloatHidePlace(mContext);
		}
	}
	/**
	 * 创建悬浮球并设置floatBtn的触摸事件
	 */
	private void createFloatView() {
		
		//填充布局
		inflater = LayoutInflater.from(mContext);
		// Both layouts are inflated without a parent because each becomes its own top-level
		// overlay window.
		mFloatLayout = (LinearLayout) inflater.inflate(
				MResource.getIdByName(mContext, "layout", "lb_float_circle"), null);
		
		menuFloatlayout = (LinearLayout) inflater.inflate(
				MResource.getIdByName(mContext, "layout", "lb_float_menu"), null);
		//设置wmParams属性   wmParamsMenu
		wmParams = new WindowManager.LayoutParams();
		wmParamsMenu = new WindowManager.LayoutParams();
		Logger.msg("当前android版本："+Build.VERSION.SDK_INT);
		//设置LayoutParams(全局变量）相关参数
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			// The ball and menu use phone-level window types before KitKat and toast windows from
			// KitKat on.
			wmParams.type = LayoutParams.TYPE_PRIORITY_PHONE;
			wmParamsMenu.type = LayoutParams.TYPE_PHONE; 
		} else {
			wmParamsMenu.type = LayoutParams.TYPE_TOAST;
			wmParams.type = LayoutParams.TYPE_TOAST;
		}
		wmParamsMenu.format = PixelFormat.RGBA_8888;// 背景透明
		wmParams.format = PixelFormat.RGBA_8888;// 背景透明

		// NOT_TOUCH_MODAL passes touches outside the small ball window through to the app.
		// WATCH_OUTSIDE_TOUCH still reports them to the ball as ACTION_OUTSIDE so the menu can
		// collapse. NOT_FOCUSABLE keeps key input with the app.
		wmParams.flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParamsMenu.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗显示的停靠位置偏差的
		wmParamsMenu.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗显示的停靠位置偏差的
		wmParams.x = 0;
		wmParamsMenu.x = 0;
		// The ball hasn't been laid out yet, so getHeight returns 0 and the ball starts at x 0, y
		// Max_Y / 2.
		wmParams.y = (Max_Y - mFloatLayout.getHeight()) / 2;
		wmParamsMenu.y = (Max_Y - mFloatLayout.getHeight()) / 2;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParamsMenu.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParamsMenu.height = WindowManager.LayoutParams.WRAP_CONTENT;
		//显示悬浮球
		mWindowManager.addView(mFloatLayout, wmParams);

		//点击悬浮球以外的区域时收起menu
		mFloatLayout.setOnTouchListener(new OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_OUTSIDE:
					int ex = (int) event.getX();
					int ey = (int) event.getY();
					//管理菜单显示和隐藏
					menuOutSide(ex, ey); 
					break;
				}
				// Returning false leaves the event to other handlers.
				return false;
			}
		});
       //确定各个Button对象
		getViewId();
		
		// UNSPECIFIED specs give the natural sizes that showMenu, the edge snap and the tap test
		// read through getMeasuredWidth and getMeasuredHeight, before either view is drawn.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		menuFloatlayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		//悬浮球设置监听事件onTouchListener
		floatBtn.setOnTouchListener(new OnTouchListener() {
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					// Down resets the state to normal and restores the full icon, so a faded or
					// tucked ball reappears as soon as it is touched.
					isPressed = true;
					mTouchX = (int) event.getX();
					mTouchY = (int) event.getY();
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();
					floatBtn.setBackgroundResource(MResource.getIdByName(
							mContext, "drawable", "lb_float_icon"));
					windowState = 1;
					break;
				// 抬起
				case MotionEvent.ACTION_UP:
					isPressed = false;
					endX = (int) event.getRawX();
					endY = (int) event.getRawY();
					// More than 10 px on either axis counts as a drag: any open menu closes and
					// the ball snaps to an edge.
					if (Math.abs(endX - startX) > 10 || Math.abs(endY - startY) > 10) {// 为移动事件，而非点击事件
						if (rightFlag) {
							removeMenu();
							windowState = 1;
							rightFlag = false;
						}
						if (leftFlag) {
							removeMenu();
							windowState = 1;
							leftFlag = false;
						}
						updateFloatPosition(false);
					} else {
						// A tap toggles the menu only when the ball sits within 10 px of an edge.
						// leftFlag tracks a menu opened from the right edge and rightFlag one
						// opened from the left edge; a second tap on the same side removes it.
						if (Math.abs(wmParams.x- (Max_X - mFloatLayout.getMeasuredWidth())) <= 10) {
							isRight = true;
							if (!leftFlag) {
								leftFlag = true;
								windowState = 2;
								showMenu(true);
							} else {
								leftFlag = false;
								removeMenu();
								windowState = 1;
							}
						}
						if (wmParams.x <= 10) {
							isRight = false;
							if (!rightFlag) {
								rightFlag = true;
								windowState = 2;
								showMenu(false);
							} else {
								rightFlag = false;
								removeMenu();
								windowState = 1;
							}
						}
						updateFloatPosition(false);
					}
					// A tap also passes through this check, but the tap's release point rarely
					// lies in the zone, which only exists while a drag shows it.
					updateViewStatus();// 判断是否隐藏球，或移除球

					// Restarted after every release; with the menu open it still starts but
					// cancels itself on a tick because the state is 2.
					startIdleTimer(isRight);
					break;
				// 滑动
				case MotionEvent.ACTION_MOVE:
					isPressed = true;
					endX = (int) event.getRawX();
					endY = (int) event.getRawY();
					// The ball follows the finger on every move event, even under the 20 px
					// threshold; the threshold only gates closing the menu and the hide-zone
					// handling.
					updateFloatPosition(true);
					
					//与按下位置相差超过20才视为移动
					if (startY - endY > 20 || startY - endY < -20
							|| startX - endX > 20 || startX - endX < -20) {
						if (rightFlag) {
							removeMenu();
							windowState = 1;
							rightFlag = false;
						}
						if (leftFlag) {
							removeMenu();
							windowState = 1;
							leftFlag = false;
						}
						updateViewStatus();// 判断是否隐藏球，或移除球
					}

					break;
				}
				return false;
			}
		});
        
        //开始闲置计时
		startIdleTimer(isRight);
	}
	
	@SuppressLint("InflateParams")
	protected void init(Context mContext) {
		this.mContext = mContext;		
		//设置全局悬浮窗口的管理
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		//确定屏幕大小并清除旧的悬浮窗
		resetParams();
		//请求创建浮动窗口
		createFloatView();

		//摇一摇重新显示悬浮球
		sensor = new SensorManagerHelper(mContext);
		sensor.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
					@Override
					public void onShake() {
						// A shake brings the ball back only when logged in, with no popup showing
						// and the app's own task in front. getInstance returns the existing ball
						// if one is still up, so repeated shakes add nothing.
						if(LBAppService.isLogin && popWindow==null){
						if (isShowFloatView())
							FloatViewImpl.getInstance(mContext);
						}
					}
				});
	}

	/**
	 * Static so stop can reach it; each init replaces it after resetParams has stopped the
	 * previous one.
	 */
	public static SensorManagerHelper sensor = null;
	// 当前游戏是否处于前台
	public boolean isShowFloatView(){
		try {  
			ActivityManager am = (ActivityManager) mContext   
					.getSystemService(Context.ACTIVITY_SERVICE);   
			// Only the top task is checked; any exception, such as an empty list, makes the method
			// report false.
			List<RunningTaskInfo> ar = am.getRunningTasks(1);
			if (Util.getPackageName(mContext).equals(ar.get(0).topActivity.getPackageName())) {
				return true;
			}
		} catch (Exception ex) {  
			Logger.msg("获取当前应用名称异常=>"+ex.getMessage());
		}  
	   return false;
	}

	/**
	 * 悬浮球闲置一段时间后依次切换为半透明和贴边图标
	 * @param isRight
	 */
	public void startIdleTimer(final boolean isRight) {
		// A new countdown starts when the finger is up or the state is normal; any earlier
		// first-stage timer is cancelled so only one runs.
		if (isPressed == false || windowState == 1) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// After 3 s idle in state 1 the icon turns to the faded one and the state becomes 4.
			// After 2 s more in state 4 it switches to the edge icon, the left-facing one when the
			// ball is on the right, and the state becomes 3. Each stage cancels itself on a tick
			// if the ball is pressed or the state has changed.
			countDownTimer = new CountDownTimer(3000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					if (isPressed || windowState != 1) {
						cancel();
					}
				}

				@Override
				public void onFinish() {
					if (isPressed == false && windowState == 1) {
						floatBtn.setBackgroundResource(MResource.getIdByName(
								mContext, "drawable", "lb_float_icon_press"));
						windowState = 4;
						new CountDownTimer(2000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								if (isPressed || windowState != 4) {
									cancel();
								}
							}

							@Override
							public void onFinish() {
								if (isPressed == false && windowState == 4) {
									floatBtn.setBackgroundResource(MResource
											.getIdByName(mContext,"drawable", "lb_float_icon_right"));
									if (isRight) {
										floatBtn.setBackgroundResource(MResource
												.getIdByName(mContext,"drawable", "lb_float_icon_left"));
									}
									windowState = 3;
								}
							}
						}.start();
					}
				}
			};
			countDownTimer.start();

		}
	}
	
	/**
	 * Stops only the shake sensor; overlays stay until removeFloat or removeFloatView runs.
	 */
	public static void stop() {
		if (sensor != null)
			sensor.stop();
	}
	//menu中各按钮的点击事件
	private OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Menu entries do nothing while logged out. Each removes every overlay first, so after
			// the web page or the switch-account popup the ball is gone until getInstance runs
			// again.
			if(LBAppService.isLogin){
				if (null != floatHelpLayout && id == floatHelpLayout.getId()) {
					removeFloat();
					web("帮助", LBSDKApplication.lbHttpAddr+"page/member/helpcenter.html");
				} else if (null != floatUserCenterLayout && id == floatUserCenterLayout.getId()) {
					removeFloat();
					web("个人中心", url(LBSDKApplication.lbHttpAddr+"member/beforeUserCenter_sdk.action"));
				} else if (null != floatSwitchAccount && id == floatSwitchAccount.getId()) {
					removeFloat();
					createSwitchAccountWindow(mContext);
				}
			}
		}
	};
	
	
	/**
	 * 创建注销账号时显示的悬浮框
	 * @param context
	 */
	public void createSwitchAccountWindow(Context context) {
		// Same single-popup rule and layout as the exit popup, but the alert message is hidden and
		// the text asks about logging out. Confirm closes the popup before calling switchAccount;
		// cancel brings the ball back.
		if (popWindow == null) {
			isShow=true;
			popWindow = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "lb_float_exit"), null);
			popWindow.findViewById(MResource.getIdByName(context, "id", "lb_alert_msg_tv")).setVisibility(View.GONE);
			((TextView)popWindow.findViewById(MResource.getIdByName(context, "id", "lb_msg_tv"))).setText("是否注销账号？");
			
			popWindow.findViewById(MResource.getIdByName(context, "id", "lb_confirm_tv")).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								closePopWindow();
								LBSDKManager.getInstance().switchAccount();
							}
						});
			popWindow.findViewById(MResource.getIdByName(context, "id", "lb_cancel_tv")).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							FloatViewImpl.getInstance(mContext);
							closePopWindow();
						}
					});
			popParams = new WindowManager.LayoutParams();
			popParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
				popParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;// 系统提示，全局可见
			} else {
				popParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
			popParams.format = PixelFormat.RGBA_8888;
			popParams.width = LayoutParams.MATCH_PARENT;
			popParams.height = LayoutParams.MATCH_PARENT;
			mWindowManager.addView(popWindow, popParams);
		}
	}
	/**
	 * 创建拖动隐藏悬浮球的区域View
	 * @param context
	 */
	public static void createFloatHidePlace(Context context) {
			if (floatHidePlace == null) {
				// The zone is 170 dp wide and 34 dp high, centred horizontally and placed 108 dp
				// above Max_Y. If dip2px(170) is 510 on a 1080 px screen, its x is (1080 - 510) /
				// 2 = 285.
				floatHidePlace = (LinearLayout) inflater.inflate(MResource.getIdByName(context, "layout", "lb_float_hide"), null);

				placeParams = new WindowManager.LayoutParams();
				placeParams.x = (Max_X - AppUtil.dip2px(170)) / 2;
				placeParams.y = Max_Y - AppUtil.dip2px(108);
				placeParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
					placeParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				} else {
					placeParams.type = WindowManager.LayoutParams.TYPE_TOAST;
				}
				placeParams.format = PixelFormat.RGBA_8888;
				placeParams.gravity = Gravity.LEFT | Gravity.TOP;
				placeParams.width = AppUtil.dip2px(170);
				placeParams.height = AppUtil.dip2px(34);
				mWindowManager.addView(floatHidePlace, placeParams);
			}
		
	}
	public String url(String url){
		// An empty string comes back when nobody is logged in.
		if(!LBAppService.isLogin){
			return "";
		}
		String baseUrl = url;
		try {
			// random runs from 0 to 999, and sign is the MD5 of it followed by the app key. The
			// game name is URL-encoded twice in a row. If an encoding call throws, url keeps the
			// base address because the concatenation never completes.
			String random = (int)(Math.random()*1000) +"";
			//生成sign
			String sign = Md5Util.md5(random+AuthCode.appkey);
			// 密码不放在地址里，FloatWebActivity 把它放在请求体中提交
			url += "?gameid="+LBAppService.gameid+"&username="+URLEncoder.encode(LBAppService.userinfo.getUsername(),"utf-8")+"&appid="+LBAppService.appid+
					"&gamename="+URLEncoder.encode(URLEncoder.encode(Util.getAppName(mContext),"utf-8"),"utf-8")+
					"&agent="+LBAppService.agentid+
					"&gameid="+LBAppService.gameid+
					"&random="+random+
					"&sign="+sign;
		} catch (Exception e) {
			Logger.msg("url参数拼接异常:"+e.getMessage());
			e.printStackTrace();
		}
		//日志只输出地址
		Logger.msg("===>url:"+baseUrl);
		return url;
	}
	
	/**
	 * Without a network only a toast is shown and the ball rebuilt, since the menu click already
	 * removed it. Otherwise the shake sensor stops and FloatWebActivity receives the address and
	 * title; NEW_TASK is required because mContext is the application context.
	 */
	public void web(String title,String url) {
		if (!NetworkImpl.isNetWorkConneted(mContext)) {
			 T.showShort(mContext, "网络连接错误，请检查网络");
			 FloatViewImpl.getInstance(mContext);// 页面没有打开，悬浮球放回原处
		}else {
			FloatViewImpl.stop();
				Intent intent = new Intent(mContext, FloatWebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
		}
	}
}
