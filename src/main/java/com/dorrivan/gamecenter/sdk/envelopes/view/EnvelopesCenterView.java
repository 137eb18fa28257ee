/*
 * Builds the envelope-center page from the shared EnvelopesRoleBean singleton: role details, bonus
 * totals, a countdown, and one radio tab per award config kept in step with a pager of award
 * cards. The tabs and the pager drive each other, and currentItem remembers the last tab index.
 * Tapping a card button sends a receive request. On success the amount is added to the user's
 * money, and the packet is moved to the end of its page with GOT status. When the countdown ends,
 * every packet is marked finished. Both paths rebuild the pager with a fresh AwardAdapter, and the
 * host must call cancelTimer when the view is discarded.
 */
package com.dorrivan.gamecenter.sdk.envelopes.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.action.EnvelopesAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.envelopes.adapter.AwardAdapter;
import com.dorrivan.gamecenter.sdk.envelopes.bean.AwardConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.EnvelopesRoleBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.MoneyConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketConfig;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.ActivityRuleDialog;
import com.dorrivan.gamecenter.sdk.envelopes.dlg.ShareDialog;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.utils.LogUtil;
import com.dorrivan.gamecenter.sdk.utils.MyCountDownTimer;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

import java.util.ArrayList;
import java.util.Locale;

public class EnvelopesCenterView {

    private View mView;
    private Context mContext;


    private RadioGroup rgMoneyConfig;
    private EnvMoneyViewPager viewPager;
    private AwardAdapter awardAdapter;
    private MyCountDownTimer timer;
    private TextView tvRemainTime;
    /**
     * Index of the checked tab. gameOver uses it to return to the same page after rebuilding the
     * pager.
     */
    private int currentItem = 0;
    private TextView tvTitle;

    public EnvelopesCenterView(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        mView = View.inflate(mContext, ResourceUtil.getLayout("dyb_envelopes_center"), null);
        EnvelopesRoleBean bean = EnvelopesRoleBean.getInstance();
        TextView tvRoleName = mView.findViewById(ResourceUtil.getId("tv_role_name"));
        tvRoleName.setText(bean.getRoleName());
        TextView tvServerName = mView.findViewById(ResourceUtil.getId("tv_server_name"));
        tvServerName.setText(bean.getServerName());
        TextView tvRoleLevel = mView.findViewById(ResourceUtil.getId("tv_role_level"));
        // The role_level string resource is formatted with the role's level.
        tvRoleLevel.setText(ResourceUtil.getString("role_level", bean.getRoleLevel()));


        mView.findViewById(ResourceUtil.getId("btn_share")).setOnClickListener(onClickListener);
        mView.findViewById(ResourceUtil.getId("btn_activity_rule")).setOnClickListener(onClickListener);

        tvTitle = mView.findViewById(ResourceUtil.getId("tv_env_title"));

        TextView tvGivenBonus = mView.findViewById(ResourceUtil.getId("tv_given_bonus"));
        tvGivenBonus.setText(bean.getEnvConfigBean().getTip());
        TextView tvAllBonus = mView.findViewById(ResourceUtil.getId("tv_all_bonus"));
        // total_money passes through SdkUtil.fen2yuan before being put into the dyb_money string.
        String allBouns = SdkUtil.fen2yuan(bean.getEnvConfigBean().getTotal_money());
        String tip = ResourceUtil.getString("dyb_money",allBouns);
        tvAllBonus.setText(tip);

        // end_time is treated as the number of seconds left, not a timestamp. For example, 3600
        // gives a 3,600,000 ms timer and shows "1:0:0" for one hour.
        long countdownTime = bean.getEnvConfigBean().getEnd_time();
        tvRemainTime = mView.findViewById(ResourceUtil.getId("tv_remain_time"));
        // The text is set before any timer exists, so a zero or negative end_time still shows the
        // finished string.
        tvRemainTime.setText(showRemain(countdownTime));


        // With no time left, no timer is created, so timer stays null and gameOver is never called
        // from here.
        if (countdownTime > 0) {
            LogUtil.i("start countdown:" + countdownTime);
            timer = new MyCountDownTimer(countdownTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops partial seconds, so 59,999 ms shows as 59.
                    long seconds = millisUntilFinished / 1000;
                    tvRemainTime.setText(showRemain(seconds));
                }

                @Override
                public void onFinish() {
                    tvRemainTime.setText(showRemain(0));
                    gameOver();
                }
            };
            timer.start();
        }

        rgMoneyConfig = mView.findViewById(ResourceUtil.getId("rg_money_config"));
        viewPager = mView.findViewById(ResourceUtil.getId("view_pager_money_config"));

        // Must run after rgMoneyConfig and viewPager are looked up, because initLevelConfig fills
        // both.
        initLevelConfig();

    }

    /**
     * Adds one radio button per award config, in list order, so that button index i matches pager
     * page i. The first button gets margin 0 and the rest get 16 dp.
     */
    private void initLevelConfig() {
        MoneyConfigBean bean = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean();
        ArrayList<AwardConfigBean> list = bean.getAwardConfigs();
        for (int i = 0; i < list.size(); i++) {
            boolean checked = false;
            if (i == 0) checked = true;
            AwardConfigBean awardConfigBean = list.get(i);
            RadioButton radioButton = generateRadioButton(awardConfigBean, checked, checked ? 0 : 16);
            rgMoneyConfig.addView(radioButton);

        }
        // The listener is attached before check(), so the initial check runs it and sets
        // currentItem to 0.
        rgMoneyConfig.setOnCheckedChangeListener(checkedChangeListener);
        RadioButton button = (RadioButton) rgMoneyConfig.getChildAt(0);
        LogUtil.e("button.getId=" + button.getId());
        // The new buttons are not checked by generateRadioButton, so this check is what selects
        // the first tab.
        rgMoneyConfig.check(button.getId());
        awardAdapter = new AwardAdapter(mContext, list, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swiping keeps the tab bar in step by checking the button at the same index as the
            // page. This relies on there being one page per button.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgMoneyConfig.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Converts the checked id back to its child index, stores it in currentItem and scrolls the
     * pager there smoothly.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            RadioButton radioButton = radioGroup.findViewById(checkedId);
            currentItem = radioGroup.indexOfChild(radioButton);
            viewPager.setCurrentItem(currentItem, true);
        }
    };

    /**
     * The checked argument is only logged; it changes nothing on the button. The margin is in dp
     * and converted with dip2px.
     */
    private RadioButton generateRadioButton(AwardConfigBean awardConfigBean, boolean checked, int margin) {
        LogUtil.e("generateRadioButton,checked="+checked);
        RadioButton radioButton = new RadioButton(mContext);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(SdkUtil.dip2px(mContext, margin));
        radioButton.setLayoutParams(params);
        radioButton.setText(awardConfigBean.getName());
        // Context.getColorStateList exists only from API 23 (M), so older versions use the
        // Resources method instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            radioButton.setTextColor(mContext.getColorStateList(ResourceUtil.getColor("dyb_btn_money_config")));
        } else {
            radioButton.setTextColor(mContext.getResources().getColorStateList(ResourceUtil.getColor("dyb_btn_money_config")));
        }
        radioButton.setTextSize(14);
        // Removing the radio circle leaves the text colour state list as the only visible sign of
        // the checked tab.
        radioButton.setButtonDrawable(null);
        return radioButton;
    }

    /**
     * The button is disabled before the request so repeated taps cannot send duplicate claims. Its
     * tag is read as the packet id string.
     */
    AwardAdapter.OnItemClickListener onItemClickListener = new AwardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Button button) {
            button.setEnabled(false);
            String envId = (String) button.getTag();
            receive(button,envId);
        }
    };
    /**
     * Both popups open below the title view.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==ResourceUtil.getId("btn_share")){
                ShareDialog dialog = new ShareDialog(mContext);
                dialog.showAsDropDown(tvTitle);
            }else if(v.getId()==ResourceUtil.getId("btn_activity_rule")){
                ActivityRuleDialog dialog = new ActivityRuleDialog(mContext);
                dialog.showAsDropDown(tvTitle);
            }

        }
    };
    public View getView() {
        return mView;
    }

    /**
     * Claims one packet. On failure the button is enabled again and the server message is shown.
     * On success the button stays disabled, because refreshData replaces the whole adapter anyway.
     */
    private void receive(Button btn,String envId) {
        EnvelopesAction.receiveEnvelopes(envId, new UserActionListener() {
            @Override
            public void onSuccess(Object data) {
                String money = (String) data;
                LogUtil.e("金额="+money);
                String tip = String.format(Locale.CHINA,"您成功领取了%s元",money);
                SdkUtil.toast(DybSdkMatrix.getActivity(),tip);
                // The returned amount is in yuan and is rounded to fen, so "1.23" gives 1.23f*100
                // = 122.99998… and Math.round makes it 123.
                float fm = Float.parseFloat(money);
                // 元转换为分
                refreshData(envId,findPageIndexById(envId),Math.round(100*fm));
            }

            @Override
            public void onFailed(Object data) {
                btn.setEnabled(true);
                SdkUtil.toast(DybSdkMatrix.getActivity(), (String) data);
                LogUtil.e((String) data);
            }
        });
    }
    /**
     * Returns the index of the first award config whose packets include envId. It falls back to
     * page 0 when no packet matches.
     */
    private int findPageIndexById(String envId){
        ArrayList<AwardConfigBean> list = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        for (int i = 0; i < list.size(); i++) {
            AwardConfigBean configBean = list.get(i);
            ArrayList<RedPacketConfig> packetConfigs = configBean.getRedPacketConfigs();
            for (RedPacketConfig c : packetConfigs){
                if(TextUtils.equals(c.getRed_packet_id(),envId)){
                    LogUtil.e("findPageIndexById="+i);
                    return i;
                }
            }
        }
        return 0;
    }
    /**
     * Formats seconds as days plus h:m:s with no zero padding. For example, 90061 becomes 1 day,
     * 3661 s left → "仅剩1天1:1:1". Zero or less returns the finished string.
     */
    private String showRemain(long seconds) {
        if (seconds <= 0) return mContext.getResources().getString(ResourceUtil.getString("finished"));
        StringBuilder sb = new StringBuilder();
        long day, hour, min, sec;
        // Day remainder first, then hours from it, then minutes and seconds from the leftover.
        day = seconds / 86400;
        hour = (seconds % 86400) / 3600;
        min = (seconds % 86400) % 3600 / 60;
        sec = (seconds % 86400) % 3600 % 60;
        return sb.append("仅剩").append(day).append("天")
                .append(hour).append(":")
                .append(min).append(":")
                .append(sec).toString();
    }

    /**
     * Does nothing when no countdown was started.
     */
    public void cancelTimer(){
        if(timer!=null){
            LogUtil.i("timer cancel");
            timer.cancel();
        }
    }

    /**
     * Sets STATUS_FINISH on every packet object in place. These are the same objects held by the
     * singleton, so the status persists beyond this view.
     */
    private void gameOver(){
        ArrayList<AwardConfigBean> list = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        ArrayList<AwardConfigBean> targetList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ArrayList<RedPacketConfig> newRedPockets = new ArrayList<>();
            AwardConfigBean configBean = list.get(i);
            ArrayList<RedPacketConfig> packetConfigs = configBean.getRedPacketConfigs();
            for (int j = 0; j < packetConfigs.size(); j++) {
                RedPacketConfig c = packetConfigs.get(j);
                c.setStatus(RedPacketConfig.STATUS_FINISH);
                newRedPockets.add(c);
            }
            configBean.setRedPacketConfigs(newRedPockets);
            targetList.add(configBean);
        }
        // The rebuilt lists are written back so later lookups such as findPageIndexById see the
        // same data the pager shows.
        EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().setAwardConfigs(targetList);
        // A new adapter is set rather than notifying the old one, so every page is rebuilt from
        // targetList.
        awardAdapter = new AwardAdapter(mContext, targetList, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Applies one successful claim: adds receivedMoney (in fen) to the user's money, marks the
     * claimed packet STATUS_GOT and moves it to the end of its page, then shows pageIndex.
     */
    private void refreshData(String envId,int pageIndex,int receivedMoney){
        LogUtil.e("receivedMoney="+receivedMoney);
        // userMoney is read once before the loop, so any number of matches still stores exactly
        // start plus receivedMoney.
        int userMoney = EnvelopesRoleBean.getInstance().getEnvConfigBean().getUserMoney();

        ArrayList<AwardConfigBean> list = EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().getAwardConfigs();
        ArrayList<AwardConfigBean> targetList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ArrayList<RedPacketConfig> newRedPockets = new ArrayList<>();
            AwardConfigBean configBean = list.get(i);
            ArrayList<RedPacketConfig> packetConfigs = configBean.getRedPacketConfigs();
            RedPacketConfig changeConfig = null;
            for (int j = 0; j < packetConfigs.size(); j++) {
                RedPacketConfig c = packetConfigs.get(j);
                if (TextUtils.equals(c.getRed_packet_id(), envId)) {
                    EnvelopesRoleBean.getInstance().getEnvConfigBean().setUserMoney(userMoney + receivedMoney);
                    changeConfig = c;
                } else {
                    newRedPockets.add(c);
                }
            }
            // 已领取的红包移到列表末尾
            if (changeConfig != null) {
                changeConfig.setStatus(RedPacketConfig.STATUS_GOT);
                newRedPockets.add(changeConfig);
            }
            configBean.setRedPacketConfigs(newRedPockets);
            targetList.add(configBean);
        }
        // The reordered lists are stored back in the singleton, so the order persists in the
        // shared config.
        EnvelopesRoleBean.getInstance().getEnvConfigBean().getMoneyConfigBean().setAwardConfigs(targetList);
        awardAdapter = new AwardAdapter(mContext, targetList, onItemClickListener);
        viewPager.setAdapter(awardAdapter);
        // Jumps to the page that held the claimed packet rather than to currentItem.
        viewPager.setCurrentItem(pageIndex);
    }
}
