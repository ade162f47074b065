/*
 * Serializable holder of five string identifiers whose names point at AdMob ad units and the app
 * id. Each field has one getter and one setter, and the class holds no other logic.
 */
package com.evbebex.proxygavazn.model;

import java.io.Serializable;

public class AppInfo implements Serializable {

    /**
     * Every field starts null and the setters store values unchecked, so callers must handle ids
     * that were never set.
     */
    private String admob_appid,admob_fullscreen_banner,admob_banner,admob_dialog_banner,admob_native_id;

    public String getAdmob_appid() {
        return admob_appid;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public String getAdmob_fullscreen_banner() {
        return admob_fullscreen_banner;
    }

    public void setAdmob_fullscreen_banner(String admob_fullscreen_banner) {
        this.admob_fullscreen_banner = admob_fullscreen_banner;
    }

    public String getAdmob_banner() {
        return admob_banner;
    }

    public void setAdmob_banner(String admob_banner) {
        this.admob_banner = admob_banner;
    }

    public String getAdmob_dialog_banner() {
        return admob_dialog_banner;
    }

    public void setAdmob_dialog_banner(String admob_dialog_banner) {
        this.admob_dialog_banner = admob_dialog_banner;
    }

    public void setAdmob_native_id(String admob_native_id) {
        this.admob_native_id = admob_native_id;
    }

    public String getAdmob_native_id() {
        return admob_native_id;
    }
}
