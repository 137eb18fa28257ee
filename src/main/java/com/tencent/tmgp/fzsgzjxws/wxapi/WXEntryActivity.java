package com.tencent.tmgp.fzsgzjxws.wxapi;

import com.dorrivan.integrate.redpacket.wx.DybWXEntryActivity;

public class WXEntryActivity extends DybWXEntryActivity{

}
