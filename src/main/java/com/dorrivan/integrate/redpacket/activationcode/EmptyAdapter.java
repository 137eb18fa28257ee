/*
 * Placeholder adapter that always reports exactly one row: a centered TextView saying that no
 * activation code has been redeemed yet.
 */
package com.dorrivan.integrate.redpacket.activationcode;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyViewHolder>{


    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        TextView textView = new TextView(viewGroup.getContext());

        return new EmptyViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder emptyViewHolder, int position) {
        // MATCH_PARENT on both axes lets the single row fill the RecyclerView, so the centered
        // text sits in the middle of the list area.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyViewHolder.textView.setLayoutParams(layoutParams);
        emptyViewHolder.textView.setGravity(Gravity.CENTER);
        emptyViewHolder.textView.setText("您还没有兑换过激活码");
        // setTextSize with only a float uses scaled pixels, so 20 follows the user's font size
        // setting.
        emptyViewHolder.textView.setTextSize(20);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}
