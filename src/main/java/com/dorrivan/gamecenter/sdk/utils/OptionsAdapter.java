/*
 * Adapter listing the saved accounts from UserAccountUtil.getAccounts(). Each row shows the
 * account name, and tapping the row hands its UserInfo to the listener. The delete button removes
 * the account through UserAccountUtil, reloads the list and reports the removed position. The list
 * field feeds every adapter method and is replaced after each delete.
 */
package com.dorrivan.gamecenter.sdk.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivan.gamecenter.sdk.bean.UserInfo;

import java.util.List;

import org.json.JSONException;

public class OptionsAdapter extends BaseAdapter {
    private Activity activity;
    private List<UserInfo> list;
    private OptionsListener mListener;

    public OptionsAdapter(Activity activity, OptionsListener listener){
        this.activity = activity;
        this.mListener = listener;
        // Taken once here; the only reload is in the delete handler.
        this.list = UserAccountUtil.getAccounts();
    }
    @Override
    public int getCount(){
        return list.size();
    }

    @Override
    public Object getItem(int position){
        // Returns the account name rather than the UserInfo; row taps pass the UserInfo itself
        // through the listener.
        return list.get(position).getName();
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    class ViewHolder{
        TextView textView;
        RelativeLayout layoutView;
        Button btnView;
        TextView tvLastLogin;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        // Rows are recycled: a new view is inflated and its children are looked up once, then the
        // holder stored in the view's tag is reused.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout("dyb_user_sdk_option_item"),null);
            holder.textView = (TextView)convertView.findViewById(ResourceUtil.getId("dyb_item_text"));
            holder.btnView = (Button)convertView.findViewById(ResourceUtil.getId("dyb_item_del"));
            holder.layoutView = (RelativeLayout)convertView.findViewById(ResourceUtil.getId("dyb_listitem_relativeLayout"));
            holder.tvLastLogin = (TextView)convertView.findViewById(ResourceUtil.getId("tv_last_login"));
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.textView.setText(list.get(position).getName());
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the account up at tap time, in whatever list the adapter holds then.
                mListener.onClickItem(list.get(position));
            }
        });

        // Only the first row gets the label. The else clears it because a recycled view may still
        // carry it from row 0.
        if (position == 0) {
            holder.tvLastLogin.setText("最近登录");
        } else {
            holder.tvLastLogin.setText("");
        }
        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If removal throws, the list is not reloaded, yet the view is still refreshed
                    // and onDeleteItem is still called.
                    UserAccountUtil.removeJSON(list.get(position));
                    list = UserAccountUtil.getAccounts();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
                // The listener gets the removed row's position after the list has been reloaded,
                // so that index now points at the next account or past the end.
                mListener.onDeleteItem(position);
            }
        });
        return convertView;
    }
}
