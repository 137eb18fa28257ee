/*
 * RecyclerView adapter listing the activation codes the player already holds, one row per
 * ActivationCodeBean with the code, a short award text, an optional expand link and a copy button.
 * The adapter is the click listener for both the link and the button of every row and tells them
 * apart by view id, while each view's tag carries what the click needs. Clicks go to the
 * OnActivationClick set through setOnClick, and the adapter then updates the row itself.
 */
package com.dorrivan.integrate.redpacket.activationcode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivan.integrate.redpacket.bean.ActivationCodeBean;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.List;

public class ActivationAdapter extends RecyclerView.Adapter<ActivationAdapter.MyViewHolder> implements View.OnClickListener {
    private List<ActivationCodeBean> activationCodeBeanList;
    private Context mContext;
    /**
     * May stay null; then the expand link does nothing and the copy button never switches to its
     * copied state.
     */
    private OnActivationClick onActivationClick;

    public ActivationAdapter(Context context, List<ActivationCodeBean> activationCodeBeans) {
        mContext = context;
        this.activationCodeBeanList = activationCodeBeans;
    }

    public void setOnClick(OnActivationClick onActivationClick) {
        this.onActivationClick = onActivationClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutRes = ResourceUtil.getLayoutId(viewGroup.getContext(), "dyb_activation_code_item");
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutRes, viewGroup, false);
        return new MyViewHolder(view, viewGroup.getContext());
    }


    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        ActivationCodeBean activationCodeBean = activationCodeBeanList.get(position);
        // Cleared on every bind because holders are recycled and these rows show no state text.
        myViewHolder.tvState.setText("");
        myViewHolder.tvActivationCode.setText(activationCodeBean.getCode());
        String des = activationCodeBean.getBriefDescription();
        myViewHolder.tvMore.setOnClickListener(this);
        // The tag pairs the award TextView with the row position so onClick can write the full
        // description into that exact TextView.
        AdapterTag tag = new AdapterTag(myViewHolder.tvAward, position);
        myViewHolder.tvMore.setTag(tag);

        // The link appears only when the brief text contains "..."; each bind restores the brief
        // text and the link, so an expanded row collapses again when recycled.
        if (!activationCodeBean.getBriefDescription().contains("...")){
            myViewHolder.tvMore.setVisibility(View.GONE);
        } else {
            myViewHolder.tvMore.setVisibility(View.VISIBLE);
        }

        myViewHolder.tvAward.setText(des);

        myViewHolder.btnCopy.setOnClickListener(this);
        myViewHolder.btnCopy.setTag(position);
        // Each bind resets the button to its uncopied label, which triggerEnable turns into an
        // enabled button.
        myViewHolder.btnCopy.setText("复制");
        triggerEnable(myViewHolder.btnCopy);

    }

    @Override
    public int getItemCount() {
        return activationCodeBeanList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvActivationCode, tvState, tvAward, tvMore;
        public Button btnCopy;

        public MyViewHolder(View view, Context context) {
            super(view);


            tvActivationCode = view.findViewById(ResourceUtil.getId(context, "dyb_tv_activation_code"));
            tvState = view.findViewById(ResourceUtil.getId(context, "dyb_activation_state"));
            tvAward = view.findViewById(ResourceUtil.getId(context, "dyb_tv_activation_award"));
            tvMore = view.findViewById(ResourceUtil.getId(context, "dyb_tv_activation_more"));
            btnCopy = view.findViewById(ResourceUtil.getId(context, "dyb_activation_btn_copy"));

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
        if (v.getId() == ResourceUtil.getId(mContext, "dyb_activation_btn_copy")) {
            if (onActivationClick != null) {
                // The copy button's tag is the boxed row position set in onBindViewHolder.
                onActivationClick.onClick(ActivationClickType.TYPE_COPY, (int) v.getTag());
                v.setEnabled(false);
                Button btnCopyChange = (Button) v;
                // The new label is what keeps the button disabled, because triggerEnable derives
                // the enabled flag from the label text.
                btnCopyChange.setText("已复制");
                triggerEnable(btnCopyChange);
            }
        }

    }


    /**
     * Enables the button only when its label equals "复制": the bind label gives true, the
     * post-click label gives false. A null button is ignored.
     */
    private void triggerEnable(Button btnCopy) {
        if (btnCopy != null) {
            String text = btnCopy.getText().toString();
            boolean enable = TextUtils.equals("复制", text);
            btnCopy.setEnabled(enable);
        }
    }
}
