package com.evbebex.proxygavazn.model;

import java.io.Serializable;

/**
 * One proxy as a proxy server lists it. The date is "yyyy-MM-dd'T'HH:mm:ss" and shareUrl is the link
 * that a Telegram client opens.
 */
public class Proxy implements Serializable {

    private String server,port,status,country,date,shareUrl;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
