// Stand-in for the maker's separate multidomain library: the answer with the best host.
package com.dorrivan.sdk.domain;

/**
 * 域名优化结果
 */
public interface DomainOptListener {

    /**
     * @param bestDomain 协议加主机，末尾不带 "/"
     */
    void onOptDomain(String bestDomain);
}
