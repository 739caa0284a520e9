/*
 * Stand-in for the SOAP client library org.ksoap2, which no registry here serves:
 * only the members that the app calls, doing real SOAP 1.1 over HTTP.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** An envelope whose parameters are written as child elements in the method's namespace. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
