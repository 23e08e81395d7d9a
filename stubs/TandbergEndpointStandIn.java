/*
 * Stand-in for a Tandberg/Cisco video endpoint's XML API, used by the tests and the example: it is
 * no real device. It keeps macros, the HttpClient mode and hostname whitelist, the trusted CAs and
 * the Macros mode in memory and answers /putxml and /getxml from them. Run it as
 * java stubs/TandbergEndpointStandIn.java PORT [Macros=On|Off|none] [HttpClient=On|Off|none]
 * where "none" is software without that feature.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TandbergEndpointStandIn implements HttpHandler {
    public String macrosMode;
    public String httpClientMode;
    /** Macro scripts by macro name, in the order they were saved. */
    public final Map<String, String> macros = new LinkedHashMap<>();
    public final Set<String> activeMacros = new HashSet<>();
    public final List<String> allowedHostnames = new ArrayList<>();
    public final List<String> caFingerprints = new ArrayList<>();
    /** Each command received, as its element path, e.g. "Macros/Macro/Save". */
    public final List<String> commands = new ArrayList<>();

    public TandbergEndpointStandIn(String macrosMode, String httpClientMode) {
        this.macrosMode = macrosMode;
        this.httpClientMode = httpClientMode;
    }

    public static void main(String[] args) throws IOException {
        String macros = "On";
        String httpClient = "Off";
        for (int i = 1; i < args.length; i++) {
            String[] setting = args[i].split("=", 2);
            if (setting[0].equals("Macros")) {
                macros = setting[1];
            } else if (setting[0].equals("HttpClient")) {
                httpClient = setting[1];
            }
        }
        new TandbergEndpointStandIn(macros, httpClient).start(Integer.parseInt(args[0]));
        System.out.println("Endpoint stand-in listening on 127.0.0.1:" + args[0]);
    }

    /** Listens on 127.0.0.1 at the given port, 0 for any free one. */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            if (exchange.getRequestURI().getPath().equals("/getxml")) {
                System.out.println("getxml " + exchange.getRequestURI().getQuery());
                // Only the Macros Mode location gets a value. Any other location gets an empty
                // Configuration, whereas a real endpoint returns the configuration under the
                // requested path.
                boolean modeAsked = exchange.getRequestURI().getQuery().equals("location=/Configuration/Macros/Mode");
                answer = modeAsked && !macrosMode.equals("none")
                        ? "<Configuration><Macros><Mode>" + macrosMode + "</Mode></Macros></Configuration>"
                        : "<Configuration/>";
            } else {
                Element command = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(exchange.getRequestBody()).getDocumentElement();
                answer = command(command);
            }
        } catch (Exception exception) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String command(Element root) throws Exception {
        // The command is the chain of elements down to the one holding its parameters.
        List<String> path = new ArrayList<>();
        Element element = root;
        while (element.getChildNodes().getLength() == 1 && element.getFirstChild() instanceof Element child
                && (child.getFirstChild() == null || child.getFirstChild() instanceof Element)) {
            path.add(child.getTagName());
            element = child;
        }
        String key = String.join("/", path);
        commands.add(key);
        String rootName = root.getTagName();
        System.out.println(rootName + " " + key);
        String result = path.size() > 1 ? path.get(path.size() - 2) + path.get(path.size() - 1) + "Result" : "Result";
        if (rootName.equals("Configuration") && key.equals("HttpClient") && !httpClientMode.equals("none")) {
            httpClientMode = text(element, "Mode");
            return "<Configuration/>";
        } else if (key.startsWith("Macros/") && !macrosMode.equals("none")) {
            return macroCommand(key, element, result);
        } else if (key.startsWith("HttpClient/") && !httpClientMode.equals("none")) {
            if (key.endsWith("/Add")) {
                allowedHostnames.add(text(element, "Expression"));
            } else if (httpClientMode.equals("Off")) {
                return answer(result, "Error", "<Reason>Http use disabled</Reason>");
            } else {
                return answer(result, "OK", list(allowedHostnames, "HostName", "Expression"));
            }
        } else if (key.equals("Security/Certificates/CA/Show")) {
            return answer(result, "OK", list(caFingerprints, "Details", "Fingerprint"));
        } else if (key.equals("Security/Certificates/CA/Add")) {
            try {
                String pem = text(element, "body").replaceAll("-----[A-Z ]+-----|\\s", "");
                byte[] der = Base64.getDecoder().decode(pem);
                CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
                StringBuilder fingerprint = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(der)) {
                    fingerprint.append(String.format("%02x", b));
                }
                caFingerprints.add(fingerprint.toString());
            } catch (Exception exception) {
                return answer(result, "Error", "<Reason>Invalid certificate</Reason>");
            }
        } else {
            return "<" + rootName + "/>";
        }
        return answer(result, "OK", "");
    }

    private String macroCommand(String key, Element element, String result) {
        String name = text(element, "Name");
        switch (key) {
            case "Macros/Macro/Get":
                StringBuilder list = new StringBuilder();
                int item = 1;
                for (String macro : macros.keySet()) {
                    list.append("<Macro item=\"").append(item++).append("\"><Name>").append(escape(macro))
                            .append("</Name><Active>").append(activeMacros.contains(macro) ? "True" : "False")
                            .append("</Active></Macro>");
                }
                return answer(result, "OK", list.toString());
            case "Macros/Macro/Save":
                macros.put(name, text(element, "body"));
                break;
            case "Macros/Macro/Activate":
                activeMacros.add(name);
                break;
            case "Macros/Macro/Deactivate":
                activeMacros.remove(name);
                break;
            case "Macros/Macro/Rename":
                String newName = text(element, "NewName");
                macros.put(newName, macros.remove(name));
                if (activeMacros.remove(name)) {
                    activeMacros.add(newName);
                }
                break;
            case "Macros/Macro/Remove":
                macros.remove(name);
                activeMacros.remove(name);
                break;
            default:
                break;
        }
        return answer(result, "OK", "");
    }

    private static String answer(String result, String status, String content) {
        return "<Command><" + result + " status=\"" + status + "\">" + content + "</" + result + "></Command>";
    }

    private static String list(List<String> values, String itemName, String valueName) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            list.append("<").append(itemName).append(" item=\"").append(i + 1).append("\"><").append(valueName).append(">")
                    .append(escape(values.get(i))).append("</").append(valueName).append("></").append(itemName).append(">");
        }
        return list.toString();
    }

    private static String text(Element element, String childName) {
        Node child = element.getElementsByTagName(childName).item(0);
        return child == null ? null : child.getTextContent();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }
}
