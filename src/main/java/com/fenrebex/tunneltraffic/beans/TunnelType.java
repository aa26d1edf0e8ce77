/*
 * Plain holder pairing a tunnel name with a selection flag that starts false; the public fields
 * are mirrored by the getters and setters and printed by toString.
 */
package com.fenrebex.tunneltraffic.beans;

public class TunnelType {
    public String tunelName;
    public boolean isSelecte = false;

    @Override
    public String toString() {
        return "TunnelType{" +
                "tunelName='" + tunelName + '\'' +
                ", isSelecte=" + isSelecte +
                '}';
    }

    public String getTunelName() {
        return tunelName;
    }

    public void setTunelName(String tunelName) {
        this.tunelName = tunelName;
    }

    public boolean isSelecte() {
        return isSelecte;
    }

    public void setSelecte(boolean selecte) {
        isSelecte = selecte;
    }
}
