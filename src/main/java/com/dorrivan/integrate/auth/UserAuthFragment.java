/*
 * Shows the real-name form as a title-less dialog that back and outside taps cannot dismiss, 60%
 * of screen width in landscape and 80% in portrait. Submit sends the trimmed name and ID number to
 * AuthRequest.checkIdCard. On success it stores type "1" for UserAuthManage's uid, closes, and
 * calls UserAuthManage.involkLogin and startTimer; on failure it only shows a toast. The msg
 * passed at creation rides in the arguments bundle and goes to whichever tips dialog close opens.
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
import android.widget.EditText;
import android.widget.Toast;

import com.dorrivan.integrate.auth.http.AuthRequest;
import com.dorrivan.integrate.auth.http.HttpResult;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * The DYB real-name form. A verified ID number makes the user type "1" and lets the login go on;
 * closing the form goes back to the tip the user came from.
 */
public class UserAuthFragment extends DialogFragment {
    private static final String KEY_MSG = "key_msg";
    private static final double PORTRAIT_SCREEN_SIZE = 0.8;
    private static final double LANDSCAPE_SCREEN_SIZE = 0.6;
    private String msg;
    private EditText etName;
    private EditText etIdCardNum;

    public static void forUserAuthFragment(Activity activity) {
        forUserAuthFragment(activity, null);
    }

    public static void forUserAuthFragment(Activity activity, String msg) {
        UserAuthFragment fragment = new UserAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MSG, msg);
        fragment.setArguments(bundle);
        // Added without a container, so the DialogFragment shows as its own dialog;
        // commitAllowingStateLoss lets this run even after the Activity has saved its state,
        // though the form may then be lost on restore.
        activity.getFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a portrait screen 1080 pixels wide gives 1080 × 0.8 = 864 pixels; landscape
            // at 1920 gives 1152; height wraps the content.
            double size = UserAuthUtils.isScreenLandscape(getActivity()) ? LANDSCAPE_SCREEN_SIZE : PORTRAIT_SCREEN_SIZE;
            dialog.getWindow().setLayout((int) (dm.widthPixels * size), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // forUserAuthFragment always sets arguments, and they are restored with the fragment, so
        // getArguments() is non-null on that path.
        msg = getArguments().getString(KEY_MSG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are resolved by name at runtime, so these names must exist in the
        // app's resources.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_auth_layout"), container);
        etName = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "et_name"));
        etIdCardNum = (EditText) view.findViewById(ResourceUtil.getId(getActivity(), "et_id_card_num"));
        view.findViewById(ResourceUtil.getId(getActivity(), "btn_sure")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        view.findViewById(ResourceUtil.getId(getActivity(), "dyb_auth_btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        setCancelable(false);
        return view;
    }

    private void submit() {
        // Held in a local so the callbacks keep this Activity even if the fragment is dismissed
        // before they run.
        final Activity activity = getActivity();
        try {
            AuthRequest.checkIdCard(etName.getText().toString().trim(), etIdCardNum.getText().toString().trim(), new AuthRequest.AuthRequestListener() {
                @Override
                public void onSuccess(HttpResult ret) {
                    // The listener's thread is not fixed here, so the storage, dismiss and login
                    // steps are posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the type is written; this uid's stored remaining time and
                            // channel flag stay unchanged.
                            UserAuthBean userAuthBean = new UserAuthBean();
                            userAuthBean.setUid(UserAuthManage.getUid());
                            userAuthBean.setType("1");
                            UserAuthDao.getInstance().setUserType(activity, userAuthBean);
                            dismissAllowingStateLoss();
                            UserAuthManage.involkLogin(activity);
                            UserAuthManage.startTimer(activity);
                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    // The form stays open with the message shown, so the user can correct the
                    // input and submit again.
                    toast(activity, msg);
                }
            });
        } catch (Exception e) {
            toast(activity, e.getMessage());
        }
    }

    /**
     * Back to the real-name prompt while time is left, else to force-offline with its real-name
     * choice.
     */
    private void close() {
        Activity activity = getActivity();
        dismiss();
        String text = msg == null ? "" : msg;
        // Example: 30 minutes stored opens the MODE_NOT_CHECK tips; 0, also what a uid with
        // nothing stored reads as, opens MODE_FORCE_OFFLINE.
        if (UserAuthDao.getInstance().getRemainTime(activity, UserAuthManage.getUid()) > 0) {
            UserAuthTipsFragment.forUserTipsFragment(activity, text, UserAuthTipsFragment.MODE_NOT_CHECK);
        } else {
            UserAuthTipsFragment.forUserTipsFragment(activity, text, UserAuthTipsFragment.MODE_FORCE_OFFLINE, false);
        }
    }

    /**
     * Static and given the Activity, so it still works after dismissal; runOnUiThread lets it be
     * called from any thread.
     */
    private static void toast(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
