/*
 * Root of the server settings, pairing an AuthenticateCfg with an AddressCfg. It is filled either
 * from the XML asset by ConfigUtil through a Simple XML Persister or through the setters.
 */
package com.syberel.common.facade.model.config;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ServerConfig implements Serializable {

    public AuthenticateCfg getAhthenticate() {
        return ahthenticate;
    }

    public void setAhthenticate(AuthenticateCfg ahthenticate) {
        this.ahthenticate = ahthenticate;
    }

    @Element
    private AuthenticateCfg ahthenticate;

    public AddressCfg getAddressCfg() {
        return addressCfg;
    }

    public void setAddressCfg(AddressCfg addressCfg) {
        this.addressCfg = addressCfg;
    }

    @Element
    private AddressCfg addressCfg;

    /**
     * Hashes the toString text, which is built from both parts' toString output.
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ahthenticate: ").append(ahthenticate).append('\n');
        sb.append("addressCfg: ").append(addressCfg);
        return sb.toString();
    }

}
