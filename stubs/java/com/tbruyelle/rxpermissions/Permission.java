/*
 * Stand-in for RxPermissions for RxJava 1 (com.tbruyelle.rxpermissions.Permission), which no
 * registry serves: one permission asked for and whether it is granted.
 */
package com.tbruyelle.rxpermissions;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
