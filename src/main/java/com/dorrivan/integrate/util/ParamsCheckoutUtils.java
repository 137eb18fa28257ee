/*
 * Validates the game's payment and role-data parameters before they are used, and stops at the
 * first problem. Each failure shows a short toast naming the bad field, via showToast on the UI
 * thread, and returns false. check() treats null or "" as missing, so the order of the checks
 * decides which message the user sees. When DYBPyComponent reports simulate mode, a stricter
 * format check is also applied: money must be an integer string and the role creation time a
 * numeric timestamp.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.manager.DYBPyComponent;

import java.util.regex.Pattern;

public class ParamsCheckoutUtils {
    /**
     * Fields are checked in a fixed order, so for example an empty order ID is reported even when
     * every later field is also empty.
     */
    public static boolean checkoutPay(final Activity activity, PayParams payParams) {

        if (payParams == null) {
            showToast(activity, "dyb_pay error: 支付参数错误！");
            return false;
        }

        //订单ID
        if (ParamsCheckoutUtils.check(payParams.getOrderId())) {
            showToast(activity, "dyb_pay error: 订单号不能为空！");
            return false;
        }

        //商品名称，商品描述，商品ID
        if (ParamsCheckoutUtils.check(payParams.getProductId())) {
            showToast(activity, "dyb_pay error: 商品ID不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getProductName())) {
            showToast(activity, "dyb_pay error: 商品名称不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getProductDesc())) {
            showToast(activity, "dyb_pay error: 商品描述不能为空！");
            return false;
        }

        // This runs before the empty check on money. In simulate mode an empty or null amount
        // therefore gets the "integer string" message, because parseInt throws
        // NumberFormatException for both. "6" passes, while "6.5" is rejected.
        if (DYBPyComponent.getInstance().isSimulate()) {
            try {
                Integer.parseInt(payParams.getMoney());
            } catch (NumberFormatException e) {
                showToast(activity, "dyb_pay error: 订单金额请传入整数字符串！");
                return false;
            }
        }

        // Outside simulate mode only emptiness is checked, so a value such as "abc" is accepted.
        if (ParamsCheckoutUtils.check(payParams.getMoney())) {
            showToast(activity, "dyb_pay error: 订单金额不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getServerId())) {
            showToast(activity, "dyb_pay error: 服务器ID不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getServerName())) {
            showToast(activity, "dyb_pay error: 服务器名称不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getRoleId())) {
            showToast(activity, "dyb_pay error: 角色ID不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getRoleName())) {
            showToast(activity, "dyb_pay error: 角色名不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getRoleLevel())) {
            showToast(activity, "dyb_pay error: 角色等级不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getRoleVIPLevel())) {
            showToast(activity, "dyb_pay error: 角色VIP等级不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getRoleParty())) {
            showToast(activity, "dyb_pay error: 角色阵营不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(payParams.getRoleBalance())) {
            showToast(activity, "dyb_pay error: 角色游戏币余额不能为空！");
            return false;
        }

        // Reached only when every checked field is non-empty.
        return true;
    }

    public static boolean checkoutSetData(final Activity activity,
                                          SubmitExtraDataParams submitExtraDataParams) {

        if (submitExtraDataParams == null) {
            showToast(activity, "dyb_setData error: 提交信息参数错误！");
            return false;
        }

        // submitType must equal one of the four ConstantUtil values; any other int is rejected
        // before any field is looked at.
        if (submitExtraDataParams.getSubmitType() != ConstantUtil.ENTER_GAME
                && submitExtraDataParams.getSubmitType() != ConstantUtil.CREATE_ROLE
                && submitExtraDataParams.getSubmitType() != ConstantUtil.LEVEL_UP
                && submitExtraDataParams.getSubmitType() != ConstantUtil.EXIT) {
            showToast(activity, "dyb_setData error: 上传数据类型错误，请查看文档！");
            return false;
        }

        if (ParamsCheckoutUtils.check(submitExtraDataParams.getServerId())) {
            showToast(activity, "dyb_setData error: 服务器ID不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(submitExtraDataParams.getServerName())) {
            showToast(activity, "dyb_setData error: 服务器名称不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(submitExtraDataParams.getRoleId())) {
            showToast(activity, "dyb_setData error: 角色ID不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(submitExtraDataParams.getRoleName())) {
            showToast(activity, "dyb_setData error: 角色名不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(submitExtraDataParams.getRoleLevel())) {
            showToast(activity, "dyb_setData error: 角色等级不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(submitExtraDataParams.getRoleVIPLevel())) {
            showToast(activity, "dyb_setData error: 角色VIP等级不能为空！");
            return false;
        }


        if (ParamsCheckoutUtils.check(submitExtraDataParams.getRoleBalance())) {
            showToast(activity, "dyb_setData error: 角色游戏币余额不能为空！");
            return false;
        }

        if (ParamsCheckoutUtils.check(submitExtraDataParams.getSociety())) {
            showToast(activity, "dyb_setData error: 角色阵营不能为空！");
            return false;
        }

        // rExInfo carries the role creation time, as the message states.
        if (ParamsCheckoutUtils.check(submitExtraDataParams.getrExInfo())) {
            showToast(activity, "dyb_setData error: 角色创建时间不能为空！");
            return false;
        }

        //角色创建时间需为整数时间戳
        String pattern = "^-?[1-9]\\d*$";
        // The pattern allows an optional minus sign and then digits with no leading zero.
        // "1234567890" and "-5" match; "0", "012" and "1.5" do not.
        boolean isMatch = Pattern.matches(pattern, submitExtraDataParams.getrExInfo());
        // The timestamp format is enforced only in simulate mode; otherwise any non-empty string
        // passes.
        if (!isMatch && DYBPyComponent.getInstance().isSimulate()) {
            showToast(activity, "dyb_setData error: 角色创建时间请输入时间戳！");
            return false;
        }

        return true;
    }

    /**
     * With a null activity no toast is shown, but the caller still returns false. The toast is
     * posted through runOnUiThread so that validation can also be called from a background thread.
     */
    private static void showToast(final Activity context, final String msg) {
        if (null != context) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 非空检查
     */
    private static boolean check(String vString) {
        // Returns true for a missing value, so every caller treats true as a failure.
        return TextUtils.isEmpty(vString);
    }
}
