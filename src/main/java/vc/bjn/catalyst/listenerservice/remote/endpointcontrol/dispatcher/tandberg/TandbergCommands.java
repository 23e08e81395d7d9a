/*
 * Builds each XML API request as a fresh DOM document. build creates a chain of nested elements
 * for the command path and returns the innermost one, and addText appends named text children to
 * it. Every public method returns the owning document, ready for TandbergApiClient.sendCommand. No
 * method reads its TandbergEndpointState argument, and no two calls share a document, so each
 * result can be used on its own.
 */
package vc.bjn.catalyst.listenerservice.remote.endpointcontrol.dispatcher.tandberg;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.stereotype.Component;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the command documents sent to the XML API of Tandberg and Cisco endpoints.
 */
@Component
public class TandbergCommands {

    public Document listMacros(TandbergEndpointState state) {
        // With no arguments to add, the method drops the innermost element and returns its owner
        // document, which holds Command/Macros/Macro/Get.
        return build("Command", "Macros", "Macro", "Get").getOwnerDocument();
    }

    public Document createOrUpdateMacroScript(String name, String script, TandbergEndpointState state) {
        // addText returns the same document each time, so only the last return value is used. The
        // children appear in call order: Name, Overwrite, then body.
        Element save = build("Command", "Macros", "Macro", "Save");
        addText(save, "Name", name);
        addText(save, "Overwrite", "True");
        return addText(save, "body", script);
    }

    public Document setMacroActive(String name, boolean active, TandbergEndpointState state) {
        // The flag picks the leaf element: true gives Command/Macros/Macro/Activate and false
        // gives Deactivate, each with a Name child.
        return addText(build("Command", "Macros", "Macro", active ? "Activate" : "Deactivate"), "Name", name);
    }

    public Document setMacroName(String oldName, String newName, TandbergEndpointState state) {
        Element rename = build("Command", "Macros", "Macro", "Rename");
        addText(rename, "Name", oldName);
        return addText(rename, "NewName", newName);
    }

    public Document removeMacro(String name, TandbergEndpointState state) {
        return addText(build("Command", "Macros", "Macro", "Remove"), "Name", name);
    }

    public Document restartMacroRuntime(TandbergEndpointState state) {
        return build("Command", "Macros", "Runtime", "Restart").getOwnerDocument();
    }

    public Document getHttpClientAllowedHostnames(TandbergEndpointState state) {
        return build("Command", "HttpClient", "Allow", "Hostname", "List").getOwnerDocument();
    }

    public Document addHttpClientAllowedHostname(String expression, TandbergEndpointState state) {
        return addText(build("Command", "HttpClient", "Allow", "Hostname", "Add"), "Expression", expression);
    }

    public Document setHttpClientEnabled(boolean enabled, TandbergEndpointState state) {
        // The only builder rooted at Configuration rather than Command; it produces
        // Configuration/HttpClient/Mode holding On or Off.
        return addText(build("Configuration", "HttpClient"), "Mode", enabled ? "On" : "Off");
    }

    public Document listTrustedRootCertificateAuthorities(TandbergEndpointState state) {
        return build("Command", "Security", "Certificates", "CA", "Show").getOwnerDocument();
    }

    public Document addTrustedRootCertificateAuthority(String pem, TandbergEndpointState state) {
        // The PEM text goes into a body element, the same element name that Save uses for the
        // macro script.
        return addText(build("Command", "Security", "Certificates", "CA", "Add"), "body", pem);
    }

    /**
     * Creates a new document holding the given elements, each nested in the one before.
     *
     * @return the innermost element
     */
    private static Element build(String... elementNames) {
        Document document;
        try {
            // Creates a new factory and builder on every call, so no parser state is shared.
            // ParserConfigurationException is rethrown unchecked, so callers need no throws
            // clause.
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        // elementNames must hold at least one name; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        Element parent = document.createElement(elementNames[0]);
        document.appendChild(parent);
        for (int i = 1; i < elementNames.length; i++) {
            // Each new element becomes the parent of the next, so (Command, Macros, Macro, Get)
            // yields four levels and returns the Get element.
            parent = (Element) parent.appendChild(document.createElement(elementNames[i]));
        }
        return parent;
    }

    /**
     * Adds a child element holding the given text to the parent.
     *
     * @return the parent's document
     */
    private static Document addText(Element parent, String elementName, String text) {
        // The text is stored as a DOM text node, so characters such as < in a script are escaped
        // when the document is serialized.
        Element child = parent.getOwnerDocument().createElement(elementName);
        child.setTextContent(text);
        parent.appendChild(child);
        return parent.getOwnerDocument();
    }
}
