/*
 * Stand-in for RxPermissions' Permission (the library is not served here): the result of one
 * runtime permission request, as the app reads it.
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
