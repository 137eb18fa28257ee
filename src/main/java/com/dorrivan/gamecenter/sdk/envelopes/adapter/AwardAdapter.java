/*
 * Pager adapter that shows one page per award group. Each page is a vertical column with one
 * inflated row per red packet in the group. The packet's status sets the button text, whether the
 * button is enabled, and the icon. Button clicks go through one shared listener to the caller's
 * OnItemClickListener, which gets the button with the packet id in its tag.
 */
package com.dorrivan.gamecenter.sdk.envelopes.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.envelopes.bean.AwardConfigBean;
import com.dorrivan.gamecenter.sdk.envelopes.bean.RedPacketConfig;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;

import java.util.ArrayList;

public class AwardAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<AwardConfigBean> awardConfigBeans;
    private OnItemClickListener mClickListener;

    public AwardAdapter(Context mContext, ArrayList<AwardConfigBean> awardConfigBeans, OnItemClickListener clickListener) {
        this.mContext = mContext;
        this.awardConfigBeans = awardConfigBeans;
        mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        // One page per award group, so the page count follows the list passed in.
        return awardConfigBeans.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The getter builds a new list each time, with received packets moved to the end. The rows
        // on a page follow that order, not the raw server order.
        ArrayList<RedPacketConfig> redPacketConfigs = awardConfigBeans.get(position).getRedPacketConfigs();
        for (RedPacketConfig config : redPacketConfigs) {
            // Layout, view ids, strings and drawables are looked up by name through ResourceUtil.
            View viewItem = View.inflate(mContext, ResourceUtil.getLayout("dyb_award_item"), null);
            ImageView imgAward = viewItem.findViewById(ResourceUtil.getId("img_award"));
            TextView tvBonus = viewItem.findViewById(ResourceUtil.getId("tv_bonus"));
            tvBonus.setText(config.getTitle());
            TextView tvMsg = viewItem.findViewById(ResourceUtil.getId("tv_bonus_msg"));
            tvMsg.setText(config.getTip());
            Button btnReceive = viewItem.findViewById(ResourceUtil.getId("btn_receive_now"));
            // The packet id rides on the button's tag, so the click handler can tell which packet
            // was tapped without keeping a position map.
            btnReceive.setTag(config.getRed_packet_id());
            btnReceive.setOnClickListener(onClickListener);
            // A status that matches no case keeps the layout's default button text and icon, and
            // the button stays enabled. STATUS_CAN is the only case that leaves the button enabled
            // on purpose.
            switch (config.getStatus()) {
                case RedPacketConfig.STATUS_CAN_NOT:
                    btnReceive.setText(ResourceUtil.getString("can_not_receive"));
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getdrawable("dyb_ic_receive_envelopes"));
                    break;
                case RedPacketConfig.STATUS_CAN:
                    btnReceive.setText(ResourceUtil.getString("receive_now"));
                    imgAward.setImageResource(ResourceUtil.getdrawable("dyb_ic_receive_envelopes"));
                    break;
                case RedPacketConfig.STATUS_GOT:
                    btnReceive.setText(ResourceUtil.getString("received"));
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getdrawable("dyb_ic_received"));
                    break;
                case RedPacketConfig.STATUS_FINISH:
                    btnReceive.setText(ResourceUtil.getString("finished"));
                    btnReceive.setEnabled(false);
                    imgAward.setImageResource(ResourceUtil.getdrawable("dyb_ic_received"));
                    break;
            }
            linearLayout.addView(viewItem);
        }
        container.addView(linearLayout);
        // The page view itself is the key object, which is why isViewFromObject can use identity.
        return linearLayout;
    }

    /**
     * One listener instance serves every button on every page; the tag tells the buttons apart.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener given, clicks are ignored.
            if (mClickListener != null)
                mClickListener.onItemClick((Button) view);
        }
    };

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the LinearLayout returned by instantiateItem, so removing it undoes that
        // method's addView.
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick(final Button btnAward);
    }
}
