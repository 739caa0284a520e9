/*
 * Stand-in for the SOAP client library org.ksoap2, which no registry here serves:
 * only the members that the app calls, doing real SOAP 1.1 over HTTP.
 */
package org.ksoap2.serialization;

/** An element of an answer that holds text. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
