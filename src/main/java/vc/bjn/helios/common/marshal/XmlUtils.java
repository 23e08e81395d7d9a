/*
 * Static XPath helper that evaluates an expression against a DOM document and copies the matched
 * NodeList into an ArrayList.
 */
package vc.bjn.helios.common.marshal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers for reading XML documents.
 */
public final class XmlUtils {
    /**
     * The private constructor stops this utility class from being instantiated.
     */
    private XmlUtils() {
    }

    /**
     * @param document the document to search
     * @param xpath the XPath expression selecting the nodes
     * @param required whether at least one node must be selected
     * @return the selected nodes, in document order
     * @throws IllegalArgumentException if the expression is invalid, or if {@code required} is true
     *         and no node is selected
     */
    public static List<Node> findNodesByXPath(Document document, String xpath, boolean required) {
        NodeList nodeList;
        try {
            // Gets a new XPath object on every call because XPath instances are not thread-safe.
            // An expression that does not yield a node-set, such as count(//a), also throws
            // XPathExpressionException and so becomes IllegalArgumentException.
            nodeList = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException("Invalid XPath expression " + xpath, e);
        }
        // Copying into a List lets callers use for-each loops and List operations.
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < nodeList.getLength(); i++) {
            nodes.add(nodeList.item(i));
        }
        // When required is false, an empty list is returned, never null.
        if (required && nodes.isEmpty()) {
            throw new IllegalArgumentException("No node found for XPath expression " + xpath);
        }
        return nodes;
    }
}
