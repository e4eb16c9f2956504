// Stand-in for ksoap2's PropertyInfo: the name of one property.
package org.ksoap2.serialization;

/**
 * Only the name is kept here; ksoap2's PropertyInfo also carries the property's namespace, type
 * and value.
 */
public class PropertyInfo {
    public String name;
}
