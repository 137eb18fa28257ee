/*
 * Shows the play-time tips as an untitled dialog whose buttons depend on a mode and a checked
 * flag. show packs the message, mode and flag into the fragment's arguments, onCreate reads them
 * back, and onCreateView sets labels and visibility for the mode. The two click listeners then
 * call back into UserAuthManage to log out, start real-name verification, or report login and
 * start the timer, and each click ends by dismissing the dialog.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivan.integrate.util.ResourceUtil;

public class UserAuthTipsFragment extends DialogFragment {
    private static final String KEY_MSG = "key_msg";
    private static final String KEY_MODE = "key_mode";
    private static final String KEY_CHECKED = "key_checked";
    private String msg;
    /**
     * In force-offline mode, true shows a single offline button; it also picks the branch the
     * cancel button takes.
     */
    private boolean mChecked;
    private int mMode;
    /**
     * MODE_PRE_OFFLINE has no check action of its own; its button only dismisses.
     */
    public static final int MODE_FORCE_OFFLINE = 0;
    public static final int MODE_NOT_CHECK = 1;
    public static final int MODE_TIPS = 2;
    public static final int MODE_PRE_OFFLINE = 3;

    /**
     * Fraction of screen width the dialog uses in portrait; a 1080 px width gives 864 px.
     */
    private static final double PORTRAIT_SCREEN_SIZE = 0.8;
    private static final double LANDSCAPE_SCREEN_SIZE = 0.6;

    /**
     * Defaults checked to true, so force-offline dialogs from this overload show one offline
     * button.
     */
    public static void forUserTipsFragment(Activity activity, String msg, int mode) {
        show(activity, msg, mode, true);
    }

    public static void forUserTipsFragment(Activity activity, String msg, int mode, boolean checked) {
        show(activity, msg, mode, checked);
    }

    private static void show(Activity activity, String msg, int mode, boolean checked) {
        UserAuthTipsFragment fragment = new UserAuthTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MSG, msg);
        bundle.putInt(KEY_MODE, mode);
        bundle.putBoolean(KEY_CHECKED, checked);
        fragment.setArguments(bundle);
        // The empty tag and commitAllowingStateLoss let the commit go through even after the
        // activity saved its state, and repeated calls stack separate dialogs.
        activity.getFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is a fraction of the screen while height fills the window; a landscape width
            // of 2400 px gives 1440 px.
            if (UserAuthUtils.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int) (dm.widthPixels * LANDSCAPE_SCREEN_SIZE), ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                dialog.getWindow().setLayout((int) (dm.widthPixels * PORTRAIT_SCREEN_SIZE), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults apply only when a key is missing; show always writes all three.
        msg = getArguments().getString(KEY_MSG, "");
        mMode = getArguments().getInt(KEY_MODE, MODE_NOT_CHECK);
        mChecked = getArguments().getBoolean(KEY_CHECKED, true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which happens after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout and ids are looked up by name at runtime through ResourceUtil.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_auth_tips"), container);
        TextView tv_msg = (TextView) view.findViewById(ResourceUtil.getId(getActivity(), "tv_msg"));
        Button btnCheck = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "btn_check"));
        btnCheck.setOnClickListener(checkListener);
        Button btnCancel = (Button) view.findViewById(ResourceUtil.getId(getActivity(), "btn_cancel"));
        btnCancel.setOnClickListener(cancelListener);
        tv_msg.setText(msg);
        switch (mMode) {
            case MODE_FORCE_OFFLINE:
                // When checked, only the check button stays, relabelled to go offline, and it logs
                // out; when unchecked, the cancel button goes offline and the check button opens
                // real-name verification.
                if (mChecked) {
                    btnCancel.setVisibility(View.GONE);
                    btnCheck.setText("下线");
                } else {
                    btnCancel.setText("下线");
                }
                // Back and outside touches cannot close it, and the play timer stops without
                // submitting time.
                setCancelable(false);
                UserAuthManage.cancelTimerAndSubmit(false);
                break;
            case MODE_PRE_OFFLINE:
            case MODE_TIPS:
                btnCancel.setVisibility(View.GONE);
                btnCheck.setText("好的");
                break;
            // Both buttons keep their layout text; check opens real-name verification.
            case MODE_NOT_CHECK:
                break;
        }

        return view;
    }


    View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (mMode) {
                case MODE_FORCE_OFFLINE:
                    if (!mChecked) {
                        // A message containing this phrase always keeps msg; otherwise msg is kept
                        // only while logged in, and null opens the form without a message.
                        if (msg.contains("不得重复体验游客")) {
                            UserAuthManage.showDybOrChannels(getActivity(), msg);
                        } else {
                            if (UserAuthManage.isLogin()) {
                                UserAuthManage.showDybOrChannels(getActivity(), msg);
                            } else {
                                UserAuthManage.showDybOrChannels(getActivity(), null);
                            }
                        }
                    } else {
                        UserAuthManage.logout();
                    }
                    break;
                case MODE_NOT_CHECK:
                    UserAuthManage.showDybOrChannels(getActivity(), msg);
                    break;
                // Confirming the tip reports login and starts counting; MODE_PRE_OFFLINE falls
                // through to the dismiss alone.
                case MODE_TIPS:
                    UserAuthManage.involkLogin(getActivity());
                    UserAuthManage.startTimer(getActivity());
                    break;
            }
            dismiss();
        }
    };
    /**
     * The cancel button is visible only in MODE_NOT_CHECK and in unchecked MODE_FORCE_OFFLINE,
     * because onCreateView hides it otherwise.
     */
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unchecked: with the phrase, login is reported without a timer; during a pay flow the
            // dialog just closes; otherwise the user is logged out.
            if (!mChecked) {
                if (msg.contains("不得重复体验游客")) {
                    UserAuthManage.involkLogin(getActivity());
                } else {
                    if (UserAuthManage.mIsPay) {
                        //支付过程的游客不能登录
                        dismiss();
                    } else {
                        UserAuthManage.logout();
                    }
                }
            } else {
                // Reached from a MODE_NOT_CHECK dialog with the default checked flag: verification
                // is skipped, login is reported and the timer starts.
                UserAuthManage.involkLogin(getActivity());
                UserAuthManage.startTimer(getActivity());
            }
            dismiss();
        }
    };

}
