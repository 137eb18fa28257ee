/*
 * Adapter for the redemption grid: one cell per redeemable ActivationCodeBean, followed by a
 * single footer row holding the rule text. Positions below the list size are content cells and the
 * rest are the footer. isBottomView exposes this so the grid's span lookup can stretch the footer
 * across all columns. Each cell's redeem button is enabled only when the user's money covers the
 * code's cost. Clicks go to an OnActivationClick together with the row position.
 */
package com.dorrivan.integrate.redpacket.activationcode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivan.integrate.redpacket.bean.ActivationCodeBean;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.List;
import java.util.Locale;

/**
 * 一个RecyclerView.Adapter实现两个ViewType的显示，利用GridLayoutManager
 */
public class ReceiveCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    /**
     * Number of footer rows appended after the content; 0 would drop the footer and make every
     * position a content row.
     */
    private int mBottomCount = 1;

    private List<ActivationCodeBean> activationCodeBeanList;
    private OnActivationClick onActivationClick;
    private Context mContext;
    /**
     * Balance captured when the adapter is built; there is no setter, so a changed balance needs a
     * new adapter.
     */
    private int userMoney;
    private String strRule;

    public ReceiveCodeAdapter(Context context, List<ActivationCodeBean> activationCodeBeans, int money, String rule) {
        mContext = context;
        this.activationCodeBeanList = activationCodeBeans;
        this.userMoney = money;
        this.strRule = rule;
    }

    public void setOnActivationClick(OnActivationClick onActivationClick) {
        this.onActivationClick = onActivationClick;
    }

    public int getContentItemCount() {
        return activationCodeBeanList.size();
    }

    public boolean isBottomView(int position) {
        // With 3 codes, positions 0 to 2 give false and position 3 gives true.
        return mBottomCount != 0 && (position >= getContentItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // Same boundary as isBottomView: 3 codes give 4 rows, and position 3 gets
        // ITEM_TYPE_BOTTOM.
        if (mBottomCount != 0 && position >= dataItemCount) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT) {
            int layoutRes = ResourceUtil.getLayoutId(viewGroup.getContext(), "dyb_activation_code_receive_item");
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(layoutRes, viewGroup, false);
            return new ContentViewHolder(view, viewGroup.getContext());
        }
        int layoutId = ResourceUtil.getLayoutId(viewGroup.getContext(), "dyb_activation_code_rule");
        // The rule layout's root must itself be a TextView, because the inflated view is cast
        // directly.
        TextView textView = (TextView) LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);
        return new BottomViewHolder(textView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Rows are dispatched by holder class. The content position matches the list index because the
        // footer always comes last.
        if (viewHolder instanceof ContentViewHolder) {

            ActivationCodeBean activationCodeBean = activationCodeBeanList.get(position);
            // Appends 元 to the yuan amount, so "6" is shown as "6元".
            String cost = String.format(Locale.CHINA, "%s元", activationCodeBean.getMoneyYuan());
            ((ContentViewHolder) viewHolder).tvCost.setText(cost);
            String des = activationCodeBean.getBriefDescription();
            ((ContentViewHolder) viewHolder).tvAward.setText(des);
            ((ContentViewHolder) viewHolder).tvMore.setOnClickListener(this);
            // The tag pairs the award TextView with the position so onClick can expand the text in
            // that cell.
            AdapterTag tag = new AdapterTag(((ContentViewHolder) viewHolder).tvAward, position);
            ((ContentViewHolder) viewHolder).tvMore.setTag(tag);

            // The expand link appears only when the brief text contains "..."; each bind resets
            // both the text and the link, so expanded cells collapse when recycled.
            if (!activationCodeBean.getBriefDescription().contains("...")) {
                ((ContentViewHolder) viewHolder).tvMore.setVisibility(View.GONE);
            } else {
                ((ContentViewHolder) viewHolder).tvMore.setVisibility(View.VISIBLE);
            }

            ((ContentViewHolder) viewHolder).btnReceive.setOnClickListener(this);
            ((ContentViewHolder) viewHolder).btnReceive.setText("兑换");
            ((ContentViewHolder) viewHolder).btnReceive.setTag(position);
            ((ContentViewHolder) viewHolder).btnReceive.setEnabled(userMoney >= activationCodeBean.getMoney());
        } else {
            ((BottomViewHolder) viewHolder).textView.setText(strRule);
        }

    }

    @Override
    public int getItemCount() {
        // Content plus footer, so an empty list still gives one row holding only the rules.
        return activationCodeBeanList.size() + mBottomCount;
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCost, tvAward, tvMore;
        public Button btnReceive;

        public ContentViewHolder(View view, Context context) {
            super(view);

            tvCost = view.findViewById(ResourceUtil.getId(context, "dyb_tv_activation_cost"));
            tvAward = view.findViewById(ResourceUtil.getId(context, "dyb_tv_activation_award"));
            tvMore = view.findViewById(ResourceUtil.getId(context, "dyb_tv_activation_more"));
            btnReceive = view.findViewById(ResourceUtil.getId(context, "dyb_activation_btn_receive"));

        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public BottomViewHolder(TextView view) {
            super(view);
            textView = view;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "dyb_tv_activation_more") && onActivationClick != null) {
            AdapterTag tag = (AdapterTag) v.getTag();
            onActivationClick.onClick(ActivationClickType.TYPE_MORE, tag.getPosition());

            String des = activationCodeBeanList.get(tag.getPosition()).getDescription();
            tag.getTextView().setText(des);
            v.setVisibility(View.GONE);
        }
        if (v.getId() == ResourceUtil.getId(mContext, "dyb_activation_btn_receive")) {
            if (onActivationClick != null) {
                // The adapter only reports the position; the listener handles the confirm dialog
                // and the request.
                onActivationClick.onClick(ActivationClickType.TYPE_RECEIVE, (int) v.getTag());
            }
        }

    }
}
