/*
 * Static helpers that build the red-packet popups, each given the placement rect from a
 * DlgRectCalFactory calculator. Most try one calculator first and switch to another when the first
 * one's gravity is DROP_DOWN. The tips dialogs get a title, a message, a cancel button with no
 * listener, and a positive button bound to the caller's listener. Each call returns a new, unshown
 * dialog, and the caller shows it.
 */
package com.dorrivan.integrate.redpacket.dlg;

import android.content.Context;

import com.dorrivan.integrate.redpacket.common.dlg.EnvTipsDlg;
import com.dorrivan.integrate.redpacket.common.dlg.OnDialogClickListener;
import com.dorrivan.integrate.redpacket.common.rect.DlgGravity;
import com.dorrivan.integrate.redpacket.common.rect.DlgRectCal;
import com.dorrivan.integrate.redpacket.common.rect.DlgRectCalFactory;

import java.util.Locale;

/**
 * redpacket一些通用弹框汇总
 */
public class EnvDlgFactory {
    /**
     * 切换账户的确认弹框
     *
     * @return EnvTipsDlg
     */
    public static EnvTipsDlg getSwitchAccountDlg(Context context, OnDialogClickListener listener) {
        // getRectCal40 is tried first, and a DROP_DOWN result is replaced by getRectCal75; the
        // wallet dialog follows the same pair.
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("切换账号");
        dlg.setMsg("您将退出当前角色重新登录");
        dlg.setNegativeButton("取消", null);
        // Only the positive button receives the caller's listener, so the caller's code runs only
        // on confirm.
        dlg.setPositiveButton("确定", listener);
        return dlg;
    }

    /**
     * 打开微信的确认弹框
     *
     * @return EnvTipsDlg
     */
    public static EnvTipsDlg getOpenWxDlg(Context context, OnDialogClickListener listener) {
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("微信绑定");
        // The \n breaks the message into two lines, and the later bind messages do the same.
        dlg.setMsg("您是否要打开微信\n每个微信只能绑定一个账号");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("确定", listener);
        return dlg;
    }

    /**
     * 绑定微信的确认弹框
     *
     * @return EnvTipsDlg
     */
    public static EnvTipsDlg getBindingWxDlg(Context context, OnDialogClickListener listener) {
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("通知");
        dlg.setMsg("绑定微信账号才能兑换红包哦~\n每个微信只能绑定一个账号");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("绑定", listener);
        return dlg;
    }

    /**
     * 打开支付宝的确认弹框
     *
     * @return EnvTipsDlg
     */
    public static EnvTipsDlg getOpenAliPayDlg(Context context, OnDialogClickListener listener) {
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("支付宝绑定");
        dlg.setMsg("您是否要打开支付宝\n每个支付宝只能绑定一个账号");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("打开", listener);
        return dlg;
    }

    /**
     * 未绑定支付宝的弹框
     *
     * @return EnvTipsDlg
     */
    public static EnvTipsDlg getBindingAlipayDlg(Context context, OnDialogClickListener listener) {
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("通知");
        dlg.setMsg("绑定支付宝账号才能兑换红包~\n每个支付宝只能绑定一个账号");
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("绑定", listener);
        return dlg;
    }

    /**
     * 兑换二次确认弹框
     *
     * @return EnvTipsDlg
     */
    public static EnvTipsDlg getReceiveConfirmDlg(Context context, String amount, OnDialogClickListener listener) {
        // There is no DROP_DOWN check here, so this dialog keeps getRectCal40's rect whatever its
        // gravity.
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        EnvTipsDlg dlg = new EnvTipsDlg(context, rectCal.getRect());
        dlg.setTitle("通知");
        // amount is inserted as given through %s, so the caller formats it; for example, "5"
        // yields the message with 5 before 元.
        dlg.setMsg(String.format(Locale.CHINA, "兑换该激活码将消耗%s元红包，消耗的红包无法提现，是否确认兑换", amount));
        dlg.setNegativeButton("取消", null);
        dlg.setPositiveButton("兑换", listener);
        return dlg;
    }

    /**
     * 活动规则的弹框
     *
     * @param context 显示弹框所在的界面
     * @return EnvRoleDlg
     */
    public static EnvRoleDlg getRoleDlg(Context context) {
        // The rule and share dialogs fall back from getRectCal0 to getRectCal35 on DROP_DOWN.
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal0(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal35(context);
        }
        return new EnvRoleDlg(context, rectCal.getRect());
    }

    /**
     * 分享邀请的弹框
     *
     * @return EnvShareDlg
     */
    public static EnvShareDlg getShareDlg(Context context) {
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal0(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal35(context);
        }
        return new EnvShareDlg(context, rectCal.getRect());
    }

    /**
     * 红包兑换的界面
     *
     * @return EnvConversionDlg
     */
    public static EnvConversionDlg getConversionDlg(Context context) {
        // Unlike the rule and share dialogs, the conversion dialog falls back from getRectCal0 to
        // getRectCal75.
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal0(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        return new EnvConversionDlg(context, rectCal.getRect());
    }

    /**
     * 钱包详情界面
     *
     * @return EnvWalletDlg
     */
    public static EnvWalletDlg getWalletDlg(Context context) {
        DlgRectCal rectCal = DlgRectCalFactory.getRectCal40(context);
        if (rectCal.getRect().getGravity(context).equals(DlgGravity.DROP_DOWN)) {
            rectCal = DlgRectCalFactory.getRectCal75(context);
        }
        return new EnvWalletDlg(context, rectCal.getRect());
    }
}
