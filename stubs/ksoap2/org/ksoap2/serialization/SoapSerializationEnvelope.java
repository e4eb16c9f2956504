// Stand-in for ksoap2's SoapSerializationEnvelope: writes bodyOut as a SOAP 1.1 request and reads
// the answer into bodyIn.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The first property of the answer's body element: a SoapPrimitive when it holds text, a
     * SoapObject when it has child elements; null when there is none.
     */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    /** The request document: bodyOut's element with one child element per property. */
    public String writeRequest() {
        SoapObject out = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:i=\"")
                .append(XSI).append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body><n0:")
                .append(out.getName()).append(" xmlns:n0=\"").append(escape(out.getNamespace())).append("\">");
        writeProperties(sb, out);
        return sb.append("</n0:").append(out.getName()).append("></v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, KvmSerializable obj) {
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            obj.getPropertyInfo(i, null, info);
            Object value = obj.getProperty(i);
            // Elements are written without the i:type attribute; ksoap2 adds one for each value
            // unless implicitTypes is set.
            sb.append('<').append(info.name);
            if (value == null) {
                sb.append(" i:nil=\"true\" />");
                continue;
            }
            sb.append('>');
            if (value instanceof KvmSerializable) writeProperties(sb, (KvmSerializable) value);
            else sb.append(escape(value.toString()));
            sb.append("</").append(info.name).append('>');
        }
    }

    /** Reads the answer document into bodyIn; a SOAP fault throws with its faultstring. */
    public void parseResponse(InputStream in) throws IOException {
        Element content;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = firstChild(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
            content = body == null ? null : firstChild(body, null);
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP answer", e);
        }
        if (content == null) throw new IOException("SOAP answer without body");
        // A fault is thrown here, during the call, as a plain IOException carrying the
        // faultstring; ksoap2 instead stores a SoapFault in bodyIn, and getResponse() throws it.
        if ("Fault".equals(content.getLocalName())) {
            Element text = firstChild(content, "faultstring");
            throw new IOException(text == null ? "SOAP fault" : text.getTextContent());
        }
        bodyIn = toSoapObject(content);
    }

    private static SoapObject toSoapObject(Element e) {
        SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element c = (Element) n;
            o.addProperty(c.getLocalName(), firstChild(c, null) != null ? toSoapObject(c)
                    : new SoapPrimitive(c.getNamespaceURI(), c.getLocalName(), c.getTextContent()));
        }
        return o;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
