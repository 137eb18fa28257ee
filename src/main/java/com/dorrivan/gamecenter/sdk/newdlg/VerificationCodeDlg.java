/*
 * Shows a four-box captcha dialog: VerificationCodeUtil draws the code image, and its text is kept
 * in code. One shared TextWatcher on every box moves focus forward after each edit, and when the
 * last box changes the four texts are joined and compared without regard to case. A match calls
 * the listener's onSuccess and dismisses; a mismatch clears the boxes, draws a new image and
 * refocuses the first box. The back button reports onFailed and dismisses, so both paths need
 * setCodeListener to have been called first. isInput is the shared switch that mutes the watcher
 * while reset clears the boxes.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorrivan.gamecenter.sdk.listener.DybVerificationCodeListener;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.VerificationCodeUtil;

import java.util.ArrayList;
import java.util.Locale;

public class VerificationCodeDlg extends BaseDialogFragment{

    private EditText etVerification0;
    private EditText etVerification1;
    private EditText etVerification2;
    private EditText etVerification3;
    /**
     * Holds the four boxes in entry order; index 0 gets initial focus and the last index is what
     * makes nextFocus trigger verification.
     */
    private ArrayList<EditText> etList;
    private ImageButton imageVerificationCode;
    /**
     * Text of the image currently shown; replaced each time a new bitmap is drawn.
     */
    private String code;

    //防止清空验证码时多次触发textWatcher
    private boolean isInput = true;

    private DybVerificationCodeListener codeListener;

    /**
     * A null argument is ignored, so a listener set earlier stays in place.
     */
    public void setCodeListener(DybVerificationCodeListener codeListener) {
        if(codeListener != null)
            this.codeListener = codeListener;
    }

    /**
     * Attached to the dialog's decor view; on ACTION_DOWN it hides the soft keyboard, and
     * returning false leaves the touch unconsumed so normal handling still runs.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMethodManager =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                //隐藏软键盘
                if(inputMethodManager.isActive() && v != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is added to the window, so it comes ahead
        // of inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(ResourceUtil.getLayout("dyb_verification"), container);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        ImageButton imgBtn = (ImageButton) view.findViewById(ResourceUtil.getId("img_back"));
        imgBtn.setOnClickListener(backClickListener);
        //验证码
        imageVerificationCode = (ImageButton) view.findViewById(ResourceUtil.getId("image_verification_code"));
        imageVerificationCode.setImageBitmap(VerificationCodeUtil.getInstance().createBitmap());
        // The stored code is taken from the util right after each createBitmap call; the same pair
        // of calls appears in the refresh listener and in reset.
        code = VerificationCodeUtil.getInstance().getCode();
        imageVerificationCode.setOnClickListener(modifyVerificationCode);
        //输入框
        etVerification0 = (EditText) view.findViewById(ResourceUtil.getId("et_auth_0"));
        etVerification1 = (EditText) view.findViewById(ResourceUtil.getId("et_auth_1"));
        etVerification2 = (EditText) view.findViewById(ResourceUtil.getId("et_auth_2"));
        etVerification3 = (EditText) view.findViewById(ResourceUtil.getId("et_auth_3"));
        etList = new ArrayList<>();
        etList.add(etVerification0);
        etList.add(etVerification1);
        etList.add(etVerification2);
        etList.add(etVerification3);
        //一进页面就自动聚焦第一个输入框
        requestFocus(etList.get(0));
        //为输入框设置监听
        setTextWatcherListner();
        isInput = true;
        return view;
    }

    /**
     * Tapping the image draws a new one and swaps in its code; boxes already filled keep their
     * text.
     */
    View.OnClickListener modifyVerificationCode = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            imageVerificationCode.setImageBitmap(VerificationCodeUtil.getInstance().createBitmap());
            code = VerificationCodeUtil.getInstance().getCode();
        }
    };

    private void setTextWatcherListner() {
        for (EditText et:etList)
        {
            et.addTextChangedListener(textWatcher);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change, deletion included, moves focus on; verification starts only when
            // nextFocus reports that the last box, or no box, held focus.
            if(isInput)
            {
                if(nextFocus())
                {
                    verifyCode();
                }
            }
        }
    };

    /**
     * 聚焦下一个输入框
     * @return 当前聚焦的已是最后一个输入框时返回true
     */
    private boolean nextFocus()
    {
        // Starts true so that when no box has focus the method also returns true. Example: with
        // focus on box 1 of 0..3, focus moves to box 2 and false is returned; with focus on box 3,
        // isLast stays true.
        boolean isLast = true;
        for (int i = 0; i< etList.size(); i++)
        {
            if(etList.get(i).hasFocus())
            {
                if(i != etList.size()-1)
                {
                    etList.get(i+1).requestFocus();
                    isLast = false;
                    break;
                }
            }
        }
        return isLast;
    }

    /**
     * 让列表中与参数相同的输入框请求聚焦
     * @param editText 要聚焦的输入框
     */
    private void requestFocus(EditText editText)
    {
        for (EditText et:etList)
        {
            if(editText.equals(et))
            {
                et.requestFocus();
            }
        }
    }


    /**
     * 重置输入验证码
     */
    private void reset() {
        // Without this, each setText below would re-enter nextFocus, and with the last box focused
        // verifyCode would run again on the emptied boxes and call reset from inside reset.
        isInput = false;
        for (int i = 0; i< etList.size(); i++)
        {
            etList.get(i).setText("");
        }
        //聚集第一个输入框
        etList.get(0).requestFocus();
        //重置验证码
        imageVerificationCode.setImageBitmap(VerificationCodeUtil.getInstance().createBitmap());
        code = VerificationCodeUtil.getInstance().getCode();
        // Re-armed only after the boxes are cleared and the new code is stored, so the next typed
        // character is handled normally.
        isInput = true;
    }

    /**
     * 验证验证码可用后开始验证验证码是否正确
     */
    private void verifyCode()
    {
        // Joins the boxes in list order, e.g. boxes holding 1, a, B, 2 give 1aB2.
        StringBuilder strB = new StringBuilder();
        for (EditText et:etList)
        {
            strB.append(et.getText().toString());
        }
        if (codeEquals(strB.toString())) {
            codeListener.onSuccess();
            this.dismiss();
        } else {
            reset();
        }
    }

    /**
     * 忽略验证码大小写的比较
     * @param codeInput  输入的验证码
     * @return  是否正确
     */
    private boolean codeEquals(String codeInput) {
        // Passes if the texts match exactly, all-lower or all-upper; code aB3x with input AB3X
        // matches on the upper-case test. Locale.ENGLISH keeps the case mapping independent of the
        // device language.
        return TextUtils.equals(code, codeInput) ||
                TextUtils.equals(code.toLowerCase(Locale.ENGLISH), codeInput.toLowerCase(Locale.ENGLISH)) ||
                TextUtils.equals(code.toUpperCase(Locale.ENGLISH), codeInput.toUpperCase(Locale.ENGLISH));
    }


    /**
     * 通知验证失败并关闭对话框
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing by the back button counts as a failed verification for the listener.
            codeListener.onFailed();
            VerificationCodeDlg.this.dismiss();
        }
    };
}
