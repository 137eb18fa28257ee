/*
 * Renders award pages for a ViewPager: each AwardConfigBean in the list becomes one page, a
 * vertical LinearLayout holding one inflated row per RedPacketConfig. Each row shows a title, a
 * tip, an optional countdown and a receive button whose text, enabled state and icon follow the
 * packet's status. Button clicks are passed to the OnItemClickListener with the clicked Button,
 * whose tag holds the red packet id. Every page reports POSITION_NONE, so replacing the list with
 * setAwardConfigBeans and then calling notifyDataSetChanged rebuilds all pages.
 */
package com.dorrivan.integrate.redpacket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.integrate.redpacket.bean.AwardConfigBean;
import com.dorrivan.integrate.redpacket.bean.RedPacketConfig;
import com.dorrivan.integrate.redpacket.common.RedPaketUtils;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.ArrayList;

public class AwardAdapter extends PagerAdapter {
    private OnItemClickListener mClickListener;
    private Context mContext;
    private ArrayList<AwardConfigBean> awardConfigBeans;
    /**
     * One listener is shared by every row's button, and the cast holds because it is only attached
     * to Buttons. A null mClickListener makes clicks do nothing. Disabled buttons deliver no
     * clicks, so only rows whose button stays enabled reach here.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                mClickListener.onItemClick((Button) v);
            }
        }
    };

    public AwardAdapter(Context context, ArrayList<AwardConfigBean> awardConfigBeanArrayList, OnItemClickListener clickListener) {
        mContext = context;
        awardConfigBeans = awardConfigBeanArrayList;
        mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        return awardConfigBeans.size();
    }

    /**
     * Returning POSITION_NONE makes the ViewPager treat every existing page as removed on
     * notifyDataSetChanged. Pages are then destroyed and rebuilt from the current list instead of
     * keeping stale rows.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //插入数据
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AwardConfigBean awardConfigBean = awardConfigBeans.get(position);
        // getRedPacketConfigs returns a reordered copy with received packets last, so their rows
        // appear at the bottom of the page.
        ArrayList<RedPacketConfig> configs = awardConfigBean.getRedPacketConfigs();
        for (RedPacketConfig packetConfig : configs) {
            View item = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "dyb_redpacket_award_item"), null);
            ImageView imgAward = item.findViewById(ResourceUtil.getId(mContext, "img_award"));

            TextView tvBonus = item.findViewById(ResourceUtil.getId(mContext, "tv_bonus"));
            tvBonus.setText(packetConfig.getTitle());

            TextView tvMsg = item.findViewById(ResourceUtil.getId(mContext, "tv_bonus_msg"));
            tvMsg.setText(packetConfig.getTip());

            TextView tvRemainTime = item.findViewById(ResourceUtil.getId(mContext, "tv_remain_time_award"));
            long countDown = packetConfig.getCountDown();
            // Remaining time is shown only for claimable packets with a positive countdown. For
            // example, countDown 0 or status STATUS_GOT sets the text to empty, which also clears
            // any default text from the layout.
            if (countDown > 0 && packetConfig.getStatus() == RedPacketConfig.STATUS_CAN) {
                tvRemainTime.setText(RedPaketUtils.calculateRemainTime(countDown));
            } else {
                tvRemainTime.setText("");
            }

            Button btnReceive = item.findViewById(ResourceUtil.getId(mContext, "btn_receive_now"));
            // The id rides on the tag so the click listener can tell which packet was pressed from
            // the Button alone.
            btnReceive.setTag(packetConfig.getRed_packet_id());
            btnReceive.setOnClickListener(onClickListener);
            // A status outside the four constants matches no case, so the button keeps the text,
            // enabled state and image from the layout.
            switch (packetConfig.getStatus()) {
                case RedPacketConfig.STATUS_CAN_NOT:
                    btnReceive.setText("待完成");
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getDrawableId(mContext,"dyb_redpacket_ic_receive"));
                    break;
                case RedPacketConfig.STATUS_CAN:
                    btnReceive.setText("立刻领取");
                    imgAward.setImageResource(ResourceUtil.getDrawableId(mContext,"dyb_redpacket_ic_receive"));
                    break;
                case RedPacketConfig.STATUS_GOT:
                    btnReceive.setText("红包已领取");
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getDrawableId(mContext,"dyb_ic_received"));
                    break;
                case RedPacketConfig.STATUS_FINISH:
                    btnReceive.setText("已结束");
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getDrawableId(mContext,"dyb_ic_received"));
                    break;
            }
            linearLayout.addView(item);
        }
        // The page is added to the container and also returned as its key. isViewFromObject
        // compares that key by identity, and destroyItem removes it.
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged afterwards for getCount
     * and the pages to reflect the new list.
     */
    public void setAwardConfigBeans(ArrayList<AwardConfigBean> awardConfigBeans) {
        this.awardConfigBeans = awardConfigBeans;
    }

    public interface OnItemClickListener {
        void onItemClick(Button button);
    }
}
