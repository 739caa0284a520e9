/*
 * Stand-in for the SOAP client library org.ksoap2, which no registry here serves:
 * only the members that the app calls, doing real SOAP 1.1 over HTTP.
 */
package org.ksoap2;

/** A SOAP envelope: bodyOut is the request's method element, bodyIn the answer's. */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;

    /** Only SOAP 1.1 (VER11) is spoken. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
