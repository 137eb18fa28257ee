package com.dorrivan.integrate.redpacket.activationcode;

/**
 * Callback for list clicks. The position is an index into the list the adapter was built with.
 */
public interface OnActivationClick {
    /**
     * Adapter的点击监听
     *
     * @param clickType 点击事件类型，用来在回调中区分
     * @param position  被点击项的位置
     */
    void onClick(ActivationClickType clickType, int position);
}
