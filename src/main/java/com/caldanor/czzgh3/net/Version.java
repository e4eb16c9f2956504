/*
 * Lists API versions; toString yields the path segment given to the constructor.
 */
package com.caldanor.czzgh3.net;

public enum Version {
    V1 ("/v1");

    private String value;

    Version(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
