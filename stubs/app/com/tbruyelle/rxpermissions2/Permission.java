/*
 * Stand-in for the RxPermissions library's Permission (com.tbruyelle.rxpermissions2), which the
 * registry does not serve: one permission name and whether the app holds it.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
