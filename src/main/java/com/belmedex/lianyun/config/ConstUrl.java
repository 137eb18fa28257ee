package com.belmedex.lianyun.config;

import com.belmedex.config.Const;

public class ConstUrl {
    /**
     * Logs the channel user in: "/{app_id}/{game_id}" is appended, and the reply's data carries the
     * token and adid for later requests.
     */
    public static final String urlLogin = ConstFlag.localProtocol + Const.DOMAIN_API + "/lianyunApi/login";

    /**
     * Creates the order; the reply's data holds the PayParams fields.
     */
    public static final String urlPreparepay = ConstFlag.localProtocol + Const.DOMAIN_API + "/lianyunApi/preparepay";
}
