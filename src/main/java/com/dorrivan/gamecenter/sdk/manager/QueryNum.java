/*
 * Counts query attempts in one shared instance: addOne after each try, isAttachMax to stop, reset
 * to start over.
 */
package com.dorrivan.gamecenter.sdk.manager;

import com.dorrivan.gamecenter.sdk.utils.LogUtil;

/**
 * 查询次数
 */

public class QueryNum {

    private static QueryNum instance;

    private static final int QUERY_MAX_NUM=5;

    private static final int INIT_NUM=1;

    private int num=INIT_NUM;

    public static QueryNum getInstance() {
        if (instance == null) {
            instance=new QueryNum();
        }
        return instance;
    }

    public void addOne(){
        LogUtil.i("查询次数="+num);
        ++num;
    }

    public boolean isAttachMax(){
        // Since num starts at 1, this becomes true after five addOne calls, when num is 6.
        return num>QUERY_MAX_NUM;
    }

    public void reset(){
        num=INIT_NUM;
    }
}
