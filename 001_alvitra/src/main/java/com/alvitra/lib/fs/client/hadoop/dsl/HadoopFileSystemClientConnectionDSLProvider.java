/*
 * Exposes a Hadoop file system connection to the DSL layer by registering four operations (dfs,
 * describe server, show version and the shared runtime-context operation) against the connection
 * service. The three Hadoop operations share a base class that adds the hadoop tag and routes
 * invoke through onInvoke. dfs keeps the raw command text in its Definition, tokenizes it with
 * parseCommand, runs it through an FsShellWrapper built from the connection's properties, and maps
 * captured stdout and stderr to a response. describe server pings the connection and returns a
 * two-column row set of state, last error and connection properties.
 */
package com.alvitra.lib.fs.client.hadoop.dsl;

import com.alvitra.Trace;
import com.alvitra.lib.fs.client.hadoop.HadoopFileSystemClientConnection;
import com.alvitra.lib.fs.client.hadoop.HadoopFileSystemClientConnectionService;
import com.alvitra.lib.fs.client.hadoop.HadoopProperties;
import com.alvitra.lib.fs.client.hadoop.HadoopUtils;
import com.alvitra.lib.fs.client.hadoop.Version;
import com.alvitra.runtime.RuntimeContext;
import com.alvitra.runtime.mf.operation.ShowRuntimeContextOperation;
import com.alvitra.sdo.operation.AbstractSLStatement;
import com.alvitra.sdo.operation.ParsingException;
import com.alvitra.sdo.operation.SLResponse;
import com.alvitra.sdo.operation.SLStatement;
import com.alvitra.sdo.rowset.RowMetaData;
import com.alvitra.sdo.rowset.RowSet;
import com.alvitra.slex.AbstractDSLProvider;
import com.alvitra.slex.MFSession;
import com.alvitra.slex.lang.AbstractDSLOperation;
import com.alvitra.slex.lang.DSLStatement;
import com.alvitra.slex.lang.OperationTag;
import com.alvitra.slex.lang.parameter.ExpressionParameter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HadoopFileSystemClientConnectionDSLProvider extends AbstractDSLProvider<HadoopFileSystemClientConnectionService> {
  private static final String NAME = "HadoopFileSystemClientConnectionDSLProvider";

  HadoopFileSystemClientConnectionDSLProvider(HadoopFileSystemClientConnectionService callable) {
    super("HadoopFileSystemClientConnectionDSLProvider", callable);
    // All operations are registered before activate(callable) is called.
    registerOperation(new DfsHadoopFileSystemClientConnectionOperation());
    registerOperation(new DescribeServerHadoopFileSystemClientConnectionOperation());
    registerOperation(new ShowVersionHadoopFileSystemClientConnectionOperation());
    registerOperation(new ShowRuntimeContextOperation());
    activate(callable);
  }

  protected RuntimeContext getRuntimeContext() {
    return RuntimeContext.getInstance();
  }

  protected String getTagsFilePrefix() {
    return "HadoopConnection";
  }

  abstract static class AbstractHadoopFileSystemClientConnectionOperation extends AbstractDSLOperation<HadoopFileSystemClientConnectionService> {

    /**
     * Every operation built through this base carries the hadoop tag in addition to the syntax the
     * superclass creates.
     */
    protected void createDSLSyntax(String name){
      super.createDSLSyntax(name);
      syntax.addTag("hadoop");
    }

    public SLResponse invoke(SLStatement statement, MFSession session, long timeout) throws Exception {
      try {
        // Any Exception from onInvoke is replaced by a new plain Exception holding only its
        // message, so callers see neither the original type nor its stack.
        return onInvoke(statement, session, timeout);
      } catch(Exception e) {
        throw new Exception(e.getMessage());
      }
    }

    protected abstract SLResponse onInvoke(SLStatement statement, MFSession session, long timeout) throws Exception;
  }
  
  static class DfsHadoopFileSystemClientConnectionOperation extends AbstractHadoopFileSystemClientConnectionOperation {
    public static final String NAME = "dfs";

    public DfsHadoopFileSystemClientConnectionOperation() {
      createDSLSyntax("dfs");
      // The command parameter runs to the end of the command, so everything after DFS, spaces
      // included, arrives as one string for parseCommand to split.
      syntax.setAction("DFS").addActionParameter(((ExpressionParameter) new ExpressionParameter("dfs command").setName("command")).setEndDelimiterToCommandEnd());
      syntax.setDescription("Executes dfs operation. Execute 'dfs -help' for help.");
    }

    public SLStatement convertDslToSl(DSLStatement dsl) throws ParsingException {
      // The text is kept unsplit here; tokenizing happens only when the operation is invoked.
      return new DfsHadoopFileSystemClientConnectionOperation.Definition(dsl.getParameter("command").getValue());
    }

    @Override
    protected SLResponse onInvoke(SLStatement statement, MFSession session, long timeout) throws Exception {
      ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
      // The runtime's class loader chain is the context loader for the whole command and is
      // restored in the finally block even when the command fails.
      Thread.currentThread().setContextClassLoader(RuntimeContext.getInstance().getSystemClassLoaderChain());
      
      try {
        // A new configuration and shell are built on every invocation from the connection's
        // current properties.
        FsShellWrapper fsShellWrapper = new FsShellWrapper(HadoopUtils.createConfiguration(callable.getConnection().getProperties()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Both output streams must be redirected before init and run so that all shell output is
        // captured in memory.
        fsShellWrapper.setOut(new PrintStream(out));
        fsShellWrapper.setErr(new PrintStream(err));
        fsShellWrapper.init();
  
        // The cast assumes the statement came from this operation's convertDslToSl.
        String[] args = parseCommand(((DfsHadoopFileSystemClientConnectionOperation.Definition)statement).command); 
        fsShellWrapper.run(args);
  
        String error = err.toString().trim();
        String result = out.toString().trim();
        // Mapping: nothing printed gives an empty response, and output alone gives the output.
        if (error.length() == 0 && result.length() == 0) {
          return new SLResponse();
        }
        else if (error.length() == 0 ) {
          return new SLResponse(result);
        }
        else if (result.length() != 0 || error.length() <= 0) {
          return new SLResponse("Error:\n\n" + error + "\n\n" + result);
        }
        // Only error text was printed; it is returned with the flag false.
        return new SLResponse(error, false);
      } catch (Throwable e){
        Trace.logException(this, e, true);
        throw e;
      } finally {
        Thread.currentThread().setContextClassLoader(contextClassLoader);
      }
    }

    private String[] parseCommand(String line) {
      List<String> args = new ArrayList<String>();
      // A zero quoteChar means the scanner is outside quotes; start marks where the current token
      // begins.
      char quoteChar = 0;
      int start = 0;
      StringBuilder buf = null;

      for (int i = 0; i < line.length(); i++) {
        char ch = line.charAt(i);
        if (quoteChar == '\0') {
          if (Character.isWhitespace(ch)) {
            // Leading or repeated whitespace only moves start forward, so no empty tokens come
            // from gaps.
            if (i == start)
              start++;
            else if (i > start) {
              String tmp = line.substring(start, i).trim();
              if (tmp.length() > 0) {
                args.add(tmp);
              }
              start = i + 1;
            }
          } else if (i == start && (ch == '\'' || ch == '\"')) {
            quoteChar = ch;
          }
        } else {
          if (ch == quoteChar) {
            // Example: -put "a b" c yields -put, a b and c. With no escapes the opening quote is
            // skipped by start + 1, and "" yields an empty argument.
            String tmp = buf != null ? buf.toString() + line.substring(start, i) : line.substring(start + 1, i);
            buf = null;
            args.add(tmp);
            quoteChar = 0;
            start = i + 1;
          } else if (ch == '\\') {
            // A backslash consumes the next character; a trailing backslash ends the loop, and
            // unknown escapes such as \x stay in the text as written.
            i++;
            if (i < line.length()) {
              ch = line.charAt(i);
              char escaped = 0;
              if (ch == quoteChar || ch == '\\') {
                escaped = ch;
              } else if (ch == 'n') {
                escaped = '\n';
              } else if (ch == 'r') {
                escaped = '\r';
              } else if (ch == 't') {
                escaped = '\t';
              }
              if (escaped != 0) {
                // the opening quote is skipped only before the first escape
                int from = buf == null ? start + 1 : start;
                if (buf == null) {
                  buf = new StringBuilder();
                }
                // The substring stops at i - 1 to drop the backslash. Example: "a\"b" gives a
                // buffered a plus a quote, and the closing quote then appends b.
                buf.append(line.substring(from, i - 1));
                buf.append(escaped);
                start = i + 1;
              }
            }
          }
        }
      }
      
      // Flushes the last token. An unterminated quote without escapes keeps its opening quote, so
      // "abc yields "abc.
      if (start < line.length()) {
        String tmp = buf != null ? buf.toString() + line.substring(start) : line.substring(start);
        if (tmp.length() > 0) {
          args.add(tmp);
        }
      }
      
      return args.toArray(new String[0]);
    }

    /**
     * Carries the raw command text from convertDslToSl to onInvoke.
     */
    static class Definition extends AbstractSLStatement {
      private String command;

      protected Definition(String command){
        super("dfs");
        this.command = command;
      }
    }
  }

  static class ShowVersionHadoopFileSystemClientConnectionOperation extends AbstractHadoopFileSystemClientConnectionOperation {
    public static final String NAME = "show version";

    public ShowVersionHadoopFileSystemClientConnectionOperation() {
      createDSLSyntax("show version");

      syntax.setAction("SHOW VERSION");
      syntax.setDescription("Shows hadoop client and hadoop java driver versions.");
      // Marked as a session operation, unlike the other two Hadoop operations.
      syntax.addTag(OperationTag.session);
    }

    public SLStatement convertDslToSl(DSLStatement dsl) throws ParsingException {
      return new ShowVersionHadoopFileSystemClientConnectionOperation.Definition();
    }

    @Override
    protected SLResponse onInvoke(SLStatement statement, MFSession session, long timeout) throws Exception {
      return new SLResponse(Version.getVersionString());
    }

    public static class Definition extends AbstractSLStatement {
      public Definition() {
        super("show version");
      }
    }
  }
  
  static class DescribeServerHadoopFileSystemClientConnectionOperation extends AbstractHadoopFileSystemClientConnectionOperation {
    public static final String NAME = "describe server";

    public DescribeServerHadoopFileSystemClientConnectionOperation() {
      createDSLSyntax("describe server");
      syntax.setAction("DESCRIBE SERVER");
      syntax.setDescription("Describes server.");
    }

    public SLStatement convertDslToSl(DSLStatement dsl) throws ParsingException {
      return new DescribeServerHadoopFileSystemClientConnectionOperation.Definition();
    }

    @Override
    protected SLResponse onInvoke(SLStatement statement, MFSession session, long timeout) throws Exception {
      HadoopFileSystemClientConnection connection = callable.getConnection();
      RowSet result = new RowSet(createResultDescriptor());

      // Pinging first makes the state and last exception reflect a fresh check.
      connection.ping();
      result.addToRowSet(new Object[]{"Connection State", connection.getState().toString()});
      Exception lastException = connection.getLastException();
      // An empty string stands in when there is no last exception.
      result.addToRowSet(new Object[]{"Exception", lastException != null ? lastException.getMessage() : ""});

      // Copying into a HashMap lets the removals below leave the connection's own properties
      // untouched.
      Map<Object, Object> properties = new HashMap<Object, Object>(connection.getProperties());

      Object url = properties.remove(HadoopProperties.URL);
      if(url != null) {
        result.addToRowSet(new Object[]{"URL", url});
      }

      Object user = properties.remove(HadoopProperties.USER);
      if(user != null) {
        result.addToRowSet(new Object[]{"User", user});
      }

      // Host and port are not listed
      properties.remove(HadoopProperties.HOST);
      // URL and user are removed once listed, so no later row repeats them.
      properties.remove(HadoopProperties.PORT);

      // Hadoop-specific properties come first and all remaining ones follow; order within each
      // group follows HashMap iteration. A row that fails to add is logged and skipped, because
      // the lambda cannot throw SQLException.
      properties.entrySet().stream().filter(e -> HadoopProperties.isHadoopSpecificProperty((String) e.getKey()))
                                    .forEach(e -> {
                                                    try {
                                                      result.addToRowSet(new Object[]{e.getKey(), e.getValue()});
                                                    } catch (SQLException e1) {
                                                      Trace.logException(this, e1, true);
                                                    }});
      properties.entrySet().stream().filter(e -> !HadoopProperties.isHadoopSpecificProperty((String) e.getKey()))
                                    .forEach(e -> {
                                                    try {
                                                      result.addToRowSet(new Object[]{e.getKey(), e.getValue()});
                                                    } catch (SQLException e1) {
                                                      Trace.logException(this, e1, true);
                                                    }});
      return new SLResponse(result);
    }

    /**
     * Result shape shared by every describe server response: Property and Value columns.
     */
    static RowMetaData createResultDescriptor() {
      RowMetaData descriptor = new RowMetaData(10);
      addColumn(descriptor, "Property");
      addColumn(descriptor, "Value");
      return descriptor;
    }

    static class Definition extends AbstractSLStatement{		
      protected Definition(){
        super("describe server");
      }
    }
  }

}
