// Stand-in for Realm's io.realm.internal.Row, written for this app's calls: the row accessors the
// generated proxies use (column indexes as long). UncheckedRow is the only implementation.
package io.realm.internal;

public interface Row {

    Table getTable();

    /** The current position of the row in its table. */
    long getIndex();

    /** False once the row has been deleted. */
    boolean isAttached();

    String getString(long column);

    void setString(long column, String value);

    long getLong(long column);

    void setLong(long column, long value);

    boolean getBoolean(long column);

    void setBoolean(long column, boolean value);

    double getDouble(long column);

    void setDouble(long column, double value);

    /** The index of the linked row (-1 when the link is null). */
    long getLink(long column);

    void setLink(long column, long targetRowIndex);

    boolean isNullLink(long column);

    void nullifyLink(long column);

    LinkView getLinkList(long column);
}
