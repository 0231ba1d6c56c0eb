// Stand-in for Realm's io.realm.internal.ColumnType, written for this app's calls: the column
// types the proxies and the Migration use.
package io.realm.internal;

public enum ColumnType {
    STRING, INTEGER, BOOLEAN, DOUBLE, LINK, LINK_LIST
}
