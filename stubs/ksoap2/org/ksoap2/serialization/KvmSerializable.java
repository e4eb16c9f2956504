// Stand-in for ksoap2's KvmSerializable: an object whose indexed properties become the child
// elements of its SOAP element.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills info.name for the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
