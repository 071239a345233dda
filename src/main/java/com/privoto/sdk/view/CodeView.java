/*
 * Builds a captcha screen that must be passed before the login view is shown. The constructor
 * inflates the lb_code layout, then initUI finds its widgets, draws an image from the shared Code
 * and registers this view as the click listener. Clicking refresh spins the icon and draws a new
 * image. Clicking confirm compares the typed text with code.getCode() and, on a match, calls the
 * OnShowLoginView callback.
 */
package com.privoto.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.T;
import com.privoto.sdk.ui.LoginActivity;
import com.privoto.sdk.util.Code;

public class CodeView extends BaseView {
	private EditText codeEt;
	private ImageView codeIv;
	private TextView confrimTv;
	private ImageView refreshIv;
	private TextView codeLine;

	/**
	 * The code is shared by every CodeView; the activity and callback belong to this one.
	 */
	private static Code code;
	public Activity acontext;
	private LoginActivity.OnShowLoginView showLogin;

	@SuppressWarnings("static-access")
	public CodeView(Activity context, LoginActivity.OnShowLoginView show) {
		code = Code.getInstance();
		acontext = context;
		showLogin = show;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(
				MResource.getIdByName(acontext, "layout", "lb_code"), null);
		// initUI must run after inflation, since it looks up every widget inside content_view.
		initUI();
	}

	private void initUI() {
		codeEt = (EditText) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "lb_code_et"));
		codeIv = (ImageView) content_view.findViewById(MResource.getIdByName(
				acontext, "id", "lb_code_iv"));
		confrimTv = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_confrim_tv"));
		refreshIv = (ImageView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_refresh_iv"));
		codeLine = (TextView) content_view.findViewById(MResource
				.getIdByName(acontext, "id", "lb_code_line"));

		// Shows an image right away; refresh and confirm both work from this same Code object.
		codeIv.setImageBitmap(code.createBitmap());

		confrimTv.setOnClickListener(this);
		refreshIv.setOnClickListener(this);

		// 获得焦点时隐藏提示文字并高亮下划线，失去焦点时恢复
		codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText content = (EditText) v;
				if (hasFocus) {
					codeLine.setBackgroundColor(Color.parseColor("#f0e125"));
					// The hint text is kept in the view's tag so it can be put back on blur; the
					// layout must give the field a hint, or getHint().toString() fails here.
					content.setTag(content.getHint().toString());
					content.setHint(null);
				} else {
					codeLine.setBackgroundColor(Color.parseColor("#bebeb9"));
					content.setHint(content.getTag().toString());
				}
			}
		});
	}

	/**
	 * @Description: 刷新验证码的点击样式
	 */
	public static Animation rotaAnimation() {
		// Turns from 0 to 359 degrees about the view's centre, so one pass is nearly a full turn;
		// with the default repeat count of zero it plays once over 500 ms.
		RotateAnimation animation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		animation.setDuration(500);
		animation.setStartOffset(0);
		animation.setRepeatMode(Animation.RESTART);
		return animation;
	}

	@Override
	public View getContentView() {
		return content_view;
	}

	@Override
	public void onClick(View v) {
		if (refreshIv != null && refreshIv.getId() == v.getId()) {
			refreshIv.startAnimation(rotaAnimation());
			codeIv.setImageBitmap(code.createBitmap());
		} else if (confrimTv != null && confrimTv.getId() == v.getId()) {
			// Empty input is checked first, then an exact, case-sensitive match with the current
			// code; only a match opens the login view.
			if (TextUtils.isEmpty(codeEt.getText().toString())) {
				T.showShort(acontext, "验证码不能为空");
			} else if (!(codeEt.getText().toString().equals(code.getCode()))) {
				T.showShort(acontext, "验证码不正确");
			} else {
				showLogin.show();
			}
		}
	}
}
