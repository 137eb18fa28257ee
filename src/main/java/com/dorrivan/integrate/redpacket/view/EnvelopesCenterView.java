/*
 * Builds the red packet center screen from the shared EnvelopesRoleBean config: role details,
 * totals, one text-only radio button per award config that has packets, and a MoneyViewPager of
 * award pages built from the same config. The radio group and the pager follow each other through
 * currentItem and the buttons' tags. One ArrCountDownTimer runs a list of times: slot 0 is the
 * activity end, and each later slot pairs with the same position in timeIds. Each tick rewrites
 * the shared config in place and refreshes the adapter. Claiming a packet goes through
 * HttpActions, then refreshData credits the money, marks the packet claimed and rebuilds the
 * adapter.
 */
package com.dorrivan.integrate.redpacket.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.redpacket.adapter.AwardAdapter;
import com.dorrivan.integrate.redpacket.bean.AwardConfigBean;
import com.dorrivan.integrate.redpacket.bean.DybInfoBean;
import com.dorrivan.integrate.redpacket.bean.EnvelopesRoleBean;
import com.dorrivan.integrate.redpacket.bean.MoneyConfigBean;
import com.dorrivan.integrate.redpacket.bean.RedPacketConfig;
import com.dorrivan.integrate.redpacket.common.ArrCountDownTimer;
import com.dorrivan.integrate.redpacket.common.HttpActions;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.redpacket.dlg.EnvDlgFactory;
import com.dorrivan.integrate.redpacket.dlg.EnvRoleDlg;
import com.dorrivan.integrate.redpacket.dlg.EnvShareDlg;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 红包中心主界面
 */
public class EnvelopesCenterView {

    private Context mContext;
    private View mView;

    //奖励排位适配器
    private AwardAdapter awardAdapter;
    //当前展示的item位置
    private int currentItem = 0;
    private TextView tvTitle;
    private RadioGroup rgMoneyConfig;
    private MoneyViewPager viewPager;
    private TextView tvRemainTime;
    //用于倒计时功能
    private ArrCountDownTimer timer;
    //倒计时
    private ArrayList<Long> times;
    //times[i + 1] 所属红包的id
    private ArrayList<String> timeIds = new ArrayList<>();
    //活动规则弹窗
    private EnvRoleDlg roleDlg;
    //分享说明弹窗
    private EnvShareDlg shareDlg;

    /**
     * times must exist before initView runs, because initView fills slot 0 and initLevelConfig
     * appends the packet slots; the view is built and the timer started inside this constructor.
     */
    public EnvelopesCenterView(Context context) {
        this.mContext = context;
        times = new ArrayList<>();
        initView();
    }

    private void initView() {
        // Inflated with no parent; getView hands this root to whoever attaches it.
        View content = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dyb_redpacket_center"), null);
        mView = content;
        EnvelopesRoleBean roleBean = EnvelopesRoleBean.getInstance();
        //角色、区服、等级
        SubmitExtraDataParams roleParams = DybInfoBean.getInstance().getRoleParams();
        TextView tvRoleName = content.findViewById(ResourceUtil.getId(mContext, "tv_role_name"));
        tvRoleName.setText(roleParams.getRoleName());

        TextView tvServerName = content.findViewById(ResourceUtil.getId(mContext, "tv_server_name"));
        tvServerName.setText(roleParams.getServerName());

        TextView tvRoleLevel = content.findViewById(ResourceUtil.getId(mContext, "tv_role_level"));
        tvRoleLevel.setText(roleParams.getRoleLevel() + "级");

        // Share and rule buttons share one listener, which tells them apart by view id.
        View btnShare = content.findViewById(ResourceUtil.getId(mContext, "btn_share"));
        btnShare.setOnClickListener(this.onClickListener);

        View btnRole = content.findViewById(ResourceUtil.getId(mContext, "btn_activity_rule"));
        btnRole.setOnClickListener(this.onClickListener);

        tvTitle = content.findViewById(ResourceUtil.getId(mContext, "tv_env_title"));
        TextView tvGivenBonus = content.findViewById(ResourceUtil.getId(mContext, "tv_given_bonus"));
        tvGivenBonus.setText(roleBean.getEnvConfigBean().getTip());

        TextView tvAllBonus = content.findViewById(ResourceUtil.getId(mContext, "tv_all_bonus"));
        //分转元
        tvAllBonus.setText(RedPaketUtils.fen2yuan(roleBean.getEnvConfigBean().getTotal_money()) + "元");

        // End time of the whole activity; it goes into slot 0 of times, the slot that onTick shows
        // in tvRemainTime.
        long countdownTime = roleBean.getEnvConfigBean().getEnd_time();

        times.add(countdownTime);
        tvRemainTime = content.findViewById(ResourceUtil.getId(mContext, "tv_remain_time"));
        tvRemainTime.setText(RedPaketUtils.calculateRemainTime(countdownTime));

        rgMoneyConfig = content.findViewById(ResourceUtil.getId(mContext, "rg_money_config"));
        viewPager = content.findViewById(ResourceUtil.getId(mContext, "view_pager_money_config_rh"));

        // Needs rgMoneyConfig and viewPager, which are looked up just above.
        initLevelConfig();
    }

    private void initLevelConfig() {
        LogUtil.d("初始化列表");
        // The config comes from the singleton, and later ticks and claims change this same data.
        MoneyConfigBean moneyConfigBean = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean();
        ArrayList<AwardConfigBean> awardConfigs = moneyConfigBean.getAwardConfigs();

        for (int i = 0; i < awardConfigs.size(); i++) {
            AwardConfigBean awardConfigBean = awardConfigs.get(i);
            // A config without packets adds neither a button nor countdown slots, so the slots
            // cover only packets that exist.
            if (awardConfigBean.getRedPacketConfigs() == null || awardConfigBean.getRedPacketConfigs().size() < 1) {
                System.out.println(awardConfigBean.getName() + " 没有配置奖励项目");
                continue;
            }
            boolean checked;
            // checked is true only for index 0 and generateRadioButton only logs it; it mainly
            // picks the start margin, 0 for index 0 and 16 dp for the others. The selection itself
            // is made after the loop.
            if (i == 0) {
                checked = true;
            } else {
                checked = false;
            }
            //左边距
            int margin;
            if (checked) {
                margin = 0;
            } else {
                margin = 16;
            }
            RadioButton radioButton = generateRadioButton(awardConfigBean, checked, margin);
            // The tag is the config's page: a config without packets has a page but no button.
            radioButton.setTag(i);
            rgMoneyConfig.addView(radioButton);

            // times and timeIds grow together, so times[k + 1] belongs to timeIds[k]. Example:
            // packets P1 (claimable, 5000) and P2 (not claimable) give times [end, 5000, -1] and
            // timeIds [P1, P2].
            for (RedPacketConfig config : awardConfigBean.getRedPacketConfigs()) {
                if (config.getStatus() == RedPacketConfig.STATUS_CAN) {
                    times.add(config.getCountDown());
                } else {
                    // -1 marks a packet that is not claimable; onTick skips negative values, so
                    // its card is never changed by ticks.
                    times.add((long) -1);
                }
                timeIds.add(config.getRed_packet_id());
            }
        }

        // Set before the check below so that check runs the listener and stores the first button's
        // tag in currentItem; the pager has no adapter yet, which is why currentItem is applied
        // again after setAdapter.
        rgMoneyConfig.setOnCheckedChangeListener(checkedChangeListener);
        //默认第一个被选中
        RadioButton button = (RadioButton) rgMoneyConfig.getChildAt(0);
        // No config has packets: there is no button, and the pager stays on page 0.
        if (button != null) {
            LogUtil.e("button.getId=" + button.getId());
            rgMoneyConfig.check(button.getId());
        }


        // The adapter gets every config, including those without packets, so page indices equal
        // config indices and match the button tags.
        awardAdapter = new AwardAdapter(mContext, awardConfigs, onItemClickListener);
        viewPager.setAdapter(awardAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button fires checkedChangeListener, which stores currentItem and
                // scrolls to the same page. A page without packets has no button.
                RadioButton radioButton = rgMoneyConfig.findViewWithTag(position);
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Applies the page chosen by the initial check, now that the pager has an adapter.
        viewPager.setCurrentItem(currentItem);

        timer = new ArrCountDownTimer(times, 1) {

            @Override
            public void onTick(ArrayList<Long> millisUntilFinished) {
                // Slot 0 always feeds the activity-wide remaining time.
                tvRemainTime.setText(RedPaketUtils.calculateRemainTime(millisUntilFinished.get(0)));

                for (int i = 1; i < millisUntilFinished.size(); i++) {
                    long timeLeft = millisUntilFinished.get(i);
                    if (timeLeft >= 0) {
                        // The i - 1 drops the activity-end slot. updateCountDown finds the packet by
                        // the id kept for that slot.
                        updateCountDown(i - 1, timeLeft, timeLeft == 0);
                    }
                }
            }

            @Override
            public void onFinish() {
                tvRemainTime.setText(RedPaketUtils.calculateRemainTime(0));
                // Position -1 makes updateCountDown mark every packet finished with a countdown of
                // 0.
                updateCountDown(-1, 0, true);
            }
        };

        timer.start();

    }

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            RadioButton radioButton = radioGroup.findViewById(checkedId);
            // The page index is the button's tag.
            currentItem = (int) radioButton.getTag();
            viewPager.setCurrentItem(currentItem, true);
        }
    };

    /**
     * Builds a text-only tab: setButtonDrawable(null) removes the radio circle, and the text
     * colors come from the color state list dyb_btn_money_config.
     */
    private RadioButton generateRadioButton(AwardConfigBean awardConfig, boolean checked, int margin) {
        LogUtil.e("generateRadioButton,checked=" + checked);
        RadioButton radioButton = new RadioButton(mContext);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // margin is in dp and is turned into pixels here.
        params.setMarginStart(DeviceUtil.dip2px(margin));
        radioButton.setLayoutParams(params);
        radioButton.setText(awardConfig.getName());
        // Context.getColorStateList(int) exists from API 23; older versions go through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            radioButton.setTextColor(mContext.getColorStateList(ResourceUtil.getColorId(mContext, "dyb_btn_money_config")));
        } else {
            radioButton.setTextColor(mContext.getResources().getColorStateList(ResourceUtil.getColorId(mContext, "dyb_btn_money_config")));
        }
        // The single-argument setTextSize uses sp, so this is 14 sp.
        radioButton.setTextSize(14);
        radioButton.setButtonDrawable(null);
        return radioButton;
    }


    public View getView() {
        return mView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids are looked up by name through ResourceUtil on each click and compared with the
            // clicked view's id.
            if (v.getId() == ResourceUtil.getId(mContext, "btn_share")) {
                showShareDlg();
            } else if (v.getId() == ResourceUtil.getId(mContext, "btn_activity_rule")) {
                showRoleDlg();
            }
        }
    };

    /**
     * The dialog is created on first use and then reused; the isShowing check keeps a second tap
     * from showing it again. It is shown against tvTitle.
     */
    private void showShareDlg() {
        if (shareDlg == null) {
            shareDlg = EnvDlgFactory.getShareDlg(mContext);
        }

        if (!shareDlg.isShowing()) {
            shareDlg.show(tvTitle);
        }
    }

    /**
     * Same lazy creation and single-show guard as showShareDlg, for the rules dialog.
     */
    private void showRoleDlg() {
        if (roleDlg == null) {
            roleDlg = EnvDlgFactory.getRoleDlg(mContext);
        }
        if (!roleDlg.isShowing()) {
            roleDlg.show(tvTitle);
        }
    }

    AwardAdapter.OnItemClickListener onItemClickListener = new AwardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Button button) {
            // Disabling blocks a second request while one is pending; only onFailed enables it
            // again, and after a success refreshData replaces the adapter and its pages.
            button.setEnabled(false);
            // The button's tag is read as the red packet id string.
            final String envId = (String) button.getTag();
            receive(button, envId);
        }
    };

    /**
     * Both callbacks move their work onto the UI thread through runOnUiThread on the SDKDYB
     * context before touching views or showing toasts.
     */
    private void receive(Button btn, String envId) {
        HttpActions.receiveEnvelopes(envId, new HttpActions.UserActionListener() {
            @Override
            public void onSuccess(String money) {
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("金额=" + money);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), String.format(Locale.CHINA, "您成功领取了%s元", money));
                        // money is in yuan; times 100 gives fen, e.g. "1.5" → 150, rounded to the
                        // nearest fen. A non-numeric string throws here, after the toast.
                        float yuan = Float.parseFloat(money);
                        // The pager then returns to the page that holds the claimed packet.
                        refreshData(envId, findPageIndexById(envId), Math.round(yuan * 100));
                    }
                });
            }

            @Override
            public void onFailed(String err) {
                SDKDYB.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Enabled again so the user can retry the claim.
                        btn.setEnabled(true);
                        RedPaketUtils.toast(SDKDYB.getInstance().getContext(), err);
                        LogUtil.e(err);
                    }
                });
            }
        });

    }

    /**
     * Returns the index of the first config whose packets contain envId; an unknown id falls back
     * to page 0.
     */
    private int findPageIndexById(String envId) {
        ArrayList<AwardConfigBean> awardConfigs = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        for (int i = 0; i < awardConfigs.size(); i++) {
            //找到红包id对应的页面索引
            AwardConfigBean awardConfig = awardConfigs.get(i);
            ArrayList<RedPacketConfig> redPacketConfigs = awardConfig.getRedPacketConfigs();
            for (RedPacketConfig config : redPacketConfigs) {
                if (TextUtils.equals(config.getRed_packet_id(), envId)) {
                    LogUtil.e("findPageIndexById=" + i);
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * Stops the ticks, which would otherwise keep updating the views and the shared config.
     */
    public void cancelTimer() {
        if (timer != null) {
            LogUtil.i("timer cancel");
            timer.cancel();
        }
    }

    /**
     * 倒计时改变
     */
    private void updateCountDown(int position, long countDown, boolean finish) {
        // Sets the countdown on the packet of countdown slot position; a negative position hits
        // every packet. When finish is set, those packets also get status 3. This
        // runs on every tick. The rebuilt lists hold the same config objects, changed in place.
        ArrayList<AwardConfigBean> awardConfigs = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        // New lists are built, but they hold the same config objects, so the changes below also
        // reach anything that still holds the old lists.
        ArrayList<AwardConfigBean> newAwardConfigs = new ArrayList<>();

        for (AwardConfigBean awardConfig : awardConfigs) {
            ArrayList<RedPacketConfig> newConfigs = new ArrayList<>();
            ArrayList<RedPacketConfig> redPacketConfigs = awardConfig.getRedPacketConfigs();

            for (int i = 0; i < redPacketConfigs.size(); i++) {
                RedPacketConfig config = redPacketConfigs.get(i);
                // position indexes timeIds directly: position 0 is the first packet slot,
                // times[1]. A slot whose id was set to null after a claim matches no packet with a
                // non-null id.
                if (position < 0 || TextUtils.equals(config.getRed_packet_id(), timeIds.get(position))) {
                    if (finish) {
                        config.setStatus(RedPacketConfig.STATUS_FINISH);
                    }
                    config.setCountDown(countDown);
                }
                newConfigs.add(config);
            }

            awardConfig.setRedPacketConfigs(newConfigs);
            newAwardConfigs.add(awardConfig);
        }

        // The shared config and the adapter both get the rebuilt list; currentItem is applied
        // again so the refresh keeps the page the user is on.
        EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().setAwardConfigs(newAwardConfigs);
        awardAdapter.setAwardConfigBeans(newAwardConfigs);
        awardAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Credits the claim, moves the claimed packet to the end of its config's list with claimed
     * status, and shows the pager on pageIndex.
     */
    private void refreshData(String envId, int pageIndex, int receivedMoney) {
        LogUtil.e("receivedMoney=" + receivedMoney);
        // receivedMoney and user_money are both in fen.
        int userMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUser_money();

        ArrayList<AwardConfigBean> awardConfigs = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        ArrayList<AwardConfigBean> newAwardConfigs = new ArrayList<>();

        for (int j = 0; j < awardConfigs.size(); j++) {
            AwardConfigBean awardConfig = awardConfigs.get(j);
            ArrayList<RedPacketConfig> newConfigs = new ArrayList<>();
            ArrayList<RedPacketConfig> redPacketConfigs = awardConfig.getRedPacketConfigs();
            RedPacketConfig claimed = null;

            for (int i = 0; i < redPacketConfigs.size(); i++) {
                RedPacketConfig redPacketConfig = redPacketConfigs.get(i);

                if (TextUtils.equals(redPacketConfig.getRed_packet_id(), envId)) {
                    // userMoney is read once before the loop, so the sum is always computed from
                    // that value: 200 fen held plus 150 received gives 350 fen, even if the id
                    // appears more than once.
                    EnvelopesRoleBean.getInstance().getEnvConfigBean().setUser_money(userMoney + receivedMoney);
                    claimed = redPacketConfig;
                } else {
                    newConfigs.add(redPacketConfig);
                }

            }

            // The claimed packet is added after the others: claiming B in [A, B, C] gives [A, C,
            // B].
            if (claimed != null) {
                claimed.setStatus(RedPacketConfig.STATUS_GOT);
                newConfigs.add(claimed);
                // Its countdown slot no longer names it, so later ticks leave it claimed.
                Collections.replaceAll(timeIds, envId, null);
            }

            awardConfig.setRedPacketConfigs(newConfigs);
            newAwardConfigs.add(awardConfig);
        }

        EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().setAwardConfigs(newAwardConfigs);

        // A new adapter is built rather than notifying the old one, and the pager is then sent to
        // the page that holds the claim.
        awardAdapter = new AwardAdapter(mContext, newAwardConfigs, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        viewPager.setCurrentItem(pageIndex);
    }

}
