/*
 * Holds three URLs for the server address settings: base, FAQ and shipping address. The Simple XML
 * annotations let a Persister fill it from a child element of the server config XML. ConfigUtil
 * also builds one directly through the setters.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

import org.simpleframework.xml.Element;

@Element
public class AddressCfg implements Serializable {

    public String getShippingAddressUrl() {
        return shippingAddressUrl;
    }

    public void setShippingAddressUrl(String shippingAddressUrl) {
        this.shippingAddressUrl = shippingAddressUrl;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Element
    private String baseUrl;
    @Element
    private String faqUrl;
    @Element
    private String shippingAddressUrl;

    /**
     * The hash comes from toString, so two instances with the same three strings hash alike.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
    
    @Override
    public String toString() {
        // A null field is appended as the text null rather than being skipped.
        StringBuffer sb = new StringBuffer();
        sb.append("baseUrl: ").append(baseUrl).append('\n');
        sb.append("faqUrl: ").append(faqUrl).append('\n');
        sb.append("shippingAddressUrl: ").append(shippingAddressUrl);
        return sb.toString();
    }

}
