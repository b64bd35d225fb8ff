// Stand-in for the host: a command session on a fabric node.
package com.alvitra.slex.slang;

import com.alvitra.cli.ds.DataspaceType;
import com.alvitra.cli.tlp.LocalFabricNode;
import com.alvitra.sdo.operation.ParsingException;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.sef.factory.connection.FactoryConnectionService;
import com.alvitra.slex.MFSession;

public class SLSession {

    private final LocalFabricNode node;
    /** The client factory chosen by "use", as type.name. */
    private String client;
    private final MFSession session = new MFSession();

    public SLSession(LocalFabricNode node) {
        this.node = node;
    }

    public SLResponse slangRequest(String command, long timeout) {
        String cmd = command.trim();
        if (cmd.startsWith("use ")) {
            client = cmd.substring(4).trim();
            return new SLResponse(node.useClient(client, timeout));
        }
        FactoryConnectionService hosted = client == null ? null : node.getHostedClient(client);
        if (hosted != null) {
            try {
                return hosted.getLexiconProcessor().invoke(cmd, session, timeout);
            } catch (ParsingException ex) {
                // not a command of the client: the node's own commands below
            } catch (Exception ex) {
                throw new IllegalStateException(ex.getMessage(), ex);
            }
        }
        if (cmd.equals("describe server")) {
            if (client == null) {
                throw new IllegalStateException("No client is in use; run \"use <type>.<name>\" first.");
            }
            return new SLResponse(node.describeClient(client));
        }
        if (cmd.equals("list dataspaces")) {
            return new SLResponse(node.listDataspaces(null));
        }
        if (cmd.startsWith("list dataspaces type ")) {
            return new SLResponse(node.listDataspaces(DataspaceType.fromName(cmd.substring("list dataspaces type ".length()).trim())));
        }
        if (cmd.startsWith("list services type ")) {
            RowSet rs = new RowSet("Name");
            for (String service : node.getRepositoryAccessor().listServicesByType(cmd.substring("list services type ".length()).trim())) {
                rs.addRow(service);
            }
            return new SLResponse(rs);
        }
        if (cmd.equals("list event prototypes")) {
            return new SLResponse(node.listEventPrototypes());
        }
        if (cmd.equals("list types") || cmd.equals("list types all")) {
            RowSet rs = new RowSet("Name");
            for (String type : node.listSemanticTypes()) {
                rs.addRow(type);
            }
            return new SLResponse(rs);
        }
        if (cmd.startsWith("create sdo ")) {
            return new SLResponse(node.createSdo(cmd));
        }
        if (cmd.startsWith("drop sdo ") && cmd.endsWith(" force with wait")) {
            return new SLResponse(node.dropSdo(cmd.substring("drop sdo ".length(), cmd.length() - " force with wait".length()).trim()));
        }
        if (cmd.startsWith("create event prototype ")) {
            return new SLResponse(node.createEventPrototype(cmd));
        }
        if (cmd.startsWith("analyze type ")) {
            return new SLResponse(node.analyzeSemanticType(cmd.substring("analyze type ".length()).trim()));
        }
        throw new IllegalArgumentException("Unknown command: " + command);
    }

    public void close() {
        client = null;
    }
}
