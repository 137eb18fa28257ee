/*
 * Shows a non-cancelable consent dialog whose body text links to a privacy page and an agreement
 * page. Both addresses come from the SDK config data and fall back to built-in defaults when
 * empty. Callers check canShow first, and it stays true until the user confirms: the confirm
 * handler stores a false flag in the "TAN" preferences, then opens PermissionPromptDialog with the
 * same init callback. Refusing closes every activity tracked by LifecycleCallbacks and ends the
 * process.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * 用户协议显示窗口
 */
public class AgreementPromptDialog extends Dialog {


	private Activity mContext;
	private TextView mContentTv;
	private TextView mConfirmTv;
	// 拒绝
    private TextView mDenialTv;

	/**
	 * Not used in this class; it is only passed on to PermissionPromptDialog when the user
	 * confirms.
	 */
	private GameInitCallBack mInitCallBack;

	private String mPrivacyUrl;
	private String mAgreementUrl;

	public AgreementPromptDialog(Activity context, GameInitCallBack initCallBack) {
		super(context);
		// Empty or missing config values are replaced just below, so both URLs are non-empty by
		// the time a link is tapped.
		SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(context);
		mPrivacyUrl = configData.getValue("channel_privacy_url");
		mAgreementUrl = configData.getValue("channel_agreement_url");
		if(TextUtils.isEmpty(mPrivacyUrl)) {
			mPrivacyUrl = "http://www.studio.example/privacy.html";
		}
		if(TextUtils.isEmpty(mAgreementUrl)) {
			mAgreementUrl = "http://www.studio.example/agreement.html";
		}
		System.out.println("channel_privacy_url: " + mPrivacyUrl);
		System.out.println("channel_agreement_url: " + mAgreementUrl);
		mInitCallBack = initCallBack;
		mContext = context;
		// initView inflates with mContext and wires handlers that use it, so it runs only after
		// every field is set.
		initView();
	}

	/**
	 * Returns true only when both gates pass: the stored flag, which reads true until addRecord
	 * writes false, and the config value showPermissionPrompt parsing as "true" in any letter
	 * case. Any other config value, including null, parses as false, and then the dialog is never
	 * shown.
	 */
	public static boolean canShow(Context context) {
		SharedPreferences mPreferences = context.getSharedPreferences("TAN", Context.MODE_PRIVATE);
		boolean record = mPreferences.getBoolean("showPermissionPrompt", true);
		String result = ComponentFactory.getInstance().getSDKConfigData(context).getValue("showPermissionPrompt");
		return record && Boolean.parseBoolean(result);
	}

	/**
	 * The tappable ranges are character offsets with an exclusive end. 25 to 31 covers the six
	 * characters of the first bracketed title, and 32 to 38 covers the second. Any edit to the
	 * sentence at or before these titles shifts them, and every setSpan offset below must then be
	 * recounted.
	 */
	private SpannableString initContent() {
		String content = "为了保护您的隐私和使用安全，请您务必仔细阅读我们的《隐私政策》和《用户协议》。在确认充分理解并同意后再开始使用此应用，感谢您的配合！";
		SpannableString spannableString = new SpannableString(content);
		spannableString.setSpan(new UnderlineSpan(), 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
		ClickableSpan privacySpan = new ClickableSpan() { // 隐私政策
			@Override
			public void onClick(View view) {
				//调用浏览器打开指定网页
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The URL is read when the link is tapped, so it is whatever the constructor
				// settled on.
				Uri content_url = Uri.parse(mPrivacyUrl);
				intent.setData(content_url);
				mContext.startActivity(intent);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				// The range is drawn in the paint's link colour, and the underline a ClickableSpan
				// draws by default is turned off.
				super.updateDrawState(ds);
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};
		spannableString.setSpan(privacySpan, 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//给部分文字加点击事件
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4759C1")), 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//改变要选中文字的颜色

		spannableString.setSpan(new UnderlineSpan(), 32, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//下划线
		ClickableSpan agreementSpan = new ClickableSpan() {//协议
			@Override
			public void onClick(View view) {
				//调用浏览器打开指定网页
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(mAgreementUrl);
				intent.setData(content_url);
				mContext.startActivity(intent);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};
		spannableString.setSpan(agreementSpan, 32, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//给部分文字加点击事件
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4759C1")), 32, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//改变要选中文字的颜色

		return spannableString;
	}

	private void initView() {
		// The no-title feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout.LayoutParams optionViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View rootView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "dyb_agreement_prompt_dlg"), null);
		rootView.setLayoutParams(optionViewParams);

		mContentTv = (TextView) (rootView.findViewById(ResourceUtil.getId(mContext, "dyb_agreement_prompt_dlg_content")));
		mContentTv.setText(initContent());
		// LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
		// keeps a coloured block from flashing behind a tapped link.
		mContentTv.setHighlightColor(Color.TRANSPARENT);
		mContentTv.setMovementMethod(LinkMovementMethod.getInstance());

		mConfirmTv = (TextView) (rootView.findViewById(ResourceUtil.getId(mContext, "dyb_agreement_prompt_dlg_confirm")));
		mConfirmTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The flag is written before the permission dialog opens, so canShow returns false
				// from then on, even if the app is closed during the next step.
				AgreementPromptDialog.this.addRecord();
				AgreementPromptDialog.this.dismiss();
				PermissionPromptDialog dialog = new PermissionPromptDialog(mContext, mInitCallBack);
				dialog.show();
			}
		});

		mDenialTv = (TextView) (rootView.findViewById(ResourceUtil.getId(mContext, "dyb_agreement_prompt_dlg_denial")));
		mDenialTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Refusal is final: tracked activities are closed and the process exits without
				// calling the init callback.
				LifecycleCallbacks.getInstance().closeAllActivity();
				System.exit(0);
			}
		});

		// Back presses and outside taps are ignored, so the two buttons are the only way out.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		this.setContentView(rootView);
	}

	private void addRecord() {
		SharedPreferences mPreferences = mContext.getSharedPreferences("TAN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("showPermissionPrompt", false);
		// apply writes to disk asynchronously, but the in-memory preferences already hold false
		// for any later canShow call in this process.
		editor.apply();
	}

	@Override
	public void show(){
		super.show();
	}
}
